/*
 * Runs a Snake game on AndEngine as one activity that moves between a loading screen, a main menu,
 * a level-choice grid and a running game through the mSceneState machine in ChangeGameSceneState.
 * Startup follows the engine callbacks: onLoadEngine builds a 640x384 camera and reads the audio
 * preference, onLoadResources loads the loading-screen textures, and onLoadScene shows the loading
 * scene and starts AsyncTaskLoader. When that loader completes, it builds the level-choice, menu
 * and sub-loading scenes and moves to the menu. Menu clicks, the Back key and taps on level
 * windows all go through ChangeGameSceneState, which creates an AdventureLogic or ChallengeLogic
 * drawing into the shared mMainScene. While a game runs, flings become left or right turns and a
 * long press starts a speed-up, while level locks, star ranks and scores come from the SQLite
 * helper and music follows the scene state and a saved on/off preference.
 */
package com.belriren.snake;

import javax.microedition.khronos.opengles.GL10;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belriren.Utils.Crowns;
import com.belriren.Utils.HighScoreActivity;
import com.belriren.Utils.MoreGamesList;
import com.belriren.Utils.ScoreloopManager;
import com.belriren.snake.adt.Direction;
import com.belriren.snake.adt.Resources;
import com.belriren.snake.logic.AdventureLogic;
import com.belriren.snake.logic.BaseLogic;
import com.belriren.snake.logic.ChallengeLogic;
import com.belriren.snake.util.constants.SnakeConstants;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.PathModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Path;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A classic implement of Snake game.
 */
public class SnakeGameActivity extends BaseGameActivity implements
		SnakeConstants, MenuScene.IOnMenuItemClickListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String LOGTAG = "SnakeGameActivity";

	/**
	 * Scene states held in mSceneState; ChangeGameSceneState acts on a command only when it fits
	 * the current state, and onKeyDown and playBackGroudMusic switch on these values.
	 */
	private static final int SCENESTATE_PREPARE = 0;
	private static final int SCENESTATE_LOADING = 1;
	private static final int SCENESTATE_MENU = 2;
	private static final int SCENESTATE_LEVELCHOICE = 3;
	private static final int SCENESTATE_MAINGAME_ADVENTURE = 4;
	private static final int SCENESTATE_MAINGAME_CHALLENGE = 5;

	/**
	 * IDs given to the menu items in createMenuScene and matched in onMenuItemClicked.
	 */
	private static final int MENU_ADVENTURE = 0;
	private static final int MENU_CHALLENGE = 1;
	private static final int MENU_HIGHSCORE = 2;
	private static final int MENU_MOREGAMES = 3;
	private static final int MENU_MUSICSWITCH = 4;

	// scene commands.
	public static final int SCENE_CMD_BACK = 0;
	/**
	 * Commands passed to ChangeGameSceneState; SCENE_CMD_BACK is public so other classes can send
	 * it, while these private ones are issued only inside this activity.
	 */
	private static final int SCENE_CMD_TOLOADING = 1;
	private static final int SCENE_CMD_TOMENU = 2;
	private static final int SCENE_CMD_TOLEVELCHOICE = 3;
	private static final int SCENE_CMD_TOMAINGAME_ADVENTURE = 4;
	private static final int SCENE_CMD_TOMAINGAME_CHALLENGE = 5;

	// ===========================================================
	// Fields
	// ===========================================================

	private int mSceneState = SCENESTATE_PREPARE;
	/**
	 * Created in onLoadScene; onTouchEvent feeds it events only while a game runs, and
	 * MyGestureListener turns them into turns and speed-up.
	 */
	private GestureDetector gesturedetector = null;

	/**
	 * Camera size is fixed at 640x384 in onLoadEngine, and the layouts below place sprites at
	 * pixel positions within that size.
	 */
	private MainCamera mCamera;
	public int mCameraWidth;
	public int mCameraHeight;

	/**
	 * Loading-screen scene and its pieces; the textures come from onLoadResources and the two bars
	 * are resized in AsyncTaskLoader.onProgressUpdate.
	 */
	Scene mLoadingScene;
	private Texture mLoadingTexture;
	private TextureRegion mTRLoading;
	private TextureRegion mTRLoadingPercent;
	private Sprite mLoadingProcessingBar;
	private Rectangle mLoadingProcessingBar2;

	/**
	 * Shared scene that each game logic receives; clearMainScene empties it before a new logic is
	 * created.
	 */
	Scene mMainScene;
	private BaseLogic mGameLogic;

	/**
	 * Set only at the end of AsyncTaskLoader.onPostExecute; onGamePaused and onGameResumed touch
	 * the music only after that, because the tracks are loaded by Resources during loading.
	 */
	boolean mLoadingDone = false;

	MenuScene mMainMenuScene;

	/**
	 * Level-choice scene and its per-level sprites, built in createLevelChoiceView; stars hold
	 * three slots per level at index level * 3 + slot.
	 */
	CameraScene mLevelChoiceScene;
	Sprite mLCWindows[];
	Sprite mLCForbiddens[];
	TiledSprite mLCStars[];
	AnimatedSprite mLCAnimations[];
	Text mLcLevelTexts[];

	/**
	 * Black "Loading..." scene shown through SetSubLoadingScene.
	 */
	CameraScene mSubLoadingScene;

	/**
	 * Defaults for lock state and star rank, replaced by database rows in InitLevelInfoByDataBase
	 * only when the row count matches GLOBAL_TOTAL_LEVELS; these arrays are public, so code
	 * outside this class can write them before the grid is refreshed.
	 */
	public boolean mLCisLevelUnlocked[] = { true, true, true, true, true, true,
			true, true, true, true, true, false };
	public int mLCLevelScoreRank[] = { 2, 1, 2, 3, 1, 2, 1, 2, 3, 3, 0, 0 };
	public int mLCLevelScore[] = new int[GLOBAL_TOTAL_LEVELS];

	/**
	 * Created in onLoadEngine, before createLevelChoiceView reads level rows through it.
	 */
	public MySQLiteHelper mSqlHelper;

	/**
	 * Moves sprite 0 along y 280 from x -224 to 864 over 5 seconds; when it ends, sprite 1 is
	 * shown at 864 and its modifier restarted, so the two sprites take turns crossing the screen
	 * in opposite directions.
	 */
	MySequenceShapeModifier mSequenceSHapeModifierForAnimation0 = new MySequenceShapeModifier(
			new IShapeModifier.IShapeModifierListener() {

				@Override
				public void onModifierFinished(
						IModifier<IShape> pIShapeModifier, IShape pIShape) {
					Log.e(LOGTAG,
							"mSequenceSHapeModifierForAnimation0 fininshed");
					mLCAnimations[0].setVisible(false);
					mLCAnimations[1].setVisible(true);
					mLCAnimations[1].setPosition(864, 280);
					mSequenceSHapeModifierForAnimation1.reset();
				}
			}, new PathModifier(5, new Path(2).to(-224, 280).to(864, 280)));
	/**
	 * Mirror of the modifier above: carries sprite 1 back from 864 to -224, then hands over to
	 * sprite 0 by resetting its modifier, which closes the loop.
	 */
	MySequenceShapeModifier mSequenceSHapeModifierForAnimation1 = new MySequenceShapeModifier(
			new IShapeModifier.IShapeModifierListener() {

				@Override
				public void onModifierFinished(
						IModifier<IShape> pIShapeModifier, IShape pIShape) {
					Log.e(LOGTAG,
							"mSequenceSHapeModifierForAnimation1 fininshed");
					mLCAnimations[1].setVisible(false);
					mLCAnimations[0].setVisible(true);
					mLCAnimations[0].setPosition(-224, 280);
					mSequenceSHapeModifierForAnimation0.reset();
				}
			}, new PathModifier(5, new Path(2).to(864, 280).to(-224, 280)));

	/**
	 * Level index picked by a WindowSprite tap and passed to Play when adventure mode starts.
	 */
	private int mChoicedLevel = 0;

	public Crowns mCrowns;

	/**
	 * In-memory copy of the saved "turnon" preference, read in onLoadEngine and changed by
	 * setTurnOnAudioPrefer.
	 */
	boolean mTurnOnAudio = true;

	/**
	 * Adds setFinished so a modifier can be marked done without running; createLevelChoiceView
	 * uses it to hold sprite 1 still until its first reset.
	 */
	private class MySequenceShapeModifier extends SequenceShapeModifier {

		public MySequenceShapeModifier(IShapeModifier.IShapeModifierListener pIShapeModifierListener, PathModifier pathModifier){
			super(pIShapeModifierListener, pathModifier);
		}
		void setFinished(){
			this.mFinished = true;
		}
	};

	/**
	 * Menu item with two tiles that shows tile 1 while selected and tile 0 otherwise.
	 */
	private class MyAnimatedSpriteMenuItem extends AnimatedSpriteMenuItem {
		public MyAnimatedSpriteMenuItem(int pID,
				TiledTextureRegion pTiledTextureRegion) {
			super(pID, pTiledTextureRegion);
		}

		@Override
		public void onSelected() {
			this.setCurrentTileIndex(1);
		}

		@Override
		public void onUnselected() {
			this.setCurrentTileIndex(0);
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/**
	 *
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onLoadEngine()
	 */
	@Override
	public Engine onLoadEngine() {
		// Builds a landscape engine over a 640x384 camera with sound and music enabled;
		// FillResolutionPolicy stretches that view to fill the screen.
		Log.w(LOGTAG, "onLoadEngine");
		ScoreloopManager.init(this);

		mCameraWidth = 640;
		mCameraHeight = 384;

		mCamera = new MainCamera(0, 0, mCameraWidth, mCameraHeight);
		EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				mCamera);
		engineOptions.setNeedsSound(true).setNeedsMusic(true);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();

		// The helper must exist before AsyncTaskLoader finishes, since createLevelChoiceView reads
		// level rows from it; the audio preference is read here so mTurnOnAudio is set before
		// createMenuScene picks the switch tile.
		mSqlHelper = new MySQLiteHelper(this);

		// Read turn on audio preferences
		getTurnOnAudioPrefer();

		return new Engine(engineOptions);
	}

	/**
	 *
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onLoadResources()
	 */
	@Override
	public void onLoadResources() {
		// Loads only the two loading-screen images into one 256x256 texture, the background at the
		// top and the progress strip at y 150, so the loading scene can appear before the other
		// assets are loaded.
		Log.w(LOGTAG, "onLoadResources");

		// The two paths below are whole; Resources leaves the base path at "gfx/" from an earlier start.
		TextureRegionFactory.setAssetBasePath("");
		this.mLoadingTexture = new Texture(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mTRLoading = TextureRegionFactory.createFromAsset(
				this.mLoadingTexture, this, "gfx/w_background.png", 0, 0);
		this.mTRLoadingPercent = TextureRegionFactory.createFromAsset(
				this.mLoadingTexture, this, "gfx/w_process.png", 0, 150);
		this.mEngine.getTextureManager().loadTextures(this.mLoadingTexture);
	}

	/**
	 *
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onLoadScene()
	 */

	@Override
	public Scene onLoadScene() {
		Log.w(LOGTAG, "onLoadScene");

		// mMainScene gets three layers for the game logic; the loading scene needs only one.
		this.mMainScene = new Scene(3);
		this.mLoadingScene = new Scene(1);

		gesturedetector = new GestureDetector(this, new MyGestureListener(),
				null);

		// Moves the state from PREPARE to LOADING, so the Back key does nothing until the menu
		// appears.
		ChangeGameSceneState(SCENE_CMD_TOLOADING);

		this.mLoadingScene
				.setBackground(new ColorBackground(0.0f, 0.0f, 0.0f));
		// Centres the logo on the camera: for example a 200x150 region gives x = (640 - 200) / 2 =
		// 220 and y = (384 - 150) / 2 = 117.
		final int x = (mCameraWidth - this.mTRLoading.getWidth()) / 2;
		final int y = (mCameraHeight - this.mTRLoading.getHeight()) / 2;
		final Sprite mLoadingLogo = new Sprite(x, y, this.mTRLoading);
		this.mLoadingScene.getBottomLayer().addEntity(mLoadingLogo);

		// Both bars start 1 px wide at (40, 320) and widen with progress; the textured bar is
		// hidden here, so the visible one is the rectangle, which fades from alpha 0.2 to 1 over 2
		// seconds.
		mLoadingProcessingBar = new Sprite(40.0f, 320.0f,
				this.mTRLoadingPercent);
		mLoadingProcessingBar.setWidth(1.0f);
		this.mLoadingScene.getBottomLayer().addEntity(mLoadingProcessingBar);
		mLoadingProcessingBar2 = new Rectangle(40.0f, 320.0f, 1.0f, 16.0f);
		mLoadingProcessingBar2.setColor(0.254f, 0.357f, 0.78f);
		mLoadingProcessingBar2.addShapeModifier(new AlphaModifier(2.0f, 0.2f, 1.0f));
		this.mLoadingScene.getBottomLayer().addEntity(
				mLoadingProcessingBar2);
		mLoadingProcessingBar.setVisible(false);

		// Starts background loading; the loading scene returned below stays up until onPostExecute
		// switches to the menu.
		doLoadingJob();

		return this.mLoadingScene;
	}

	/**
	 *
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onLoadComplete()
	 */
	@Override
	public void onLoadComplete() {
		/* Nothing. */
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onGamePaused() {
		// Suspends the Crowns object and pauses both tracks; the music step is skipped until
		// loading has completed.
		super.onGamePaused();
		if (mCrowns != null)
			mCrowns.Suspend();
		if (mLoadingDone) {
			this.stopBackGroudMusic();
		}
	}

	@Override
	public void onGameResumed() {
		// Resumes the Crowns object and restarts whichever track fits the current scene state,
		// still subject to the audio preference.
		super.onGameResumed();
		if (mCrowns != null)
			mCrowns.Resume();
		if (mLoadingDone) {
			this.playBackGroudMusic();
		}
	}

	protected int getLayoutID() {
		return R.layout.main;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.surfaceview0;
	}

	@Override
	protected void onSetContentView() {
		// Uses the layout R.layout.main instead of a bare surface, so the same view tree also
		// holds the two containers passed to initAd; the engine becomes the surface's renderer.
		super.setContentView(this.getLayoutID());
		this.mRenderSurfaceView = (RenderSurfaceView) findViewById(this
				.getRenderSurfaceViewID());
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(mEngine);

		mCrowns = new Crowns(this);
		mCrowns.initAd(R.id.layoutcrown0, R.id.layoutcrown1, 0);
		mCrowns.ShowAd(true);
	}

	private void InitLevelInfoByDataBase() {
		// Copies lock state, stars and score for each level from the adventure cursor, using the
		// _level column as the array index; if the row count differs from GLOBAL_TOTAL_LEVELS
		// nothing is copied and the field defaults remain. The cursor is closed in both cases.
		Cursor cursor = mSqlHelper.getAdventureCursor();
		Log.i(LOGTAG, "Rows " + cursor.getCount() + "In Cursor");
		if (cursor.getCount() == GLOBAL_TOTAL_LEVELS) {
			// process cursor, move to the first row
			cursor.moveToFirst();
			// retrieve information, till the end of the cursor
			while (!cursor.isAfterLast()) {
				int level = cursor.getInt(cursor
						.getColumnIndex("_level"));

				// A _locked value of 1 locks the level; any other value unlocks it.
				if (cursor.getInt(cursor.getColumnIndex("_locked")) == 1) {
					mLCisLevelUnlocked[level] = false;
				} else {
					mLCisLevelUnlocked[level] = true;
				}
				mLCLevelScoreRank[level] = cursor.getInt(cursor
						.getColumnIndex("_stars"));
				mLCLevelScore[level] = cursor.getInt(cursor
						.getColumnIndex("_score"));
				cursor.moveToNext();
			}
		} else {
			Log.e(LOGTAG,
					"Can't get right rows from database. cursor count:"
							+ cursor.getCount());
		}
		cursor.close();
	}

	private void updateLevelInfotoScene() {
		// Syncs the grid with the level arrays: an unlocked level shows its number and one star
		// per rank point, so rank 2 shows slots 0 and 1 and hides slot 2, while a locked level
		// shows only the forbidden mark.
		for (int i = 0; i < GLOBAL_TOTAL_LEVELS; i++) {
			if (mLCisLevelUnlocked[i] == true) {
				mLcLevelTexts[i].setVisible(true);
				mLCForbiddens[i].setVisible(false);
				for (int j = 0; j < 3; j++) {
					if (mLCLevelScoreRank[i] > j) {
						mLCStars[i * 3 + j].setVisible(true);
					} else {
						mLCStars[i * 3 + j].setVisible(false);
					}
				}
			} else {
				mLcLevelTexts[i].setVisible(false);
				mLCForbiddens[i].setVisible(true);
				for (int j = 0; j < 3; j++) {
					mLCStars[i * 3 + j].setVisible(false);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true in every state; only a running adventure or challenge game passes the event
		// on.
		if (mSceneState == SCENESTATE_MAINGAME_ADVENTURE ||
				mSceneState == SCENESTATE_MAINGAME_CHALLENGE) {
			// Lifting the finger always ends the long-press speed-up, even when the gesture
			// detector reports no fling.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mGameLogic != null) {
					mGameLogic.doLongPressSpeedUp(false);
				}
			}

			if (gesturedetector != null) {
				gesturedetector.onTouchEvent(event);
			}
		}

		return true;
	}

	/**
	 * Turns a fling into a relative left or right turn from its start and end points, only while
	 * the logic reports it is running. The swipe becomes a vector (kx, ky) with kx = ±1, and its
	 * cross product with the heading (dx, dy), in screen coordinates where y grows downward, picks
	 * the side: negative turns left, positive right, zero means parallel and no turn.
	 */
	void handleFlingControl(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (mGameLogic != null && mGameLogic.IsRunning()) {
			boolean bTurnLeft = true;
			boolean bLegalControl = false;
			Direction dir = mGameLogic.getDirection();
			float srcX = e1.getX();
			float srcY = e1.getY();
			float dstX = e2.getX();
			float dstY = e2.getY();

			// A vertical swipe would divide by zero in the slope, so it is handled here: heading
			// east a downward swipe turns right, heading west it turns left, and heading north or
			// south it is parallel and ignored.
			if (srcX == dstX) {
				// 90' or 270'
				if (dir == Direction.EAST) {
					bLegalControl = true;
					if (dstY > srcY)
						bTurnLeft = false;
					else
						bTurnLeft = true;
				} else if (dir == Direction.NORTH) {
					bLegalControl = false;
				} else if (dir == Direction.SOUTH) {
					bLegalControl = false;
				} else if (dir == Direction.WEST) {
					bLegalControl = true;
					if (dstY > srcY)
						bTurnLeft = true;
					else
						bTurnLeft = false;
				}
			} else {

				// Example: heading east, a swipe from (100, 100) to (200, 150) gives k = -50 /
				// -100 = 0.5, kx = 1, ky = 0.5, and cross = 1 * 0.5 - 1 * 0 = 0.5 > 0, so the
				// snake turns right, toward screen-down.
				float k = (srcY - dstY) / (srcX - dstX);
				float kx, ky;
				if (dstX > srcX)
					kx = 1;
				else
					kx = -1;
				ky = k * kx;

				float dx, dy;
				// Unit heading vector; north has dy = -1 because screen y grows downward.
				if (dir == Direction.EAST) {
					dx = 1;
					dy = 0;
				} else if (dir == Direction.NORTH) {
					dx = 0;
					dy = -1;
				} else if (dir == Direction.WEST) {
					dx = -1;
					dy = 0;
				} else if (dir == Direction.SOUTH) {
					dx = 0;
					dy = 1;
				} else { // other directions are treated as east
					dx = 1;
					dy = 0;
					bLegalControl = false;
				}

				// 计算叉乘
				float cross = dx * ky - kx * dy;
				// Heading north with a rightward swipe (kx = 1, ky = 0) gives cross = 0 * 0 - 1 *
				// (-1) = 1, a right turn.
				if (cross < 0) {
					bLegalControl = true;
					bTurnLeft = true;
				} else if (cross > 0) {
					bLegalControl = true;
					bTurnLeft = false;
				}
			}

			// Handle Control;
			if (bLegalControl == true) {
				if (bTurnLeft == true) {
					mGameLogic.TurnLeft();

				} else {
					mGameLogic.TurnRight();

				}
			}
		}

	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back is consumed in every state except the main menu, where it goes to the default
		// handling; during preparation and loading it does nothing, and from the level grid or a
		// game it goes one screen back through SCENE_CMD_BACK. Other keys go to the superclass.
		boolean bEventEnd = false;
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			switch (mSceneState) {
			case SCENESTATE_PREPARE:
				break;
			case SCENESTATE_LOADING:
				break;
			case SCENESTATE_MENU:
				return super.onKeyDown(pKeyCode, pEvent);
			case SCENESTATE_LEVELCHOICE:
				ChangeGameSceneState(SCENE_CMD_BACK);
				break;
			case SCENESTATE_MAINGAME_ADVENTURE:
				ChangeGameSceneState(SCENE_CMD_BACK);
				break;
			case SCENESTATE_MAINGAME_CHALLENGE:
				ChangeGameSceneState(SCENE_CMD_BACK);
				break;
			}
			bEventEnd = true;
		} else {
			bEventEnd = super.onKeyDown(pKeyCode, pEvent);
		}
		return bEventEnd;
	}

	private void clearMainScene() {
		// Clears every layer of the shared game scene and resets it, so a newly created logic
		// starts from an empty scene.
		for (int i = 0; i < this.mMainScene.getLayerCount(); i++) {
			this.mMainScene.getLayer(i).clear();
		}
		this.mMainScene.reset();
	}

	public void SetSubLoadingScene() {
		// Shows the loading placeholder, re-centres the camera at (320, 192) and clears its chase
		// shape so it stops following a game entity.
		this.mEngine.setScene(this.mSubLoadingScene);
		mCamera.setCenter(mCameraWidth / 2, mCameraHeight / 2);
		mCamera.setChaseShape(null);
	}

	public void ChangeGameSceneState(int cmd) {
		// ShowAd(false) runs on every call, and only branches that land on the main menu call
		// ShowAd(true) again. A command that doesn't fit the current state changes nothing; for
		// example SCENE_CMD_TOMENU from the level grid is ignored.
		if (mCrowns != null)
			mCrowns.ShowAd(false);

		switch (this.mSceneState) {
		// Before Loading Done
		case SCENESTATE_PREPARE:
			if (cmd == SCENE_CMD_TOLOADING) {
				this.mSceneState = SCENESTATE_LOADING;
			}
			break;
		case SCENESTATE_LOADING:
			if (cmd == SCENE_CMD_TOMENU) {
				this.mEngine.setScene(this.mMainMenuScene);
				this.mSceneState = SCENESTATE_MENU;
				if (mCrowns != null)
					mCrowns.ShowAd(true);
			}
			break;

		// After Loading Done
		case SCENESTATE_MENU:
			// Entering the grid already unloads the previous logic's resources and creates the
			// AdventureLogic on a cleared scene, so a tapped level only needs Play.
			if (cmd == SCENE_CMD_TOLEVELCHOICE) {
				clearMainScene();
				if (mGameLogic != null) {
					mGameLogic.unLoadResource();
				}
				mGameLogic = new AdventureLogic(mEngine, mMainScene,this);
				updateLevelInfotoScene();
				this.mEngine.setScene(this.mLevelChoiceScene);
				this.mSceneState = SCENESTATE_LEVELCHOICE;
			} else if (cmd == SCENE_CMD_TOMAINGAME_CHALLENGE) {
				// Challenge mode skips the level grid and starts at level 0.
				clearMainScene();
				if (mGameLogic != null) {
					mGameLogic.unLoadResource();
				}
				mGameLogic = new ChallengeLogic(mEngine, mMainScene,this);
				mGameLogic.Play(0);
				// The state is set before the music call because playBackGroudMusic picks the
				// track from mSceneState.
				this.mSceneState = SCENESTATE_MAINGAME_CHALLENGE;
				this.playBackGroudMusic();
			}
			break;
		case SCENESTATE_LEVELCHOICE:
			if (cmd == SCENE_CMD_TOMAINGAME_ADVENTURE) {
				// No scene is set in this branch; the chosen index goes to Play on the logic
				// created when the grid was entered.
				mGameLogic.Play(mChoicedLevel);
				this.mSceneState = SCENESTATE_MAINGAME_ADVENTURE;
				this.playBackGroudMusic();
			} else if (cmd == SCENE_CMD_BACK) {
				this.mEngine.setScene(this.mMainMenuScene);
				this.mSceneState = SCENESTATE_MENU;
				if (mCrowns != null)
					mCrowns.ShowAd(true);
			}
			break;
		case SCENESTATE_MAINGAME_ADVENTURE:
			if (cmd == SCENE_CMD_BACK) {
				// Leaving a game pauses the logic rather than unloading it, hides the camera HUD
				// and drops its touch areas, then redraws the grid so stars reflect any updated
				// level arrays.
				mGameLogic.Pause();
				HUD tmphud = mCamera.getHUD();
				if (tmphud != null) {
					tmphud.clearTouchAreas();
					tmphud.setVisible(false);
				}
				updateLevelInfotoScene();

				this.mEngine.setScene(this.mLevelChoiceScene);
				this.mSceneState = SCENESTATE_LEVELCHOICE;
				this.playBackGroudMusic();
			}
			break;
		case SCENESTATE_MAINGAME_CHALLENGE:
			if (cmd == SCENE_CMD_BACK) {
				// Same teardown as the adventure branch, but Back returns to the main menu, where
				// ShowAd(true) is called again.
				mGameLogic.Pause();
				HUD tmphud = mCamera.getHUD();
				if (tmphud != null) {
					tmphud.clearTouchAreas();
					tmphud.setVisible(false);
				}
				this.mEngine.setScene(this.mMainMenuScene);
				this.mSceneState = SCENESTATE_MENU;
				if (mCrowns != null)
					mCrowns.ShowAd(true);
				this.playBackGroudMusic();
			}
			break;
		}
	}

	private void createMenuScene() {
		// Builds the main menu from textures Resources has already loaded, so it runs only after
		// loading: a background, an animated head, a title and four two-tile items 50 px apart at
		// x 310, plus the music switch at the top right.
		this.mMainMenuScene = new MenuScene(this.mCamera);

		Sprite menubackgroud = new Sprite(0, 0,
				Resources.mTRMNBackgroud);
		mMainMenuScene.getBottomLayer().addEntity(menubackgroud);

		AnimatedSprite snakeheadanimatedsprite = new AnimatedSprite(60, 95,
				Resources.mTTRMNHead);
		snakeheadanimatedsprite.animate(800);
		mMainMenuScene.getBottomLayer().addEntity(snakeheadanimatedsprite);

		Sprite happysnake = new Sprite(205, 35,
				Resources.mTRMNHappysnake);
		mMainMenuScene.getBottomLayer().addEntity(happysnake);

		MyAnimatedSpriteMenuItem advenetureMenuItem = new MyAnimatedSpriteMenuItem(
				MENU_ADVENTURE, Resources.mTTRMNAdventure);
		advenetureMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		advenetureMenuItem.setPosition(310, 150);
		this.mMainMenuScene.addMenuItem(advenetureMenuItem);

		MyAnimatedSpriteMenuItem challengeMenuItem = new MyAnimatedSpriteMenuItem(
				MENU_CHALLENGE, Resources.mTTRMNChallenge);
		challengeMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		challengeMenuItem.setPosition(310, 200);
		this.mMainMenuScene.addMenuItem(challengeMenuItem);

		MyAnimatedSpriteMenuItem highscoreMenuItem = new MyAnimatedSpriteMenuItem(
				MENU_HIGHSCORE, Resources.mTTRMNHighscore);
		highscoreMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		highscoreMenuItem.setPosition(310, 250);
		this.mMainMenuScene.addMenuItem(highscoreMenuItem);

		MyAnimatedSpriteMenuItem moregamesMenuItem = new MyAnimatedSpriteMenuItem(
				MENU_MOREGAMES, Resources.mTTRMNMoregames);
		moregamesMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		moregamesMenuItem.setPosition(310, 300);
		this.mMainMenuScene.addMenuItem(moregamesMenuItem);

		// Plain menu item, so its tile doesn't follow selection; tile 1 marks audio off, is set
		// from the preference here and is flipped in onMenuItemClicked.
		AnimatedSpriteMenuItem musicSwitchButton = new AnimatedSpriteMenuItem(
				MENU_MUSICSWITCH, Resources.mTTRMNMusicSwitch);
		musicSwitchButton.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		musicSwitchButton.setPosition(570, 20);
		if(getTurnOnAudio() == false){
			musicSwitchButton.setCurrentTileIndex(1);
		}
		this.mMainMenuScene.addMenuItem(musicSwitchButton);

		// The background sprite covers the menu, so the scene background is switched off; clicks
		// go to this activity's onMenuItemClicked.
		this.mMainMenuScene.setBackgroundEnabled(false);
		this.mMainMenuScene.setOnMenuItemClickListener(this);

		// Play Music
		this.playBackGroudMusic();
	}

	/**
	 * Lays out one window per level in rows of six, each with a number, a forbidden mark and three
	 * star slots, adds the two crossing animations, then loads level data from the database and
	 * applies it.
	 */
	private void createLevelChoiceView() {
		// Select Levels View

		this.mLevelChoiceScene = new CameraScene(1, this.mCamera);
		mLevelChoiceScene.setBackgroundEnabled(false);

		Sprite lcvbg = new Sprite(0, 0, Resources.mTRLCBg);
		mLevelChoiceScene.getBottomLayer().addEntity(lcvbg);

		mLCForbiddens = new Sprite[GLOBAL_TOTAL_LEVELS];
		mLCStars = new TiledSprite[36];
		mLCAnimations = new AnimatedSprite[2];
		mLCWindows = new Sprite[GLOBAL_TOTAL_LEVELS];
		mLcLevelTexts = new Text[GLOBAL_TOTAL_LEVELS];

		for (int i = 0; i < GLOBAL_TOTAL_LEVELS; i++) {

			// Grid position: level index 7 gives x = 1 * 106 + 20 = 126 and y = 1 * 135 + 35 =
			// 170.
			int x = ((i % 6) * 106 + 20);
			int y = ((i / 6) * 135 + 35);
			mLCWindows[i] = new WindowSprite(x, y, Resources.mTRLCWindow, i);
			this.mLevelChoiceScene.registerTouchArea(mLCWindows[i]);
			this.mLevelChoiceScene.setTouchAreaBindingEnabled(true);
			this.mLevelChoiceScene.getBottomLayer().addEntity(mLCWindows[i]);

			mLcLevelTexts[i] = new Text(x + 14, y + 17, Resources.mFont,
					Integer.toString(i + 1));
			mLcLevelTexts[i].setScale(2);
			// Centres the scaled number in its window, with a 2 px horizontal nudge for the
			// single-digit labels 1 to 9 and 8 px for two-digit labels.
			if (i < 9) {
				mLcLevelTexts[i]
						.setPosition(
								x + 2
										+ (mLCWindows[i].getWidth() / 2 - mLcLevelTexts[i]
												.getWidthScaled() / 2),
								y
										+ 8
										+ (mLCWindows[i].getHeight() / 2 - mLcLevelTexts[i]
												.getHeightScaled() / 2));
			} else {
				mLcLevelTexts[i]
						.setPosition(
								x + 8
										+ (mLCWindows[i].getWidth() / 2 - mLcLevelTexts[i]
												.getWidthScaled() / 2),
								y
										+ 8
										+ (mLCWindows[i].getHeight() / 2 - mLcLevelTexts[i]
												.getHeightScaled() / 2));
			}
			this.mLevelChoiceScene.getBottomLayer().addEntity(mLcLevelTexts[i]);

			mLCForbiddens[i] = new Sprite(x + 14, y + 15,
					Resources.mTRLCForbidden);
			this.mLevelChoiceScene.getBottomLayer().addEntity(mLCForbiddens[i]);

			// Each star gets its own clone of the tiled region, so each sprite draws from a
			// separate region object.
			mLCStars[i * 3 + 0] = new TiledSprite(x - 5, y + 65,
					Resources.mTTRLCStar.clone());
			mLCStars[i * 3 + 1] = new TiledSprite(x + 15, y + 65,
					Resources.mTTRLCStar.clone());
			mLCStars[i * 3 + 2] = new TiledSprite(x + 35, y + 65,
					Resources.mTTRLCStar.clone());
			this.mLevelChoiceScene.getBottomLayer().addEntity(mLCStars[i * 3 + 0]);
			this.mLevelChoiceScene.getBottomLayer().addEntity(mLCStars[i * 3 + 1]);
			this.mLevelChoiceScene.getBottomLayer().addEntity(mLCStars[i * 3 + 2]);
		}


		mLCAnimations[0] = new AnimatedSprite(-224, 280,
				Resources.mTTRLCAnimation0);
		mLCAnimations[1] = new AnimatedSprite(864, 280,
				Resources.mTTRLCAnimation1);
		mLCAnimations[0].animate(200);
		mLCAnimations[1].animate(200);
		mLCAnimations[1].setVisible(false);

		// The modifiers stay attached after finishing, so reset() in the listeners can restart
		// them.
		mSequenceSHapeModifierForAnimation0.setRemoveWhenFinished(false);
		mSequenceSHapeModifierForAnimation1.setRemoveWhenFinished(false);

		mLCAnimations[0].addShapeModifier(mSequenceSHapeModifierForAnimation0);
		mLCAnimations[1].addShapeModifier(mSequenceSHapeModifierForAnimation1);
		// Sprite 1's modifier is marked finished at once, so only sprite 0 moves until its
		// crossing ends and resets the other one.
		mSequenceSHapeModifierForAnimation1.setFinished();

		mLevelChoiceScene.getBottomLayer().addEntity(mLCAnimations[0]);
		mLevelChoiceScene.getBottomLayer().addEntity(mLCAnimations[1]);

		// Must come after the sprites above are created, because the update writes their
		// visibility; the database read goes through mSqlHelper from onLoadEngine.
		InitLevelInfoByDataBase();
		updateLevelInfotoScene();

	}

	private void createSubLoadingScene() {
		// Builds a black scene with the animation 0 frames and a "Loading..." label, shown later
		// by SetSubLoadingScene.
		this.mSubLoadingScene = new CameraScene(1, this.mCamera);
		mSubLoadingScene
				.setBackground(new ColorBackground(0.0f, 0.0f, 0.0f));
		this.mSubLoadingScene.setBackgroundEnabled(true);
		AnimatedSprite snakeheadanimatedsprite = new AnimatedSprite(206, 160,
				Resources.mTTRLCAnimation0);
		snakeheadanimatedsprite.animate(300);
		mSubLoadingScene.getBottomLayer().addEntity(
				snakeheadanimatedsprite);
		Text loadingtext = new Text(320, 256, Resources.mFont, "Loading...");
		loadingtext.setScale(2);
		mSubLoadingScene.getBottomLayer().addEntity(loadingtext);
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		// Routes menu IDs; each known item returns true so the click counts as handled, and
		// unknown IDs return false.
		switch (pMenuItem.getID()) {
		case MENU_ADVENTURE:
			ChangeGameSceneState(SCENE_CMD_TOLEVELCHOICE);
			return true;
		case MENU_CHALLENGE:
			ChangeGameSceneState(SCENE_CMD_TOMAINGAME_CHALLENGE);
			return true;
		case MENU_HIGHSCORE:
			// Opens the high-score screen with the "Submit" extra set to false.
			Intent hsintent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("Submit", false);
			hsintent.putExtras(bundle);
			hsintent.setClass(SnakeGameActivity.this, HighScoreActivity.class);
			startActivity(hsintent);
			return true;
		case MENU_MOREGAMES:
			Intent intent = new Intent();
			intent.setClass(SnakeGameActivity.this, MoreGamesList.class);
			System.gc();
			startActivity(intent);
			return true;
		case MENU_MUSICSWITCH:
			// Toggles the saved preference, the switch tile (1 for off) and the music together.
			if(getTurnOnAudio() == true){
				setTurnOnAudioPrefer(false);
				((AnimatedSpriteMenuItem) pMenuItem).setCurrentTileIndex(1);
				this.stopBackGroudMusic();
			}
			else{
				setTurnOnAudioPrefer(true);
				((AnimatedSpriteMenuItem) pMenuItem).setCurrentTileIndex(0);
				this.playBackGroudMusic();
			}

			return true;
		default:
			return false;
		}
	}


	private void doLoadingJob() {
		// Runs resource loading off the UI thread; progress and completion come back through
		// AsyncTaskLoader's callbacks on the UI thread.
		new AsyncTaskLoader().execute();
	}

	/**
	 * doInBackground loads the game assets and forwards the loader's percent reports;
	 * onPostExecute then builds the scenes that need those assets, reporting fixed steps of 90, 95
	 * and 100.
	 */
	public class AsyncTaskLoader extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// The listener calls publishProgress, so each percent reaches onProgressUpdate on the
			// UI thread, where the bars are resized.
			Resources.setOnProcessingListner(new Resources.OnProcessingListner() {

				@Override
				public void OnProcessing(int percent) {
					publishProgress(percent);
				}
			});

			Resources.InitResource(mEngine, SnakeGameActivity.this);
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			Log.i(LOGTAG, "Loading resoure end, change to main menu");
			// Scene building runs here, after loading, so menu textures and level data are ready;
			// mLoadingDone is set last so pause and resume leave the music alone until the tracks
			// exist.
			publishProgress(90);
			createLevelChoiceView();
			publishProgress(95);
			createMenuScene();
			createSubLoadingScene();
			publishProgress(100);
			ChangeGameSceneState(SCENE_CMD_TOMENU);
			mLoadingDone = true;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			Log.i(LOGTAG, "Loading percent:" + values[0]);
			// Bar width is a share of the 640 px camera width: 90 percent gives 640 * 90 / 100 =
			// 576 px.
			mLoadingProcessingBar.setWidth(640.0f * values[0] / 100);
			mLoadingProcessingBar2.setWidth(640.0f * values[0] / 100);
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	private class MyGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The fling's start and end points decide the turn, and the fling is reported as
			// consumed.
			handleFlingControl(e1, e2, velocityX, velocityY);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Log.e(LOGTAG, "onLongPress");
			// Starts the speed-up that onTouchEvent ends on ACTION_UP.
			mGameLogic.doLongPressSpeedUp(true);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

	/**
	 * Level window that keeps its level index and, when a finger lifts on it, starts that level if
	 * it is unlocked; it reports every touch as handled.
	 */
	private class WindowSprite extends Sprite {
		private int mLevel;

		public WindowSprite(float pX, float pY, TextureRegion pTextureRegion,
				int level) {
			super(pX, pY, pTextureRegion);
			mLevel = level;
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			Log.i(LOGTAG, "TouchEvent-WindowSprite" + mLevel + ":"
					+ pSceneTouchEvent.getAction());
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
					&& mLCisLevelUnlocked[mLevel] == true) {
				// mChoicedLevel is set before the command because the LEVELCHOICE branch passes it
				// to Play.
				mChoicedLevel = mLevel;
				ChangeGameSceneState(SCENE_CMD_TOMAINGAME_ADVENTURE);
			}
			return true;
		}
	};

	public boolean getTurnOnAudio(){
		return mTurnOnAudio;
	}
	/**
	 * Does nothing while audio is off; otherwise plays the menu track for the pre-game states and
	 * the game track for both game modes, pausing the other, so it can be called again after any
	 * state change.
	 */
	public void playBackGroudMusic() {
		if(mTurnOnAudio==false)
			return;
		switch (this.mSceneState) {
		case SCENESTATE_PREPARE:
		case SCENESTATE_LOADING:
		case SCENESTATE_MENU:
		case SCENESTATE_LEVELCHOICE:
			if (!Resources.mBackGroudMainMenuMusic.isPlaying()) {
				Resources.mBackGroudMainMenuMusic.play();
			}
			if (Resources.mBackGroudGameMusic.isPlaying()) {
				Resources.mBackGroudGameMusic.pause();
			}
			break;
		case SCENESTATE_MAINGAME_CHALLENGE:
		case SCENESTATE_MAINGAME_ADVENTURE:
			if (!Resources.mBackGroudGameMusic.isPlaying()) {
				Resources.mBackGroudGameMusic.play();
			}
			if (Resources.mBackGroudMainMenuMusic.isPlaying()) {
				Resources.mBackGroudMainMenuMusic.pause();
			}
			break;
		}
	}

	/**
	 * Pauses both tracks whatever the preference, as used on pause and when the switch turns audio
	 * off.
	 */
	public void stopBackGroudMusic() {
		if (Resources.mBackGroudMainMenuMusic.isPlaying()) {
			Resources.mBackGroudMainMenuMusic.pause();
		}
		if (Resources.mBackGroudGameMusic.isPlaying()) {
			Resources.mBackGroudGameMusic.pause();
		}
	}

	/**
	 * Also refreshes mTurnOnAudio, which playBackGroudMusic checks.
	 */
	private boolean getTurnOnAudioPrefer()
	{
	    // Audio is on when nothing has been saved yet.
	    SharedPreferences settings = getPreferences(MODE_PRIVATE);
	    boolean turnon = settings.getBoolean("turnon", true);
	    mTurnOnAudio = turnon;
	    return turnon;
	}


	/**
	 * Saves the flag under "turnon" in this activity's private preferences with a synchronous
	 * commit, then updates the in-memory copy used by playBackGroudMusic.
	 */
	private void setTurnOnAudioPrefer(boolean turnon)
	{
	    SharedPreferences settings = getPreferences(MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("turnon", turnon);
	    editor.commit(); // 提交修改
	    Log.i(LOGTAG,"setTurnOnAudioPrefer- TurnOn:" + turnon);
	    mTurnOnAudio = turnon;
	}



}
