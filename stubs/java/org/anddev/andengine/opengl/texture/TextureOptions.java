// Stand-in for the engine's TextureOptions (org.anddev.andengine.opengl.texture): filtering and
// alpha settings of a texture (recorded only).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions("BILINEAR_PREMULTIPLYALPHA", true, true);

	private final String mName;
	private final boolean mBilinear;
	private final boolean mPreMultiplyAlpha;

	private TextureOptions(final String pName, final boolean pBilinear, final boolean pPreMultiplyAlpha) {
		this.mName = pName;
		this.mBilinear = pBilinear;
		this.mPreMultiplyAlpha = pPreMultiplyAlpha;
	}

	public boolean isBilinear() {
		return this.mBilinear;
	}

	public boolean isPreMultiplyAlpha() {
		return this.mPreMultiplyAlpha;
	}

	@Override
	public String toString() {
		return this.mName;
	}
}
