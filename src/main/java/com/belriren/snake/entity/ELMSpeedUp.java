/*
 * Grid item of type TYPE_SPEEDUP whose sprite takes its texture region's tile size and which
 * reports each collision to the registered listener, if one is set.
 */
package com.belriren.snake.entity;

import com.belriren.snake.map.BaseMap;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ELMSpeedUp extends CellEntity 
{
    static final String LOG_TAG = "ELMSpeedUp";
	
	public ELMSpeedUp(BaseMap map,int pCellX,int pCellY,TiledTextureRegion pTiledTextureRegion)
	{
		super(map, pCellX, pCellY,pTiledTextureRegion.getTileWidth(),pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
		mType = TYPE_SPEEDUP;
	}
	
	@Override
	public void onCollision()
	{
		if (oncollisionlisterner!=null)
			oncollisionlisterner.OnCollision(this);	
	}


}
