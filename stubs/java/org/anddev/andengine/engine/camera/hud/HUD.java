// Stand-in for the engine's HUD (org.anddev.andengine.engine.camera.hud): a one-layer scene in camera
// coordinates, shown over the game scene and offered touches first while visible.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {

	private boolean mHUDVisible = true;

	public HUD() {
		super(1, null);
	}

	public boolean isVisible() {
		return this.mHUDVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mHUDVisible = pVisible;
	}
}
