// Stand-in for the engine's FillResolutionPolicy (org.anddev.andengine.engine.options.resolutionpolicy):
// the camera's picture is stretched over the whole view.
package org.anddev.andengine.engine.options.resolutionpolicy;

import org.anddev.andengine.engine.camera.Camera;

public class FillResolutionPolicy implements IResolutionPolicy {

	public FillResolutionPolicy() {
	}

	@Override
	public float[] convertViewToCamera(final float pViewX, final float pViewY, final int pViewWidth, final int pViewHeight,
			final Camera pCamera) {
		final float x = pViewWidth > 0 ? pViewX * pCamera.getWidth() / pViewWidth : pViewX;
		final float y = pViewHeight > 0 ? pViewY * pCamera.getHeight() / pViewHeight : pViewY;
		return new float[] { x, y };
	}
}
