// Stand-in for the engine's PathModifier (org.anddev.andengine.entity.shape.modifier): moves a shape
// along a path's points at an even speed, each segment taking time in proportion to its length.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.Path;

public class PathModifier extends DurationShapeModifier {

	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration);
		this.mPath = pPath;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentage) {
		final int size = this.mPath.getSize();
		if (size == 0) {
			return;
		}
		final float length = this.mPath.getLength();
		if (size == 1 || length == 0) {
			pShape.setPosition(this.mPath.getX(0), this.mPath.getY(0));
			return;
		}
		float remaining = length * pPercentage;
		for (int i = 0; i < size - 1; i++) {
			final float segment = this.mPath.getSegmentLength(i);
			if (remaining <= segment || i == size - 2) {
				final float t = segment == 0 ? 1 : Math.min(1, remaining / segment);
				pShape.setPosition(interpolate(this.mPath.getX(i), this.mPath.getX(i + 1), t),
						interpolate(this.mPath.getY(i), this.mPath.getY(i + 1), t));
				return;
			}
			remaining -= segment;
		}
	}
}
