/*
 * Builds and rearranges a results panel on an AndEngine layer: a background, score and time texts,
 * three star sprites, five button sprites with text labels and a snake animation. The constructor
 * creates every entity once, and each call to ConfigToGameOver or ConfigToNextLevel empties the
 * layer and its touch areas, then adds and places only the pieces its arguments pick. A button's
 * touch handler calls the matching OnButtonClick callback stored by setOnButtonClickListener.
 * unLoadResource releases the GPU buffers of all these entities once the layer is no longer shown.
 */
package com.belriren.snake.entity;

import com.belriren.snake.adt.Resources;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameOverLayer extends DynamicCapacityLayer {

	/**
	 * Callback fired on a released touch over one button; the layer keeps one per button and skips
	 * any that is null.
	 */
	public interface OnButtonClick
	{
		public void OnClick();
	}
	
	OnButtonClick mOnClickNextlevel = null;
	OnButtonClick mOnClickAgain = null;
	OnButtonClick mOnClickBacktomenu = null;
	OnButtonClick mOnClickBacktolevelchoice = null;
	OnButtonClick mOnClickSubmit = null;
	/**
	 * Every button and label y is multiplied by scalefactor, so buttons sit at 400*0.8=320 and
	 * labels at 406*0.8=324.8; base_x is added to each x offset.
	 */
	final float scalefactor = 0.8f;
	final float base_x = 30f;
	final float base_y = 120f;
	final float button_y = 400f;
	final float button_text_y = 406f;
	
	Sprite mBackGround;
	
	ChangeableText mScoreText;
	ChangeableText mTimeLeaving;
	
	Text mBtnTextAgain;
	Text mBtnTextNextlevel;
	Text mBtnTextBacktomenu;
	Text mBtnTextBacktolevelchoice;
	Text mBtnTextSubmit;
	
	/**
	 * All three stars share the same tiles; each Config call sets only their visibility, never
	 * their tile.
	 */
	TiledSprite[] mStars;
	TiledTextureRegion mTTRStarClone0;
	TiledTextureRegion mTTRStarClone1;
	
	Sprite mButtonAgain;
	Sprite mButtonNextlevel;
	Sprite mButtonBacktomenu;
	Sprite mButtonBacktolevelchoice;
	Sprite mButtonSubmit;
	
	AnimatedSprite mSnakeChear;
	AnimatedSprite mSnakeCry;
	/**
	 * Refers to whichever of mSnakeChear or mSnakeCry the last Config call chose; both sit at
	 * 104,176, so only one is added at a time.
	 */
	AnimatedSprite mSnakeAnimate;
	
	public GameOverLayer()
	{
		super();
		
		mBackGround = new Sprite(24,96, Resources.mTRGOBackground);
		// The capacities are string lengths: 15 for the score leaves room for six digits after the
		// 9-character "Score:\n\r " prefix, and 18 for the time leaves room for two digits after
		// its 16-character prefix.
		mScoreText = new ChangeableText(264, 160, Resources.mFont, "Score:\n\t 0", "Score: XXXXXXXX".length()); 
		mTimeLeaving = new ChangeableText(264, 232, Resources.mFont, "Time Leaving \n\t0", "Time Leaving \n\t000".length());
		
		// Each label starts at 80,80 and is moved beside its button by the Config methods before
		// it is added.
		mBtnTextAgain = new Text(80, 80, Resources.mFont,"Again");
		mBtnTextNextlevel = new Text(80, 80, Resources.mFont,"Next");
		mBtnTextBacktomenu = new Text(80, 80, Resources.mFont,"Main");
		mBtnTextBacktolevelchoice = new Text(80, 80, Resources.mFont,"Main");
		mBtnTextSubmit = new Text(80, 80, Resources.mFont,"Submit");
		
		mStars = new TiledSprite[3];
		mStars[0] = new TiledSprite(100, 272, Resources.mTTRGOStar);
		// Stars 1 and 2 each get their own copy of the star region, and unLoadResource frees the
		// texture buffers of these copies.
		mTTRStarClone0 = Resources.mTTRGOStar.clone();
		mTTRStarClone1 = Resources.mTTRGOStar.clone();
		// The stars are 30.4 units apart: 100, 130.4 and 160.8.
		mStars[1] = new TiledSprite(130.40001f, 272, mTTRStarClone0);
		mStars[2] = new TiledSprite(160.8f, 272, mTTRStarClone1);
		
		mButtonAgain = new Sprite(104, 320, Resources.mTRGOButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				// Only the release fires the callback, so a single tap calls it once rather than
				// on both down and up.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (mOnClickAgain != null)
						mOnClickAgain.OnClick();
				}
				// Returns true for every action, so the layer handles the whole touch sequence on
				// this button.
				return true;
			}
		};
		mButtonNextlevel = new Sprite(104, 320,Resources.mTRGOButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (mOnClickNextlevel != null)
						mOnClickNextlevel.OnClick();
				}
				return true;
			}
		};
		mButtonBacktomenu = new Sprite(104, 320,Resources.mTRGOButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (mOnClickBacktomenu != null)
						mOnClickBacktomenu.OnClick();
				}
				return true;
			}
		};
		mButtonBacktolevelchoice = new Sprite(104, 320,Resources.mTRGOButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (mOnClickBacktolevelchoice != null)
						mOnClickBacktolevelchoice.OnClick();
				}
				return true;
			}
		};
		mButtonSubmit = new Sprite(104, 320,Resources.mTRGOButton){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					if (mOnClickSubmit != null)
						mOnClickSubmit.OnClick();
				}
				return true;
			}
		};
		
		mSnakeChear = new AnimatedSprite(104,176, Resources.mTTRGOChear );
		mSnakeCry = new AnimatedSprite(104,176, Resources.mTTRGOCry );
		mSnakeAnimate = mSnakeChear;
	}
	
	/**
	 * Rebuilds the panel for a finished game. Type 0 shows Again and level choice and always shows
	 * the crying snake. Any other type shows Submit and menu, with the cheering or crying snake
	 * chosen by bChear.
	 */
	public void ConfigToGameOver(int type,int score, int leavetime, boolean bChear, int stars, boolean bNewHighscore)
	{
		// Clearing the entities and touch areas first keeps repeated calls from adding them twice
		// and leaves no hidden button of an earlier layout live.
		this.clear();
		getTouchAreas().clear();
		addEntity(mBackGround);
		
		if (type == 0)
		{
			// Star i shows only when stars > i; for example stars=2 shows stars 0 and 1 and hides
			// star 2, and stars of 0 or less hides all three.
			for (int i=0; i<3; i++)
			{
				if (stars > i)
					mStars[i].setVisible(true);
				else
					mStars[i].setVisible(false);
				
				addEntity( mStars[i]);
			}
			
			// The text must stay within the capacity set in the constructor.
			mScoreText.setText("Score:\n\r " + score);
			addEntity(mScoreText);
			
			mTimeLeaving.setText("Time Leaving:\n\r " + leavetime);
			addEntity(mTimeLeaving);
			
			addEntity(mButtonAgain);
			addEntity(mBtnTextAgain);
			addEntity(mButtonBacktolevelchoice);
			addEntity( mBtnTextBacktolevelchoice );
			registerTouchArea( mButtonAgain );
			registerTouchArea( mButtonBacktolevelchoice );
			
			// Two-button layout: the right button at x=288 with its label at 320, and the left
			// button at x=120 with its label at 144, all on y=320.
			mButtonAgain.setPosition(base_x + 258, button_y * scalefactor);
			mBtnTextAgain.setPosition(base_x + 290, button_text_y * scalefactor );
			mButtonBacktolevelchoice.setPosition(base_x + 90, button_y * scalefactor);
			mBtnTextBacktolevelchoice.setPosition(base_x + 114, button_text_y * scalefactor );
			
			// With type 0 bChear has no effect.
			mSnakeAnimate = mSnakeCry;
			// Each frame is shown for 200 milliseconds.
			mSnakeAnimate.animate(200l);
			addEntity(mSnakeAnimate);
		}
		else
		{
			
			for (int i=0; i<3; i++)
			{
				if (stars > i)
					mStars[i].setVisible(true);
				else
					mStars[i].setVisible(false);
				
				addEntity( mStars[i]);
			}
			
			mScoreText.setText("Score:\n\r " + score);
			addEntity(mScoreText);
			
			mTimeLeaving.setText("Time Leaving:\n\r " + leavetime);
			addEntity(mTimeLeaving);
			
			addEntity(mButtonSubmit);
			addEntity( mBtnTextSubmit );
			addEntity(mButtonBacktomenu);
			addEntity( mBtnTextBacktomenu );
			registerTouchArea( mButtonSubmit );
			registerTouchArea( mButtonBacktomenu );
			
			mButtonBacktomenu.setPosition(base_x + 258, button_y * scalefactor);
			mBtnTextBacktomenu.setPosition(base_x + 290, button_text_y * scalefactor );
			mButtonSubmit.setPosition(base_x + 90, button_y * scalefactor);
			mBtnTextSubmit.setPosition(base_x + 114, button_text_y * scalefactor );
			
			if (bChear)
			{
				mSnakeAnimate = mSnakeChear;
			}
			else
			{
				mSnakeAnimate = mSnakeCry;
			}
			mSnakeAnimate.animate(200l);
			addEntity(mSnakeAnimate);
		}
	}
	
	/**
	 * Rebuilds the panel after a level is cleared. The cheering snake is always chosen. Only type
	 * 0 adds content; for any other value the layer holds just the background.
	 */
	public void ConfigToNextLevel(int type,int score, int leavetime, boolean bChear, int stars, boolean bNewHighscore, boolean bLastLevel)
	{
		this.clear();
		getTouchAreas().clear();
		addEntity(mBackGround);
		
		if (type == 0)
		{
			for (int i=0; i<3; i++)
			{
				if (stars > i)
					mStars[i].setVisible(true);
				else
					mStars[i].setVisible(false);
				
				addEntity( mStars[i]);
			}
			
			mScoreText.setText("Score:\n\r " + score);
			addEntity(mScoreText);
			
			mTimeLeaving.setText("Time Leaving:\n\r " + leavetime);
			addEntity(mTimeLeaving);
			
			addEntity(mButtonAgain);
			addEntity(mBtnTextAgain);
			addEntity(mButtonBacktolevelchoice);
			addEntity( mBtnTextBacktolevelchoice );
			registerTouchArea( mButtonAgain );
			registerTouchArea( mButtonBacktolevelchoice );
			
			// Except on the last level a third Next button is added: buttons go to x=72, 200 and
			// 328 with labels 24 further right, instead of the two-button layout used on the last
			// level.
			if (false == bLastLevel)
			{
				mButtonAgain.setPosition(base_x + 170,button_y * scalefactor);
				mBtnTextAgain.setPosition(base_x + 194,button_text_y * scalefactor);
				mButtonBacktolevelchoice.setPosition(base_x + 42,button_y * scalefactor);
				mBtnTextBacktolevelchoice.setPosition(base_x + 66,button_text_y * scalefactor);
				mButtonNextlevel.setPosition(base_x + 298,button_y * scalefactor);
				addEntity(mButtonNextlevel);
				registerTouchArea( mButtonNextlevel);
				mBtnTextNextlevel.setPosition(base_x + 322,button_text_y * scalefactor);
				addEntity(mBtnTextNextlevel);
				
				mSnakeAnimate = mSnakeChear;
			}
			else
			{
				mButtonAgain.setPosition(base_x + 258, button_y * scalefactor);
				mBtnTextAgain.setPosition(base_x + 290, button_text_y * scalefactor );
				mButtonBacktolevelchoice.setPosition(base_x + 90, button_y * scalefactor);
				mBtnTextBacktolevelchoice.setPosition(base_x + 114, button_text_y * scalefactor );
				
				mSnakeAnimate = mSnakeChear;
			}
			mSnakeAnimate.animate(200l);
			addEntity(mSnakeAnimate);
		}
	}
	
	/**
	 * Replaces all five callbacks at once, so passing null for one disables that button without
	 * affecting the others.
	 */
	public void setOnButtonClickListener(OnButtonClick pOnClickNextlevel, OnButtonClick pOnClickAgain, OnButtonClick pOnClickBacktomenu, OnButtonClick pOnClickBacktolevelchoice, OnButtonClick pOnClickSubmit)
	{
		mOnClickNextlevel = pOnClickNextlevel;
		mOnClickAgain = pOnClickAgain;
		mOnClickBacktomenu = pOnClickBacktomenu;
		mOnClickBacktolevelchoice = pOnClickBacktolevelchoice;
		mOnClickSubmit = pOnClickSubmit;
	}
	
	/**
	 * Frees the vertex buffers of every sprite and text, including ones the last layout did not
	 * show. The shared Resources regions are left loaded; only the two cloned star regions have
	 * their texture buffers freed.
	 */
	public void unLoadResource()
	{
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mBackGround.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mScoreText.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mTimeLeaving.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mStars[0].getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mStars[1].getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mStars[2].getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mTTRStarClone0.getTextureBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mTTRStarClone1.getTextureBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mButtonAgain.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mButtonNextlevel.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mButtonBacktomenu.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mButtonBacktolevelchoice.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mButtonSubmit.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mBtnTextAgain.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mBtnTextNextlevel.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mBtnTextBacktomenu.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mBtnTextBacktolevelchoice.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mBtnTextSubmit.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mSnakeChear.getVertexBuffer());
		 BufferObjectManager.getActiveInstance().unloadBufferObject(this.mSnakeCry.getVertexBuffer());
	}
}
