// Stand-in for the engine's ParallelShapeModifier (org.anddev.andengine.entity.shape.modifier): runs
// its modifiers together and finishes when the longest has.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier extends BaseShapeModifier {

	private final IShapeModifier[] mParallelModifiers;

	/**
	 * An empty list is accepted here, giving duration 0 and finishing on the first update, unlike
	 * AndEngine, which throws IllegalArgumentException.
	 */
	public ParallelShapeModifier(final IShapeModifier... pShapeModifiers) {
		super(null);
		this.mParallelModifiers = pShapeModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IShapeModifier modifier : this.mParallelModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	public void reset() {
		super.reset();
		for (final IShapeModifier modifier : this.mParallelModifiers) {
			modifier.reset();
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return 0;
		}
		float used = 0;
		boolean allFinished = true;
		for (final IShapeModifier modifier : this.mParallelModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pShape));
			}
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
			onModifierFinished(pShape);
		}
		return used;
	}
}
