// Stand-in for the engine's AlphaModifier (org.anddev.andengine.entity.shape.modifier): changes a shape's
// alpha from one value to another over a duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class AlphaModifier extends DurationShapeModifier {

	private final float mFrom;
	private final float mTo;

	public AlphaModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentage) {
		pShape.setAlpha(interpolate(this.mFrom, this.mTo, pPercentage));
	}
}
