// Stand-in for the engine's DelayModifier (org.anddev.andengine.entity.shape.modifier): lets a
// duration pass without changing the shape.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class DelayModifier extends DurationShapeModifier {

	public DelayModifier(final float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentage) {
	}
}
