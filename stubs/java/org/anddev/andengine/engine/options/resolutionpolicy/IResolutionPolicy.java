// Stand-in for the engine's IResolutionPolicy (org.anddev.andengine.engine.options.resolutionpolicy):
// how the camera's picture is fitted to the view, and so how view points map to camera points.
package org.anddev.andengine.engine.options.resolutionpolicy;

import org.anddev.andengine.engine.camera.Camera;

public interface IResolutionPolicy {

	/** A point on a view of the given size, in camera coordinates relative to the camera's corner. */
	float[] convertViewToCamera(float pViewX, float pViewY, int pViewWidth, int pViewHeight, Camera pCamera);
}
