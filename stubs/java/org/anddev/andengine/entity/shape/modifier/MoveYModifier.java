// Stand-in for the engine's MoveYModifier (org.anddev.andengine.entity.shape.modifier): changes a shape's
// y position from one value to another over a duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveYModifier extends SingleValueSpanShapeModifier {

	public MoveYModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration, pFrom, pTo);
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pValue) {
		pShape.setPosition(pShape.getX(), pValue);
	}
}
