/*
 * Head sprite that tracks its grid cell and facing and turns cell and direction changes into
 * AndEngine tweens. It keeps the previous and current pixel target and degree, so each timed
 * setCell or setRotation replaces its running modifier with one running from the last target to
 * the new one. The untimed setRotation snaps the sprite and updates the same degree pair.
 * Directions map to 270 for EAST, 180 for NORTH, 90 for WEST and 0 for SOUTH.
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

public class SnakeHead extends CellEntity {
	// ===========================================================
	// Fields
	// ===========================================================

	private Direction mDirection;
	/**
	 * Previous and current target degree; getRotateDegree reports the target, not the sprite's
	 * angle mid-tween.
	 */
	private int mSrcRotateDegree;
	private int mDstRotateDegree;

	private float mSrcX;
	private float mSrcY;

	/**
	 * Pixel target of the last timed move. Being private, it is written only by the constructor
	 * and the timed setCell, so the next tween starts here even if the cell was changed another
	 * way.
	 */
	private float mDstX;
	private float mDstY;
	/**
	 * Kept so a new tween can remove the unfinished old one instead of stacking on it.
	 */
	IModifier<IShape> mRotateShapeModifier = null;
	IModifier<IShape> mShapeModifier = null;

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public Direction getDirection() { return mDirection; }

	public int getRotateDegree() { return mDstRotateDegree; }
	
	// ===========================================================
	// Methods
	// ===========================================================

	public SnakeHead(final BaseMap map, final int pCellX, final int pCellY, final TiledTextureRegion pTiledTextureRegion) {
		super(map, pCellX, pCellY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);

		// Rotate around the vertical center of the tile.
		this.sprite.setRotationCenterY(pTiledTextureRegion.getTileHeight() / 2);
		
		// Seeds the first tween's start point with the starting cell's position.
		mDstX = mMap.TranslateCellXtoX(mCellX);
		mDstY = mMap.TranslateCellYtoY(mCellY);

	}

	/**
	 * Any other Direction value leaves degree 0; shifting the degree pair here lets a later timed
	 * rotation start from this angle.
	 */
	public int setRotation(Direction pDirection) {
		int degree = 0;
		switch (pDirection) {
			case EAST:
				degree = 270;
				break;
			case NORTH:
				degree = 180;
				break;
			case WEST:
				degree = 90;
				break;
			case SOUTH:
				degree = 0;
				break;
			default:
				break;
		}
		this.sprite.setRotation(degree);
		mDirection = pDirection;
		mSrcRotateDegree = mDstRotateDegree;
		mDstRotateDegree = degree;
		return degree;
	}
	public int setRotation(Direction pDirection, float duration) {
		int degree = 0;
		switch (pDirection) {
			case EAST:
				degree = 270;
				break;
			case NORTH:
				degree = 180;
				break;
			case WEST:
				degree = 90;
				break;
			case SOUTH:
				degree = 0;
				break;
			default:
				break;
		}
		mDirection = pDirection;
		mSrcRotateDegree = mDstRotateDegree;
		mDstRotateDegree = degree;		
		
		if (mRotateShapeModifier != null)
			this.sprite.removeShapeModifier(mRotateShapeModifier);
		
		int tmpdst = mDstRotateDegree;
		// Keeps the 0/270 change to a quarter turn: 270 to 0 tweens to 360, and 0 to 270 tweens to
		// -90, instead of sweeping three quarters the other way; other pairs, such as 90 to 180,
		// tween directly.
		if (mSrcRotateDegree == 270 && mDstRotateDegree == 0)
			tmpdst = 360;
		else if (mSrcRotateDegree == 0 && mDstRotateDegree == 270)
			tmpdst = -90;
		
		// Starts from the stored previous target, not the sprite's current angle, so an
		// interrupted tween restarts from that value.
		mRotateShapeModifier = new RotationModifier(duration, mSrcRotateDegree, tmpdst);
		
		this.sprite.addShapeModifier(mRotateShapeModifier);
		
		return degree;
	}


	/**
	 * Replaces any running move tween with one from the last timed target to the new cell's
	 * position.
	 */
	public void setCell(final int pCellX, final int pCellY, final float duration) {
		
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
	
	// TODO 有没有办法公用这一段代码 
	@Override
	public void ShowEndAnimation() {
		AnimatedSprite s = GetSprite();

		// Fades out and shrinks to nothing while spinning from -360 to 360 degrees, all in
		// parallel over two seconds.
		s.addShapeModifier(
			new SequenceShapeModifier(
			new ParallelShapeModifier(
					new AlphaModifier(2, 1, 0),
					new ScaleModifier(2, 1.0f, 0.0f),
					new RotationModifier(2, -360f, 360f)
				)));
	}
}
