// Stand-in for the engine's AlphaModifier (org.anddev.andengine.entity.shape.modifier): changes a shape's
// alpha from one value to another over a duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class AlphaModifier extends SingleValueSpanShapeModifier {

	public AlphaModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration, pFrom, pTo);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pValue) {
		pShape.setAlpha(pValue);
	}
}
