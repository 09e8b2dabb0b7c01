/*
 * Drives a grid snake made of a head sprite and an ordered list of tail sprites, all added to this
 * layer. Each move() pops the trailing still part, shifts every body part one slot toward the head
 * using two scratch parts as a swap buffer, moves the head one cell in the current direction, and
 * re-appends the still part, tweening all of it over the given duration. Turns are accepted once
 * between moves. grow() queues segments that later moves consume one at a time. Remove() cuts
 * parts off the end with a fly-away animation, and moveback() shifts parts back one slot without
 * tweens. Hitting the tail, or removing too many parts, throws SnakeDeadException.
 */
package com.belriren.snake.entity;

import android.util.Log;

import com.belriren.snake.adt.Direction;
import com.belriren.snake.adt.SnakeDeadException;
import com.belriren.snake.map.BaseMap;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The last element of mTail is the still part created in the constructor, as long as mTail is
 * changed only through these methods; move, Remove and moveback each pop it first and re-append it
 * last.
 */
public class Snake extends DynamicCapacityLayer {
	// ===========================================================
	// 调试专用
	// ===========================================================
	private final String LOG_TAG = "Snake";

	
	// ===========================================================
	// Constants
	// ===========================================================

	// 重绘速度
	private static final float ANIMATE_SPEED = 0.5f; 
	
	// ===========================================================
	// Fields
	// ===========================================================
	private final LinkedList<SnakeTailPart> mTail = new LinkedList<SnakeTailPart>();

	/**
	 * Shared source region for body segments: each grown segment and both scratch parts get a
	 * clone of it, and the unloading code compares regions by identity with this object to skip
	 * its texture buffer.
	 */
	private final TiledTextureRegion mTailPartTextureRegion;

	private final SnakeHead mHead;

	/**
	 * Used to post sprite removal onto the engine's update thread and to read the camera center
	 * that cut-off parts fly toward.
	 */
	BaseGameActivity mActivity;
	BaseMap mMap;
	
	private Direction mDirection;
	/**
	 * Acts as a turn gate: move() sets it to null and a turn stores the old direction here, so
	 * only the first TurnLeft or TurnRight after each move takes effect; the constructor sets it
	 * non-null, so no turn is accepted before the first move.
	 */
	private Direction mLastMoveDirection;

	/**
	 * Segments still to be added; while positive, each move() appends one new segment and
	 * decrements it instead of dragging the still part forward.
	 */
	private int mGrow = 0;

	// ===========================================================	
	// Methods
	// ===========================================================

	public Snake(final BaseGameActivity pActivity, final BaseMap pMap,
			final Direction pInitialDirection, final int pCellX, final int pCellY,
			final TiledTextureRegion pHeadTextureRegion,
			final TiledTextureRegion pTailPartTextureRegion,
			final TiledTextureRegion pStillTailTextureRegion) {
		mActivity = pActivity;
		mMap = pMap;
		
		
		mTailPartTextureRegion = pTailPartTextureRegion;
		mLastMoveDirection = pInitialDirection;
		mDirection = pInitialDirection;
		

		mHead = new SnakeHead(pMap, pCellX, pCellY, pHeadTextureRegion);
		mHead.setRotation(mDirection);
		
		// 做一个虚拟的尾巴，用于记录之前移动位置的旧数据，就实现保持移动
		stillTail = new SnakeTailPart(pMap, pCellX, pCellY , pStillTailTextureRegion,mHead.getDirection(), mHead.getRotateDegree());
		stillTail.setRotation();
		mTail.add(stillTail);
		
		

		addEntity(mHead.GetSprite());
		addEntity(stillTail.GetSprite());

		// Untimed placement of the head on the map's next cell from the start cell in the initial
		// direction, leaving the still part on the start cell.
		mHead.setCell(getNextCellX(), getNextCellY());
		mHead.setRotation(mDirection);
		
		// Alloc temp for move
		mPreTail = new SnakeTailPart(pMap, pCellX, pCellY , pTailPartTextureRegion.clone(),mHead.getDirection(), mHead.getRotateDegree());
		// The scratch parts are never added to the layer or to mTail; move() and moveback() only
		// use their cell, direction and degree as temporary storage.
		mPreTail2 = new SnakeTailPart(pMap, pCellX, pCellY , pTailPartTextureRegion.clone(),mHead.getDirection(), mHead.getRotateDegree());

		
	}
	
	public Direction getDirection(){
		return mDirection;
	}

	public void TurnRight() {
		if (null == mLastMoveDirection)
		{
			mLastMoveDirection = mDirection;
			// Code 0 is what TurnRight passes to the map and 1 what TurnLeft passes; move() reuses
			// these codes when the head would otherwise stay in place.
			mDirection = mMap.GetNextDirection(mDirection, 0);
		}
	}
	public void TurnLeft() {
		if (null == mLastMoveDirection)
		{
			mLastMoveDirection = mDirection;
			mDirection = mMap.GetNextDirection(mDirection, 1);
		}
	}


	public void StartDisappearAnimation() {
		mHead.ShowEndAnimation();
		// The loop includes the still part, so every tail sprite on the layer plays the end
		// animation.
		for (Iterator<SnakeTailPart> itTail = mTail.iterator() ; itTail.hasNext() ;) {
			SnakeTailPart tailpart = itTail.next();
			tailpart.ShowEndAnimation();
		}
	}

	public SnakeHead getHead() {
		return this.mHead;
	}

	public LinkedList<SnakeTailPart> getTail() {
		return this.mTail;
	}

	public void grow() {
		this.grow(1);
	}

	public void grow(final int pGrowLength) {
		// A negative argument cancels queued growth; move() treats zero or less as no growth, so a
		// negative balance absorbs later grow calls.
		mGrow += pGrowLength;
	}



	
	private int getNextCellX() {
		// Reads the head's current cell, so after the head moves this gives the cell one step
		// beyond it.
		return mMap.GetNextCellX(mDirection, mHead.getCellX(), mHead.getCellY());
	}

	private int getNextCellY() {
		return mMap.GetNextCellY(mDirection, mHead.getCellX(), mHead.getCellY());
	}

	/**
	 * Cuts len body parts off the end, and the still part takes over the cell, direction and
	 * degree of each part in turn. Example: with mTail = [A, B, C, S] and len 2, C and then B are
	 * cut, leaving [A, S] with S on B's old cell. len 3 is allowed; len 4 throws, because only
	 * three body parts exist. len 0 just pops and re-appends S.
	 */
	public void Remove(int len)throws SnakeDeadException {
		if (mTail.size() -1 < len) // 减去一个虚拟的空位置，从倒数第二个开始才是实际的身体
			throw new SnakeDeadException();
		

		SnakeTailPart stillpart = mTail.removeLast();
		// Tracks the degree of the last part cut; writing it again after the loop makes the still
		// part's source and target degrees equal, so a later timed rotation starts from this
		// angle.
		int predegree = stillpart.getRotateDegree();
		
		for (int i = 0;i < len ;i ++) {
			SnakeTailPart tailpart = mTail.removeLast();
			setSnakePartbySnakePart(stillpart, tailpart);
			predegree = tailpart.getRotateDegree();
			// The cut part has left mTail but stays on the layer: it flies to the camera center
			// while scaling up to four times its size over ANIMATE_SPEED seconds, and only when
			// that finishes is it unloaded and removed.
			tailpart.GetSprite().addShapeModifier(
					new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						
						@Override
						public void onModifierFinished(
								IModifier<IShape> pShapeModifier, IShape pShape) {
							// Remove the entity on the update thread
							mActivity.runOnUpdateThread(new DeleteRunnable(pShape));
						}
					},
					new ParallelShapeModifier(
						new MoveModifier(ANIMATE_SPEED, tailpart.GetSprite().getX(), mActivity.getEngine().getCamera().getCenterX(), tailpart.GetSprite().getY(), mActivity.getEngine().getCamera().getCenterY()),
						new ScaleModifier(ANIMATE_SPEED, 1.0f, 4.0f)
					)));

		}
		stillpart.setRotateDegree(predegree);
		stillpart.setRotation();

		mTail.add(stillpart);
	}
	
	/**
	 * Frees a removed part's vertex buffer and, unless its region is the shared source object, its
	 * texture buffer, then detaches it from this layer; the casts require the entity to be an
	 * AnimatedSprite.
	 */
	private class DeleteRunnable implements Runnable {
		private IEntity mDeleteEntity;
		public DeleteRunnable(IEntity pEntity) {
			mDeleteEntity = pEntity;
		}
		
		@Override
		public void run() {
			BufferObjectManager.getActiveInstance().unloadBufferObject(((AnimatedSprite)mDeleteEntity).getVertexBuffer());
			if (mTailPartTextureRegion != ((AnimatedSprite)mDeleteEntity).getTextureRegion())
			{
				BufferObjectManager.getActiveInstance().unloadBufferObject(((AnimatedSprite)mDeleteEntity).getTextureRegion().getTextureBuffer());
			}
			else {
				Log.e(LOG_TAG, "The Raw mTailPartTextureRegion, Not relased");
			}

			removeEntity(mDeleteEntity);
		}
		
	}
	
	
	/**
	 * Copies cell, direction and target degree with no tween; because setRotateDegree shifts the
	 * old target into the source slot, dstpart's previous degree becomes the start of its next
	 * timed rotation.
	 */
	private void setSnakePartbySnakePart(SnakeTailPart dstpart, SnakeTailPart srcpart){
		dstpart.setCell(srcpart);
		dstpart.setDirection(srcpart.getDirection());
	    dstpart.setRotateDegree(srcpart.getRotateDegree());
	}
	/**
	 * Timed variant: the cell change becomes a move tween of the given duration, while the degree
	 * is only recorded and starts turning when the caller invokes setRotation(duration).
	 */
	private void setSnakePartbySnakePart(SnakeTailPart dstpart, SnakeTailPart srcpart,float duration){
		dstpart.setCell(srcpart,duration);
		dstpart.setDirection(srcpart.getDirection());
	    dstpart.setRotateDegree(srcpart.getRotateDegree());		
	}
	    
	/**
	 * mPreTail carries the previous element's old state down the list, and mPreTail2 saves the
	 * current element's state before it is overwritten.
	 */
	SnakeTailPart mPreTail;
	SnakeTailPart mPreTail2;
	/**
	 * Identity comparisons with this object find the trailing still part in the rotation passes of
	 * move and moveback.
	 */
	private SnakeTailPart stillTail;
	/**
	 * Order matters: the tail shift reads the head's cell before the head moves, and the collision
	 * check runs last. Example with the head on c0, [A on c1, B on c2, S on c3] and no growth: A
	 * goes to c0, B to c1, S to c2, and the head to its next cell. With growth, a new part N
	 * starts on c3, the list becomes [A, B, N, S], N goes to c2, and S stays on c3.
	 */
	public void move(float duration) throws SnakeDeadException {
		SnakeTailPart stillpart = mTail.removeLast();
		// Reopens the turn gate for the coming step.
		mLastMoveDirection = null;
		
		
		if (mGrow > 0) {			
			SnakeTailPart newtail = new SnakeTailPart(stillpart, mTailPartTextureRegion.clone());
			newtail.setRotation(duration);
			
			mTail.addLast(newtail);
			
			addEntity(newtail.GetSprite());
	    }
		
		// Both scratch parts start as copies of the head, so the first body part moves into the
		// head's current cell.
		mPreTail.setCell(mHead, duration);
		mPreTail.setDirection(mHead.getDirection());
	    mPreTail.setRotateDegree(mHead.getRotateDegree());
		    
		mPreTail2.setCell(mHead, duration);
		mPreTail2.setDirection(mHead.getDirection());
	    mPreTail2.setRotateDegree(mHead.getRotateDegree());

		for (Iterator<SnakeTailPart> itTail = mTail.iterator() ; itTail.hasNext() ;) {
			SnakeTailPart tmpTail = itTail.next();
		
			// Save this part's state, move the part to the state carried from its predecessor,
			// then carry the saved state on; after the loop mPreTail holds the last body part's
			// old state.
			setSnakePartbySnakePart(mPreTail2, tmpTail, duration);			
			setSnakePartbySnakePart(tmpTail, mPreTail, duration);
			tmpTail.setRotation(duration);
			
			setSnakePartbySnakePart(mPreTail, mPreTail2, duration);	
		}
		// When growing, the still part stays put, which is what leaves the body one part longer.
		if (mGrow > 0)
	    {
	        mGrow--;
	    }
	    else
	    {
	        // Otherwise the still part follows into the cell that the last body part just left.
	        setSnakePartbySnakePart(stillpart, mPreTail, duration);
	        stillpart.setRotation(duration);
	    }
	
		mTail.addLast(stillpart);

		{
			// 计算下一步的位置，如果同原来一样 则需要调整方向
			int nextx = getNextCellX();
			int nexty = getNextCellY();

			// If the map returns the head's own cell for the current direction, the code tries the
			// direction from code 1; if that also leaves the head in place, it applies code 0
			// twice from there.
			if (nextx == mHead.getCellX() && nexty == mHead.getCellY()) {
				mDirection = mMap.GetNextDirection(mDirection, 1);
				nextx = getNextCellX();
				nexty = getNextCellY();
				if (nextx == mHead.getCellX() && nexty == mHead.getCellY()) {
					mDirection = mMap.GetNextDirection(mDirection, 0);
					mDirection = mMap.GetNextDirection(mDirection, 0);
				}

			}
		}
	    
		
		// The head moves only after the tail shift and the direction check, using the same
		// duration as the body.
		mHead.setCell(getNextCellX(), getNextCellY(), duration);
		mHead.setRotation(mDirection, duration);

		// Rotation pass: predegree carries each element's predecessor degree, starting with the
		// head, and only the still part is re-rotated to face like the element before it (the
		// head, when the body is empty).
		int predegree = mHead.getRotateDegree();
		for (Iterator<SnakeTailPart> itTail = mTail.iterator() ; itTail.hasNext() ;) {
			SnakeTailPart tmpTail = itTail.next();
			
			if (tmpTail.equals(stillTail))
			{
				stillTail.setRotateDegree(predegree);
				stillTail.setRotation(duration);

			}
			predegree = tmpTail.getRotateDegree();

		}

		
	    //判断撞头
	    for (int i = mTail.size() -1 ; i >= 0 ;i--) {			    	
	    	// The check covers every tail element, including the still part, and runs after all
	    	// positions are committed, so when SnakeDeadException is thrown the snake already
	    	// holds its new positions.
	    	if (mHead.isInSameCell(mTail.get(i)))
	    		throw new SnakeDeadException();
	    }

	}

	
	/**
	 * Untimed reverse shift: each part takes its successor's state, the last body part takes the
	 * still part's cell, and the head takes the first body part's old cell; the still part is not
	 * moved, and mGrow and the turn gate are untouched. Example: head on c0, [A on c1, B on c2], S
	 * on c3 gives B on c3, A on c2, head on c1, S still on c3.
	 */
	public void moveback() {
		SnakeTailPart stillpart = mTail.removeLast();

		setSnakePartbySnakePart(mPreTail, stillpart);			
		setSnakePartbySnakePart(mPreTail2, stillpart);


		for (ListIterator<SnakeTailPart> itTail = mTail.listIterator(mTail.size()); itTail.hasPrevious();) {
			SnakeTailPart tmpTail = itTail.previous();				

			setSnakePartbySnakePart(mPreTail2, tmpTail);			
			setSnakePartbySnakePart(tmpTail, mPreTail);
			tmpTail.setRotation();
			
			setSnakePartbySnakePart(mPreTail, mPreTail2);	
		}
		// mPreTail now holds the first body part's old state, or the still part's state when the
		// body is empty.
		mHead.setCell(mPreTail);
		mHead.setRotation(mPreTail.getDirection());
	
	
		mTail.addLast(stillpart);

		// Same still-part rotation pass as in move(), applied without a tween.
		int predegree = mHead.getRotateDegree();
		for (ListIterator<SnakeTailPart> itTail = mTail.listIterator(); itTail.hasNext();) {
			SnakeTailPart tmpTail = itTail.next();
		
			
			if (tmpTail.equals(stillTail))
			{
				stillTail.setRotateDegree(predegree);
				stillTail.setRotation();

			}

			predegree = tmpTail.getRotateDegree();

		}
	}	
	
	/**
	 * Unloads vertex buffers of the head, the still part, both scratch parts and every mTail part;
	 * it also unloads the texture buffers of the scratch parts and of each mTail part whose region
	 * is not the shared source, and leaves the head's texture buffer alone.
	 */
	public void unLoadResource()
	{	
		BufferObjectManager.getActiveInstance().unloadBufferObject(mHead.GetSprite().getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(stillTail.GetSprite().getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(mPreTail.GetSprite().getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(mPreTail2.GetSprite().getVertexBuffer());

		BufferObjectManager.getActiveInstance().unloadBufferObject(mPreTail.GetSprite().getTextureRegion().getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(mPreTail2.GetSprite().getTextureRegion().getTextureBuffer());
		
		for (ListIterator<SnakeTailPart> itTail = mTail.listIterator(); itTail.hasNext();) {
			SnakeTailPart s = itTail.next();
			BufferObjectManager.getActiveInstance().unloadBufferObject(s.GetSprite().getVertexBuffer());
			
			if (mTailPartTextureRegion != s.GetSprite().getTextureRegion())
			{
				BufferObjectManager.getActiveInstance().unloadBufferObject(s.GetSprite().getTextureRegion().getTextureBuffer());
			}
			else {
				Log.e(LOG_TAG, "The Raw mTailPartTextureRegion, Not relased");
			}


		}
	}
	
}
