// Stand-in for the engine's Path (org.anddev.andengine.util): a chain of points for PathModifier.
package org.anddev.andengine.util;

import java.util.ArrayList;

public class Path {

	private final ArrayList<float[]> mPoints;

	public Path(final int pLength) {
		this.mPoints = new ArrayList<float[]>(pLength);
	}

	public Path to(final float pX, final float pY) {
		this.mPoints.add(new float[] { pX, pY });
		return this;
	}

	public int getSize() {
		return this.mPoints.size();
	}

	public float getX(final int pIndex) {
		return this.mPoints.get(pIndex)[0];
	}

	public float getY(final int pIndex) {
		return this.mPoints.get(pIndex)[1];
	}

	/** The length of the segment from point pIndex to point pIndex + 1. */
	public float getSegmentLength(final int pIndex) {
		final float dx = getX(pIndex + 1) - getX(pIndex);
		final float dy = getY(pIndex + 1) - getY(pIndex);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public float getLength() {
		float length = 0;
		for (int i = 0; i < this.mPoints.size() - 1; i++) {
			length += getSegmentLength(i);
		}
		return length;
	}
}
