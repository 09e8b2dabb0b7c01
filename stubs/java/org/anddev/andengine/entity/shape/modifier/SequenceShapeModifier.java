// Stand-in for the engine's SequenceShapeModifier (org.anddev.andengine.entity.shape.modifier): runs
// its modifiers one after another, handing leftover time to the next, and finishes after the last.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier extends BaseShapeModifier {

	private final IShapeModifier[] mSequenceModifiers;
	private int mSequenceIndex;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	/**
	 * An empty list is accepted here: the duration is 0 and the first update finishes at once
	 * using no time, unlike AndEngine, which throws IllegalArgumentException.
	 */
	public SequenceShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		super(pShapeModifierListener);
		this.mSequenceModifiers = pShapeModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IShapeModifier modifier : this.mSequenceModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public void reset() {
		super.reset();
		this.mSequenceIndex = 0;
		for (final IShapeModifier modifier : this.mSequenceModifiers) {
			modifier.reset();
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (this.mSequenceIndex < this.mSequenceModifiers.length) {
			final IShapeModifier current = this.mSequenceModifiers[this.mSequenceIndex];
			remaining -= current.onUpdate(remaining, pShape);
			if (!current.isFinished()) {
				return pSecondsElapsed - remaining;
			}
			this.mSequenceIndex++;
		}
		onModifierFinished(pShape);
		return pSecondsElapsed - remaining;
	}
}
