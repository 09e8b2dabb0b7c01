// Stand-in for the engine's TiledSprite (org.anddev.andengine.entity.sprite): a sprite showing one
// tile of a tiled region, sized like one tile.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends Sprite {

	private int mSpriteTileIndex;

	public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public TiledSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public int getCurrentTileIndex() {
		return this.mSpriteTileIndex;
	}

	/** Shows tile pTileIndex (counted row by row); an index outside the region is rejected. */
	public void setCurrentTileIndex(final int pTileIndex) {
		if (pTileIndex < 0 || pTileIndex >= this.getTextureRegion().getTileCount()) {
			throw new IllegalArgumentException("Tile index " + pTileIndex + " outside "
					+ this.getTextureRegion().getAssetName() + " (" + this.getTextureRegion().getTileCount() + " tiles)");
		}
		this.mSpriteTileIndex = pTileIndex;
	}
}
