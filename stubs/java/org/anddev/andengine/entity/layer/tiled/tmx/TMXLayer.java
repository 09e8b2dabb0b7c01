// Stand-in for the engine's TMXLayer (org.anddev.andengine.entity.layer.tiled.tmx): one tile layer of
// a TMX map, an entity as large as its tiles together (tiles are not drawn).
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.entity.shape.Shape;

public class TMXLayer extends Shape {

	private final String mLayerName;
	private final int mTileColumns;
	private final int mTileRows;

	public TMXLayer(final String pName, final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		super(0, 0, pTileColumns * pTileWidth, pTileRows * pTileHeight);
		this.mLayerName = pName;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public String getName() {
		return this.mLayerName;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}
}
