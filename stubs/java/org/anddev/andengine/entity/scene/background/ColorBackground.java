// Stand-in for the engine's ColorBackground (org.anddev.andengine.entity.scene.background): the
// colour a scene is cleared with; nothing is drawn here.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
	}
}
