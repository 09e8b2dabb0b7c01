// Stand-in for the engine's TextureManager (org.anddev.andengine.opengl.texture): records which
// textures were loaded.
package org.anddev.andengine.opengl.texture;

import java.util.LinkedHashSet;

public class TextureManager {

	private final LinkedHashSet<Texture> mLoadedTextures = new LinkedHashSet<Texture>();

	/** Returns false when the texture was already loaded. */
	public synchronized boolean loadTexture(final Texture pTexture) {
		return this.mLoadedTextures.add(pTexture);
	}

	public synchronized void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			loadTexture(texture);
		}
	}
}
