// Stand-in for the engine's TextureRegionFactory (org.anddev.andengine.opengl.texture.region):
// places PNG assets on textures, reading each image's real size from the assets.
package org.anddev.andengine.opengl.texture.region;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory {

	private static final String TAG = "TextureRegionFactory";

	private static String sAssetBasePath = "";

	/**
	 * Unlike AndEngine, which rejects a base path that is neither empty nor ends with a slash,
	 * this stub accepts any string.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
			final int pTexturePositionX, final int pTexturePositionY) {
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = readImageSize(pContext, path);
		// AndEngine adds the image to the texture and throws when it exceeds the texture's bounds;
		// this stub places nothing on the texture, and checkFits only logs a warning.
		checkFits(pTexture, path, pTexturePositionX, pTexturePositionY, size);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1], path);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext,
			final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY,
			final int pTileColumns, final int pTileRows) {
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = readImageSize(pContext, path);
		checkFits(pTexture, path, pTexturePositionX, pTexturePositionY, size);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1],
				pTileColumns, pTileRows, path);
	}

	/** The image's width and height, decoded from its header only. */
	private static int[] readImageSize(final Context pContext, final String pPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot open image asset " + pPath, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Cannot decode image asset " + pPath);
		}
		return new int[] { options.outWidth, options.outHeight };
	}

	private static void checkFits(final Texture pTexture, final String pPath, final int pX, final int pY, final int[] pSize) {
		if (pX + pSize[0] > pTexture.getWidth() || pY + pSize[1] > pTexture.getHeight()) {
			Log.w(TAG, pPath + " (" + pSize[0] + "x" + pSize[1] + " at " + pX + "," + pY + ") does not fit its "
					+ pTexture.getWidth() + "x" + pTexture.getHeight() + " texture");
		}
	}
}
