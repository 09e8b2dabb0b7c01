// Stand-in for the engine's timed shape-modifier base (org.anddev.andengine.entity.shape.modifier):
// moves a value from its start to its end linearly over a duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class DurationShapeModifier extends BaseShapeModifier {

	private final float mDuration;
	private float mSecondsElapsed;

	protected DurationShapeModifier(final float pDuration) {
		super(null);
		this.mDuration = pDuration;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return 0;
		}
		final float used = Math.max(0, Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed));
		this.mSecondsElapsed += used;
		final boolean done = this.mSecondsElapsed >= this.mDuration;
		onSetValues(pShape, done ? 1 : this.mSecondsElapsed / this.mDuration);
		if (done) {
			onModifierFinished(pShape);
		}
		return used;
	}

	/** Applies the value at pPercentage (0 = start, 1 = end) to the shape. */
	protected abstract void onSetValues(IShape pShape, float pPercentage);

	protected static float interpolate(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
