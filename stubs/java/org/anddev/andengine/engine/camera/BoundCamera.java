// Stand-in for the engine's BoundCamera (org.anddev.andengine.engine.camera): a camera that, when its
// bounds are enabled, never shows anything outside them.
package org.anddev.andengine.engine.camera;

public class BoundCamera extends Camera {

	private boolean mBoundsEnabled;
	private float mBoundsMinX;
	private float mBoundsMaxX;
	private float mBoundsMinY;
	private float mBoundsMaxY;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		this.mBoundsMinX = pBoundMinX;
		this.mBoundsMaxX = pBoundMaxX;
		this.mBoundsMinY = pBoundMinY;
		this.mBoundsMaxY = pBoundMaxY;
		ensureInBounds();
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		ensureInBounds();
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		ensureInBounds();
	}

	/** Shifts the camera back inside the bounds; bounds narrower than the camera centre it on them. */
	private void ensureInBounds() {
		if (!this.mBoundsEnabled) {
			return;
		}
		final float centerX = clamp(getCenterX(), this.mBoundsMinX, this.mBoundsMaxX, getWidth());
		final float centerY = clamp(getCenterY(), this.mBoundsMinY, this.mBoundsMaxY, getHeight());
		if (centerX != getCenterX() || centerY != getCenterY()) {
			super.setCenter(centerX, centerY);
		}
	}

	private static float clamp(final float pCenter, final float pMin, final float pMax, final float pSize) {
		if (pMax - pMin <= pSize) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}
}
