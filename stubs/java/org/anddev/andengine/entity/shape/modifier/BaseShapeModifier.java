// Stand-in for the engine's common shape-modifier base (org.anddev.andengine.entity.shape.modifier):
// the finished flag, the keep-when-finished flag and the listener.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class BaseShapeModifier implements IShapeModifier {

	protected boolean mFinished;
	private boolean mRemoveWhenFinished = true;
	private final IShapeModifierListener mModifierListener;

	protected BaseShapeModifier(final IShapeModifierListener pModifierListener) {
		this.mModifierListener = pModifierListener;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public void reset() {
		this.mFinished = false;
	}

	/** Marks the modifier finished, then tells the listener. */
	protected void onModifierFinished(final IShape pShape) {
		this.mFinished = true;
		if (this.mModifierListener != null) {
			this.mModifierListener.onModifierFinished(this, pShape);
		}
	}
}
