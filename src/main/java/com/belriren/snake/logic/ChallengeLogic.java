/*
 * Runs challenge mode, a run across levels that starts with three lives. This class sets the score
 * and lives only in its constructor and never resets them itself. Each map load places the level's
 * element table from MapData. Losing a life replays the current level after two seconds, and
 * losing the last one shows the game-over layer with a star rating, a new-record flag and a
 * high-score submission. Clearing a level plays a rotating banner, then loads the next level
 * paused behind an intro banner and resumes it. Clearing the last level returns to the menu and
 * opens the high-score screen.
 */
package com.belriren.snake.logic;

import android.content.Intent;
import android.database.Cursor;
import android.opengl.GLES10;
import android.os.Bundle;
import android.util.Log;

import com.belriren.Utils.HighScoreActivity;
import com.belriren.snake.SnakeGameActivity;
import com.belriren.snake.adt.Resources;
import com.belriren.snake.entity.GameOverLayer;
import com.belriren.snake.map.MapData;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.util.modifier.IModifier;

public class ChallengeLogic extends BaseLogic
{
	private static final String LOG_TAG	= "ChallengeLogic";

	public ChallengeLogic(Engine eng, Scene scene, SnakeGameActivity activity) {
		super(eng, scene, activity);
		// These starting values are assigned only here and not per Play, so nothing in this class
		// resets the score or the remaining lives between retries or levels.
		mScore = 0;
		mScoreFactor = 1;
		
		//life
		mLifes = 3;
	}
	
	/**
	 * Holds the element table for the current level, replaced on every InitMap call.
	 */
	private int[][] mCurLevelElementInfoForChallengeMode;
	@Override
	protected void InitMap(int level) throws IOException {
		super.InitMap(level);
		
		// Runs after super.InitMap; the level index picks the row of MapData's table, and the
		// whole row goes to ProduceElementByArray at once.
		mCurLevelElementInfoForChallengeMode =   	MapData.mLevelElementInfoForChallengeMode[level];
		Log.i( LOG_TAG , "mCurLevelElementInfoForChallengeMode size:" + mCurLevelElementInfoForChallengeMode.length);
		
		//produce all element.
		ProduceElementByArray( mCurLevelElementInfoForChallengeMode );
	}	
 	
	/**
	 * Reads _score from the first row the challenge cursor returns, then closes the cursor; it
	 * expects the cursor to hold at least one row.
	 */
	private int getHighestScore() {
    	Cursor cursor;
    	cursor = mActivity.mSqlHelper.getChallengeCursor();
    	cursor.moveToFirst();
    	
		int score = cursor.getInt(cursor.getColumnIndex("_score"));	
    	cursor.close();
    	return score;
    }
	
	@Override
	protected void OnGameOver() {
		super.OnGameOver();
		// Each game over costs one life; with 3 lives, the first two losses replay the level and
		// the third reaches the final screen.
		mLifes--;
        Log.i( LOG_TAG , "OnGmaeOver,mLifes:" + mLifes);
        if (mLifes>0)
        {
    		// Replays the same level index after a 2 s one-shot timer; mScore is not touched here,
    		// so points earned before the loss stay.
    		mScene.registerUpdateHandler(new TimerHandler(2.0f , false ,  
    				new ITimerCallback() {
    					public void onTimePassed(TimerHandler pTimerHandler) {
    						Play( mCurLevel );
    					} 
    					} ));	
        }
        else
        {
        	// Thresholds are fixed and strict: 50000 gives 2 stars, exactly 45000 gives 1, and
        	// 10000 or less stays at 0.
        	int stars = 0;
            if ( mScore > 75000 )
            {
            	stars = 3;
            }
            else if ( mScore > 45000 )
            {
            	stars = 2;
            }
            else if ( mScore > 10000 )
            {
            	stars = 1;
            }
            
            // True only for a score strictly above the stored best; the layer receives it as its
            // fourth argument.
            boolean bChear = false;
            if ( mScore > getHighestScore() )
            {
            	bChear = true;
            }
            mGameOverLayer.ConfigToGameOver(1, mScore, (int)mTime, bChear ,stars,false);
            // The third listener returns to the menu; the fifth also returns and then starts
            // HighScoreActivity with Submit true, the score as a double and Mode 0.
            mGameOverLayer.setOnButtonClickListener(
                	null , 
            		null ,
     		  	   new GameOverLayer.OnButtonClick() { 
    		 		@Override
    				public void OnClick() {
    		 			mActivity.ChangeGameSceneState(SnakeGameActivity.SCENE_CMD_BACK);
    		 			} 
    		 		}
     			   , null
    		 	   , new GameOverLayer.OnButtonClick() { 
    			 		@Override
    					public void OnClick() 
    			 		{ 
    			 			mActivity.ChangeGameSceneState(SnakeGameActivity.SCENE_CMD_BACK);
    			 			
    				        int mode  = 0 ;
    				        double scorevalue = mScore;
    			    		Intent intent = new Intent();
    		    	        Bundle bundle = new Bundle();
    		    	        bundle.putBoolean( "Submit",     true);
    		    	        bundle.putDouble ("Score",    	 scorevalue);
    		    	        bundle.putInt    ("Mode",		 mode );
    		    	        intent.putExtras(bundle);
    		    	        intent.setClass(mActivity, HighScoreActivity.class);
    	 	    			mActivity.startActivity(intent);
    				        
    			 		} 
    			 	}  
    		  );
  
            // The layer is revealed after 2 s, and its touch areas join the HUD only at that
            // point.
            mScene.registerUpdateHandler(new TimerHandler(2.0f , false ,  
    				new ITimerCallback() {
    					public void onTimePassed(TimerHandler pTimerHandler) {
    						mGameOverLayer.setVisible(true);
    						mGameOverLayer.setIgnoreUpdate(false);
    						ArrayList<Scene.ITouchArea> toucharea = mGameOverLayer.getTouchAreas();
    						for(Scene.ITouchArea area : toucharea)	
    						{	mHud.registerTouchArea(area);		}
    					}
    					} ));	
        }
	}

	//show small text in HUD
	ChangeableText mNextLeveText = null; 
	@Override
	protected void OnNextLevel() {
		super.OnNextLevel();
		
		// The text is created on the first level clear and reused after that; 45 is its character
		// capacity, enough for the 38-character congratulations text below.
		if ( mNextLeveText == null )
		{
			mNextLeveText = new ChangeableText( 0 ,0 ,Resources.mFont , "Level" , 45);
	        mNextLeveText.setPosition(	(mActivity.mCameraWidth-mNextLeveText.getBaseWidth())/2,
					(mActivity.mCameraHeight-mNextLeveText.getBaseHeight())/2	);
	        mHud.getTopLayer().addEntity(mNextLeveText);
	        mNextLeveText.setVisible( false );
		}

		// Indices 0 to 10 lead on to another level; index 11 ends the run.
		if ( mCurLevel < 11 )
		{
	        // Shows the 1-based number, with %2d padding single digits: index 3 shows "Level  4
	        // Cleared".
	        mNextLeveText.setText(String.format( "Level %2d Cleared" , mCurLevel+1 ) );
	        // Recentres after each setText because the base width follows the new text.
	        mNextLeveText.setPosition(	(mActivity.mCameraWidth-mNextLeveText.getBaseWidth())/2,
					(mActivity.mCameraHeight-mNextLeveText.getBaseHeight())/2	);
	        mNextLeveText.setBlendFunction(GLES10.GL_SRC_ALPHA,GLES10.GL_ONE_MINUS_SRC_ALPHA);
	        mNextLeveText.setAlpha( 0.8f );
	        // The entrance fades from 0 to 1 while scaling from 0.1 to 2 over 2 s, makes a full
	        // turn over 1 s, then holds for 0.5 s, so the listener runs after 3.5 s in all.
	        mNextLeveText.setScale(0);
	        mNextLeveText.addShapeModifier( new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener(){
	        	@Override
		        public void onModifierFinished(IModifier<IShape> pShapeModifier , IShape pShape)
	        	{
	        		//hide level indicator screen
	        		mNextLeveText.setVisible(false);
	        		// Evaluated before Play below is called, so index 3 shows "Level  5", the
	        		// number of the level being loaded.
	        		mNextLeveText.setText(String.format( "Level %2d" , mCurLevel+1+1));
	        		
	        		mNextLeveText.setPosition(	(mActivity.mCameraWidth-mNextLeveText.getBaseWidth())/2,
						(mActivity.mCameraHeight-mNextLeveText.getBaseHeight())/2	);
			        
			        //reset map
			        Play( mCurLevel + 1 );
					//Pause if neceesary.
					Pause();
					
		        	// Play has loaded the next level and Pause holds it while this intro plays:
		        	// 0.5 s delay, 1 s fade and shrink from scale 2, then 0.2 s, so Resume comes
		        	// about 1.7 s later.
		        	mNextLeveText.setVisible(true);
	        		mNextLeveText.setScale(2.0f);
		        	mNextLeveText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener(){
		        		@Override
				        public void onModifierFinished(IModifier<IShape> pShapeModifier , IShape pShape)
		        		{
		        			mNextLeveText.setVisible(false);
		        			Resume();
		        		}
		        	}, 
	        				new DelayModifier(0.5f) , 
	        				new ParallelShapeModifier(
	        					new AlphaModifier( 1.0f , 1.0f ,  0.0f ) , 
								new ScaleModifier( 1.0f , 2.0f , 0.0f ) 
								) , 
	        				new DelayModifier(0.2f)
		    		));
	        	}
	        	}	,  
	        	new ParallelShapeModifier( 
				new AlphaModifier( 2.0f , 0.0f , 1.0f ) ,
				new ScaleModifier( 2.0f , 0.1f , 2.0f )
				) , 
				new RotationModifier( 1.0f , 0.0f , 360.0f  ) 	, 
				new DelayModifier( 0.5f  )
			));
	        mNextLeveText.setVisible( true );
		}
		else
		{
	        // For the final clear, the same 3.5 s entrance runs, then the listener leaves for the
	        // menu and opens HighScoreActivity with the score and Mode 0; no further level is
	        // played.
	        mNextLeveText.setText(String.format( "Congratulations\nAll Levels are Cleared"  ) );
	        mNextLeveText.setPosition(	(mActivity.mCameraWidth-mNextLeveText.getBaseWidth())/2,
					(mActivity.mCameraHeight-mNextLeveText.getBaseHeight())/2	);
	        mNextLeveText.setBlendFunction(GLES10.GL_SRC_ALPHA,GLES10.GL_ONE_MINUS_SRC_ALPHA);
	        mNextLeveText.setAlpha( 0.0f );
	        mNextLeveText.setScale(0);
	        mNextLeveText.addShapeModifier( new SequenceShapeModifier(
	        	new IShapeModifier.IShapeModifierListener() { 
	        	@Override
		        public void onModifierFinished(IModifier<IShape> pShapeModifier , IShape pShape)
	        	{
	        		//hide level indicator screen
	        		mNextLeveText.setVisible(false);
	        		
	        		mActivity.ChangeGameSceneState(SnakeGameActivity.SCENE_CMD_BACK);
	        		
	        		 int mode  = 0 ;
				        double scorevalue = mScore;
			    		Intent intent = new Intent();
		    	        Bundle bundle = new Bundle();
		    	        bundle.putBoolean( "Submit",     true);
		    	        bundle.putDouble ("Score",    	 scorevalue);
		    	        bundle.putInt    ("Mode",		 mode );
		    	        intent.putExtras(bundle);
		    	        intent.setClass(mActivity, HighScoreActivity.class);
	 	    			mActivity.startActivity(intent);
	        	}
	        	}	,  
	        	new ParallelShapeModifier( 
	        			new AlphaModifier( 2.0f , 0.0f , 1.0f ) ,
	        			new ScaleModifier( 2.0f , 0.1f , 2.0f )
				) , 
				new RotationModifier( 1.0f , 0.0f , 360.0f  ) 	, 
				new DelayModifier( 0.5f  )
			)
	        );
	        mNextLeveText.setVisible( true );
		}
		
	}

	@Override
	protected void UpdateHud() {
		super.UpdateHud();
		// Adds the life counter after the base HUD update, reading "x 3" at the start of a run.
		mLifesText.setText("x " + mLifes);
		mLifesText.setVisible(true);
	}
	
	 
	
	public void unLoadResource() {
		super.unLoadResource();
		// The text exists only after the first level clear, so its vertex buffer is unloaded only
		// in that case.
		if ( mNextLeveText != null )
		BufferObjectManager.getActiveInstance().unloadBufferObject(mNextLeveText.getVertexBuffer());
	}


	 
	
   
	
}
