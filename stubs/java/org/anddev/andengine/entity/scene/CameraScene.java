// Stand-in for the engine's CameraScene (org.anddev.andengine.entity.scene): a scene fixed to the
// camera, so its touches use camera coordinates whatever the camera's position.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;

public class CameraScene extends Scene {

	private final Camera mSceneCamera;

	public CameraScene(final int pLayerCount, final Camera pCamera) {
		super(pLayerCount);
		this.mSceneCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mSceneCamera;
	}
}
