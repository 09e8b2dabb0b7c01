// Stand-in for the engine's single-value modifier base (org.anddev.andengine.entity.shape.modifier):
// moves one value from a start to an end over a duration and hands it to the subclass.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class SingleValueSpanShapeModifier extends DurationShapeModifier {

	private final float mFrom;
	private final float mTo;

	protected SingleValueSpanShapeModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentage) {
		onSetValue(pShape, interpolate(this.mFrom, this.mTo, pPercentage));
	}

	/** Applies the value for the current moment to the shape. */
	protected abstract void onSetValue(IShape pShape, float pValue);
}
