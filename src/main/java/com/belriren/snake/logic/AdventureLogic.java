/*
 * Runs the adventure mode rules on top of BaseLogic, where each attempt gets one life and starts
 * from zero score. When a level ends, it sets up the shared game-over layer, connects its buttons
 * to replay, advance or leave, and shows the layer after a two-second timer. On a level clear it
 * adds a time bonus and rates the result with one to three stars. For a new best it stores the
 * score and stars, unlocks the following level, and writes both levels through the activity's SQL
 * helper.
 */
package com.belriren.snake.logic;

import android.util.Log;

import com.belriren.snake.SnakeGameActivity;
import com.belriren.snake.entity.GameOverLayer;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class AdventureLogic extends BaseLogic 
{
	static final String LOG_TAG	= "AdventureLogic";

	public AdventureLogic( Engine eng , Scene scene , SnakeGameActivity activity	 ) {
		super(eng, scene, activity);
	} 

	@Override
	protected void OnGameOver() {
		super.OnGameOver();
        Log.i( LOG_TAG , "OnGmaeOver"                   );
        mGameOverLayer.ConfigToGameOver(0, mScore, (int)mTime, false,0,false);
        // The second listener replays mCurLevel and the fourth sends the activity back; every
        // other slot is passed null.
        mGameOverLayer.setOnButtonClickListener(null , new GameOverLayer.OnButtonClick() { 
        	@Override
			public void OnClick() {
        		Play( mCurLevel );
			} 
		    },null,  new GameOverLayer.OnButtonClick() { 
		 	@Override
			public void OnClick() {
		 		mActivity.ChangeGameSceneState(SnakeGameActivity.SCENE_CMD_BACK);
		 	} 
		 	}  , null ); 
		// The layer becomes visible, receives updates and gets its touch areas attached to the HUD
		// only when this 2 s one-shot timer fires, so its buttons cannot be touched before they
		// are shown.
		mScene.registerUpdateHandler(new TimerHandler(2.0f , false ,  
				new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						mGameOverLayer.setVisible(true);
						mGameOverLayer.setIgnoreUpdate(false);
						ArrayList<Scene.ITouchArea> toucharea = mGameOverLayer.getTouchAreas();
						for(Scene.ITouchArea area : toucharea)
						{
							mHud.registerTouchArea(area);
						}
					}
					} ));
 		}
		
	@Override
	protected void OnNextLevel() {
		super.OnNextLevel();
		Log.i( LOG_TAG , "OnNextLevel");
        // The bonus is mTime multiplied by SCORE_TIME, and it is added before rating, so both the
        // stars and the stored best include it.
        mScore += mTime * SCORE_TIME;
		
        // Stars come from strict comparisons against the level thresholds; both lower branches
        // give 1, so a cleared level is never rated below one star.
        int stars = 0;
        if ( mScore > mScoreExcellent )
        {
        	stars = 3;
        }
        else if ( mScore > mScoreGood )
        {
        	stars = 2;
        }
        else if ( mScore > mScoreNotVeryGood)
        {
        	stars = 1;
        }
        else
        {
        	stars = 1;
        }
        
        mScoreTextIndicator2.setVisible(true);
        // The bonus shows the whole seconds of mTime and is centred on the camera.
        mScoreTextIndicator2.setText("+ (" + (int) mTime + "x10)");
        mScoreTextIndicator2.setPosition(mCamera.getCenterX()-mScoreTextIndicator2.getBaseWidth()/2, mCamera.getCenterY()-mScoreTextIndicator2.getBaseHeight()/2);
        // The text grows from half to double size over 1 s, shrinks back over 1 s, and then the
        // listener hides it.
        mScoreTextIndicator2.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
		{	public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
			{
				mScoreTextIndicator2.setVisible(false);
			} }	,
		new ScaleModifier(1, 0.5f, 2),
		new ScaleModifier(1, 2, 0.5f)));

        mScoreText.setText("Score " + mScore);
        
		//record and show
		boolean bnewhighscore = false;
        // A new best needs a score strictly above the stored one for this level; an equal score
        // changes nothing, including the unlock below.
        if ( mScore>mActivity.mLCLevelScore[mCurLevel] )
        {
        	bnewhighscore = true;
        	mActivity.mLCLevelScore[mCurLevel] = mScore;
        	mActivity.mLCLevelScoreRank[mCurLevel] = stars;
        	// Index 11 is treated as the last level, so only lower indices unlock mCurLevel+1.
        	if ( mCurLevel < 11 )
        	{
        		mActivity.mLCisLevelUnlocked[mCurLevel+1] = true;
            	// The next level is written unlocked, keeping its own score and stars.
            	mActivity.mSqlHelper.updateAdventureData( mCurLevel + 1, mActivity.mLCLevelScore[mCurLevel+1] , mActivity.mLCLevelScoreRank[mCurLevel+1] , 0 );
         	}
        	mActivity.mSqlHelper.updateAdventureData(	mCurLevel ,mScore , stars , 0 );
        }

		//show game over layer
        if(mCurLevel < 11)
		{mGameOverLayer.ConfigToNextLevel(0, mScore, (int) mTime, true, stars,bnewhighscore,false);}
		else
		{mGameOverLayer.ConfigToNextLevel(0, mScore, (int) mTime, true, stars,bnewhighscore,true);}
		// The first listener advances to mCurLevel+1, the second replays, the fourth goes back,
		// and the third and fifth slots are null.
		mGameOverLayer.setOnButtonClickListener(
				new GameOverLayer.OnButtonClick() { 
					@Override
					public void OnClick() 
					{ Play( mCurLevel+1 ); } 
				},
				new GameOverLayer.OnButtonClick() { 
					@Override
					public void OnClick() 
					{ Play( mCurLevel ); } 
				},
				null,
	            new GameOverLayer.OnButtonClick() { 
					@Override
					public void OnClick() 
					{ mActivity.ChangeGameSceneState(SnakeGameActivity.SCENE_CMD_BACK); 		} 
				} ,				null ); 
	    // Same delayed reveal as in OnGameOver.
	    mScene.registerUpdateHandler(new TimerHandler(2.0f , false ,  
				new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						mGameOverLayer.setVisible(true);
						mGameOverLayer.setIgnoreUpdate(false);
						ArrayList<Scene.ITouchArea> toucharea = mGameOverLayer.getTouchAreas();
						for(Scene.ITouchArea area : toucharea)
						{
							mHud.registerTouchArea(area);
						}
					}
					} ));
    }  
	
	@Override
	public boolean Play(int level) {
		// super.Play runs first, so the assignments below override what it sets: each adventure
		// attempt has one life, a score factor of 1 and a score of zero.
		super.Play(level);
		//basic initalization
		
		mScore   = 0;
		mScoreFactor = 1;
		mLifes   = 1;
 
		// Returns true in every case.
		return true;
		
	}
	
	public void unLoadResource() {
		super.unLoadResource();
	}
	
	
}
