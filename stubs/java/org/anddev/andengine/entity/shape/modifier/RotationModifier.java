// Stand-in for the engine's RotationModifier (org.anddev.andengine.entity.shape.modifier): changes a shape's
// rotation (degrees) from one value to another over a duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class RotationModifier extends DurationShapeModifier {

	private final float mFrom;
	private final float mTo;

	public RotationModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentage) {
		pShape.setRotation(interpolate(this.mFrom, this.mTo, pPercentage));
	}
}
