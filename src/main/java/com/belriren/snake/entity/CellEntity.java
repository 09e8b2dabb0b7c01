/*
 * Base for every item placed on the game grid. It keeps the item's cell coordinates and owns an
 * AnimatedSprite whose pixel position the BaseMap derives from those cells. It also stores
 * per-item map data such as appear and disappear groups and a from/to cell pair. Subclasses set
 * mType in their constructors and override onCollision and the start animation. Callers move an
 * item with setCell, which keeps the cell and the sprite in step.
 */
package com.belriren.snake.entity;

import android.util.Log;

import com.belriren.snake.map.BaseMap;
import com.belriren.snake.util.constants.SnakeConstants;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public abstract class CellEntity implements ICellEntity,SnakeConstants
{
    /**
     * Null until setOnCollisionListener is called; the subclasses check it before passing a
     * collision on.
     */
    OnCollisionListener oncollisionlisterner;
    
	static final String LOG_TAG = "CellEntity";
	protected BaseMap mMap;
	protected int mCellX;
	protected int mCellY;
	
	/**
	 * Stays 0 unless a subclass constructor assigns one of the type constants.
	 */
	int mType;	
	public int mAppearGroup;
	public int mDisappearGroup;
	public int mNextElementNumb;
	public boolean mMoveFlag;
	public int mFromCellX;
	public int mFromCellY;
	public int mToCellX;
	public int mToCellY;
	
	AnimatedSprite sprite;
	public CellEntity(BaseMap map,int pCellX,int pCellY,int pWidth, int pHeight,TiledTextureRegion pTiledTextureRegion)
	{
		    mMap = map;
			mCellX = pCellX;
			mCellY = pCellY;
		    // The map converts cell coordinates to pixels, while the caller supplies the sprite's
		    // width and height.
		    sprite = new AnimatedSprite(mMap.TranslateCellXtoX(pCellX), mMap.TranslateCellYtoY(pCellY), pWidth, pHeight, pTiledTextureRegion);
	}
	
	@Override
	public int getCellX() {
		return mCellX;
	}

	@Override
	public int getCellY() {
		return mCellY;
	}

	@Override
	public void setCell(ICellEntity pCellEntity) {
		setCell(pCellEntity.getCellX(),pCellEntity.getCellY());
	}

	@Override
	public void setCell(int pCellX, int pCellY) {
		mCellX = pCellX;
		mCellY = pCellY;
		// The sprite is repositioned as well, so its drawn place follows the stored cell.
		sprite.setPosition(mMap.TranslateCellXtoX(mCellX), mMap.TranslateCellYtoY(mCellY));
	}
	
    @Override
    public void setInfoOnMap(int aGroup, int dGroup, int nextElm, int mvFlag, int Fx, int Fy, int Tx,	int Ty)
    {
         mAppearGroup=aGroup;
         mDisappearGroup=dGroup;
         mNextElementNumb = nextElm;
         // Any nonzero mvFlag counts as moving; for example, 2 sets mMoveFlag to true.
         if ( mvFlag == 0 )
			mMoveFlag=false;
		 else
			mMoveFlag=true;
		 mFromCellX=Fx;
		 mFromCellY=Fy;
		 mToCellX=Tx;
         mToCellY=Ty;
    }
	@Override
	public int getAppearGroup() 
	{
		return mAppearGroup;
	}
	@Override
	public int getDisAppearGroup() 
	{
		return mDisappearGroup;
	}
	@Override
	public int getNextElementNumb() 
	{
		return mNextElementNumb;
	}
	@Override
	public boolean getMoveFlag()
	{
		return mMoveFlag;
	}
	@Override
	public int getFromCellX() 
	{
		return mFromCellX;
	}
	@Override
	public int getFromCellY() 
	{
		return mFromCellY;
	}
	@Override
	public int getToCellX() 
	{
		return mToCellX;
	}
	@Override
	public int getToCellY() 
	{
		return mToCellY;
	}
	@Override
	public int getElementType() 
	{
		return mType;
	}
	@Override
	public boolean isInSameCell(ICellEntity pCellEntity)
	{
		// Only grid cells are compared, so two items of different types in one cell still match.
		if (mCellX==pCellEntity.getCellX())
			if (mCellY==pCellEntity.getCellY())
				return true;
		return false;
	}
	
	@Override
	public AnimatedSprite GetSprite()
	{
		return sprite;
	}

	@Override
	public void onCollision() 
	{
		   // This default only logs; every subclass shown overrides it to notify the listener
		   // instead.
		   Log.i(LOG_TAG,"onCollision");
	}
	
	@Override
	public void ShowStartAnimation()
	{
		   Log.i(LOG_TAG,"ShowStartAnimation");
	}

	@Override
	public void ShowEndAnimation()
	{
		   Log.i(LOG_TAG,"ShowEndAnimation");		
	}	
	
	@Override
	public void setOnCollisionListener(OnCollisionListener listener) {
		   oncollisionlisterner = listener;		
	}

}
