package com.belriren.snake;

import org.anddev.andengine.engine.camera.BoundCamera;

/**
 * The game's camera: a bound camera over the 640x384 view.
 */
public class MainCamera extends BoundCamera {

	public MainCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
