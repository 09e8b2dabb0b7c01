// Stand-in for the engine's Camera (org.anddev.andengine.engine.camera): the visible rectangle of the
// scene, with a HUD and an optional shape it keeps centred.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.IShape;

public class Camera {

	private float mMinX;
	private float mMaxX;
	private float mMinY;
	private float mMaxY;
	private HUD mCameraHUD;
	private IShape mChaseShape;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMaxX = pX + pWidth;
		this.mMinY = pY;
		this.mMaxY = pY + pHeight;
	}

	public float getMinX() {
		return this.mMinX;
	}

	public float getMinY() {
		return this.mMinY;
	}

	public float getWidth() {
		return this.mMaxX - this.mMinX;
	}

	public float getHeight() {
		return this.mMaxY - this.mMinY;
	}

	public float getCenterX() {
		return (this.mMinX + this.mMaxX) / 2;
	}

	public float getCenterY() {
		return (this.mMinY + this.mMaxY) / 2;
	}

	/** Moves the camera so that its centre is at the point; its size stays. */
	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - getCenterX();
		final float dY = pCenterY - getCenterY();
		this.mMinX += dX;
		this.mMaxX += dX;
		this.mMinY += dY;
		this.mMaxY += dY;
	}

	public HUD getHUD() {
		return this.mCameraHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mCameraHUD = pHUD;
	}

	/** The camera centres on this shape on every update; null stops chasing. */
	public void setChaseShape(final IShape pChaseShape) {
		this.mChaseShape = pChaseShape;
	}

	/** Updates the HUD, then centres on the chased shape. */
	public void onUpdate(final float pSecondsElapsed) {
		final HUD hud = this.mCameraHUD;
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
		final IShape chase = this.mChaseShape;
		if (chase != null) {
			setCenter(chase.getX() + chase.getWidth() / 2, chase.getY() + chase.getHeight() / 2);
		}
	}
}
