/*
 * Body segment sprite with the same cell-and-rotation tweening scheme as the head, but driven by
 * Snake. setCell and setRotateDegree record new targets, and setRotation either snaps to the
 * target degree or tweens to it from the previous one. Direction and degree are stored separately,
 * so callers copy both when one part takes another's place. The copy constructors build a part on
 * another part's or the head's cell with its direction and degree, sharing or replacing the
 * texture region.
 */
package com.belriren.snake.entity;

import com.belriren.snake.adt.Direction;
import com.belriren.snake.map.BaseMap;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class SnakeTailPart extends CellEntity implements Cloneable {
	// ===========================================================
	// Fields
	// ===========================================================

	private Direction mDirection;
	/**
	 * setRotateDegree moves the current target here, so two calls in a row lose the first start
	 * angle; a new part starts with source 0.
	 */
	private int mSrcRotateDegree;
	private int mDstRotateDegree;
	
	private float mSrcX;
	private float mSrcY;

	/**
	 * Pixel target of the last timed move, seeded from the constructor's cell; only the timed
	 * setCell updates it.
	 */
	private float mDstX;
	private float mDstY;
	IModifier<IShape> mRotateShapeModifier = null;
	private IModifier<IShape> mShapeModifier = null;
	
	// ===========================================================
	// Methods
	// ===========================================================

	public SnakeTailPart(final SnakeTailPart pTail) {
		// Shares the source part's texture region object.
		this(pTail.mMap, pTail.getCellX(), pTail.getCellY(), pTail.sprite.getTextureRegion(), pTail.getDirection(), pTail.getRotateDegree());
	}
	
	public SnakeTailPart(final SnakeTailPart pTail, final TiledTextureRegion pTiledTextureRegion) {
		// Lets a new part take its own region, such as a clone, instead of the source part's.
		this(pTail.mMap, pTail.getCellX(), pTail.getCellY(), pTiledTextureRegion, pTail.getDirection(), pTail.getRotateDegree());
	}
	public SnakeTailPart(final BaseMap map, final SnakeHead pSnakeHead,final TiledTextureRegion pTiledTextureRegion) {
		this(map, pSnakeHead.getCellX(), pSnakeHead.getCellY(), pTiledTextureRegion, pSnakeHead.getDirection(), pSnakeHead.getRotateDegree());
	}
	public SnakeTailPart(final BaseMap map, final int pCellX, final int pCellY, final TiledTextureRegion pTiledTextureRegion, Direction pDirection, int pDegree) {
		super(map, pCellX, pCellY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);

		this.mDirection = pDirection;
		// Only the target degree is set, so a timed rotation right after construction tweens from
		// 0.
		this.mDstRotateDegree = pDegree;
		
		mDstX = mMap.TranslateCellXtoX(mCellX);
		mDstY = mMap.TranslateCellYtoY(mCellY);

	}
	/**
	 * Snaps the sprite to the target degree without removing a running rotation tween.
	 */
	public void setRotation() {
		this.sprite.setRotation(mDstRotateDegree);
	}
	public void setRotation(float duration) {		
		if (mRotateShapeModifier != null)
			this.sprite.removeShapeModifier(mRotateShapeModifier);
		
		int tmpdst = mDstRotateDegree;
		// Same quarter-turn rule as the head: 270 to 0 tweens to 360, and 0 to 270 tweens to -90.
		if (mSrcRotateDegree == 270 && mDstRotateDegree == 0)
			tmpdst = 360;
		else if (mSrcRotateDegree == 0 && mDstRotateDegree == 270)
			tmpdst = -90;
		mRotateShapeModifier = new RotationModifier(duration, mSrcRotateDegree, tmpdst);
		
		this.sprite.addShapeModifier(mRotateShapeModifier);
	}
	
	public Direction getDirection() {
		return mDirection;
	}

	public int getRotateDegree() {
		return mDstRotateDegree;
	}
	
	public void setDirection(Direction pDirection) {
		this.mDirection = pDirection;
	}

	/**
	 * Shifts instead of overwriting: the old target becomes the start of the next timed rotation.
	 */
	public void setRotateDegree(int pRotateDegree) {
		this.mSrcRotateDegree = mDstRotateDegree;
		this.mDstRotateDegree = pRotateDegree;
	}
	
	/**
	 * Replaces any running move tween with one from the last timed target to the new cell;
	 * direction and degree stay unchanged.
	 */
	public void setCell(final int pCellX, final int pCellY,final float duration) {
	
		mCellX = pCellX;
		mCellY = pCellY;
		
		mSrcX = mDstX;
		mSrcY = mDstY;

		mDstX = mMap.TranslateCellXtoX(mCellX);
		mDstY = mMap.TranslateCellYtoY(mCellY);
				
		if (mShapeModifier != null)
			this.sprite.removeShapeModifier(mShapeModifier);
		mShapeModifier =  new MoveModifier(duration, mSrcX, mDstX, mSrcY, mDstY);
		this.sprite.addShapeModifier(mShapeModifier);
	}

	public void setCell(final ICellEntity pCellEntity,final float duration) {
		this.setCell(pCellEntity.getCellX(), pCellEntity.getCellY(),duration);
	}
	
	// TODO 这个有没有办法抽象出来
	@Override
	public void ShowEndAnimation() {
		AnimatedSprite s = GetSprite();

		// Same fade and shrink as the head over two seconds, but spinning from -360 to 720
		// degrees.
		s.addShapeModifier(
			new SequenceShapeModifier(
			new ParallelShapeModifier(
					new AlphaModifier(2, 1, 0),
					new ScaleModifier(2, 1.0f, 0.0f),
					new RotationModifier(2, -360f, 720f)
				)));
	}

}
