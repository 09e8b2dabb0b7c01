// Stand-in for the engine's TextureRegion (org.anddev.andengine.opengl.texture.region): an image
// placed at a position on a texture, remembering the asset it came from.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.buffer.TextureBuffer;

public class TextureRegion {

	private final Texture mTexture;
	private final int mTexturePositionX;
	private final int mTexturePositionY;
	private final int mWidth;
	private final int mHeight;
	private final String mAssetName;
	private final TextureBuffer mTextureBuffer = new TextureBuffer();

	/**
	 * The asset name exists only in this stub, which keeps it for error messages; AndEngine's
	 * texture region constructor takes no name.
	 */
	public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY,
			final int pWidth, final int pHeight, final String pAssetName) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mAssetName = pAssetName;
		BufferObjectManager.getActiveInstance().loadBufferObject(this.mTextureBuffer);
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public String getAssetName() {
		return this.mAssetName;
	}

	public TextureBuffer getTextureBuffer() {
		return this.mTextureBuffer;
	}
}
