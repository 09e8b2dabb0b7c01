// Stand-in for the engine's TextureOptions (org.anddev.andengine.opengl.texture): a texture's
// filtering and alpha settings, only named here since nothing is rendered.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
