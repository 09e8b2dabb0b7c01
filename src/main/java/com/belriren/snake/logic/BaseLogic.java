/*
 * Runs one level of a grid snake game on AndEngine, from loading its layout to ending it. Play
 * calls resetNessary to tear down the last level, InitMap to read the level's settings and element
 * rows into entities parked in mListNotUsedElements, InitScene to place the tile layer, snake and
 * first elements, and registerGameLoop to install the timers. On each step the snake moves, then
 * checkCollision, HandleRemovedList, checkMultiElementsCollision, HandleHappy and UpdateHud run in
 * that order over shared element lists and counters. Listeners built in CreateCellEntity apply an
 * element's effect when it is eaten. The level stops when energy is full and every HAPPY letter is
 * gone, or when time runs out or the snake dies.
 */
package com.belriren.snake.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;

import com.belriren.snake.SnakeGameActivity;
import com.belriren.snake.adt.Direction;
import com.belriren.snake.adt.Resources;
import com.belriren.snake.adt.SnakeDeadException;
import com.belriren.snake.entity.ELMBigStone;
import com.belriren.snake.entity.ELMCircle;
import com.belriren.snake.entity.ELMDiamond;
import com.belriren.snake.entity.ELMFrog;
import com.belriren.snake.entity.ELMHappy;
import com.belriren.snake.entity.ELMLifeBonus;
import com.belriren.snake.entity.ELMLittleStone;
import com.belriren.snake.entity.ELMMouse;
import com.belriren.snake.entity.ELMSnake;
import com.belriren.snake.entity.ELMSpeedDown;
import com.belriren.snake.entity.ELMSpeedUp;
import com.belriren.snake.entity.ELMSquare;
import com.belriren.snake.entity.GameOverLayer;
import com.belriren.snake.entity.ICellEntity;
import com.belriren.snake.entity.OnCollisionListener;
import com.belriren.snake.entity.Snake;
import com.belriren.snake.entity.SnakeHead;
import com.belriren.snake.entity.SnakeTailPart;
import com.belriren.snake.map.BaseMap;
import com.belriren.snake.map.MapData;
import com.belriren.snake.map.SquareMap;
import com.belriren.snake.util.constants.SnakeConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The TYPE_ and COMMAND_ codes used unqualified in this class are not declared here, so they come
 * from the implemented interfaces.
 */
public class BaseLogic implements IController, SnakeConstants
{

    /**
     * Engine, scene, camera and activity are set once at construction and shared by every level.
     * The camera is cast to BoundCamera, so the engine has to be built with one.
     */
    protected Engine mEngine;
    protected Scene mScene;
    protected BoundCamera mCamera;
    protected SnakeGameActivity mActivity;

    /**
     * Background tile layer for the level, picked by map width in InitScene and posted for removal
     * from LAYER_BACKGROUND by resetNessary. It is one of the shared layers held in Resources, so
     * the same object is added again on later levels.
     */
    TMXLayer mUsedtmxlayer;

    /**
     * Grid the snake and elements live on. InitMap creates it only for the square map type and
     * resetNessary sets it to null, so every cell-to-pixel conversion needs InitMap to have run
     * first.
     */
    protected BaseMap mMap;
    /**
     * Grid size in cells across (H) and down (V), copied from the level info. They size the map,
     * pick the tile layer and set the camera bounds.
     */
    protected int mCellCountH;
    protected int mCellCountV;

    protected Snake mSnake;

    /**
     * Entities built from the level file that are not on the scene yet. They leave this list when
     * InitScene places appear group 0, when an eaten entity's next-element number names their
     * appear group, or, for HAPPY letters, when HandleHappy reveals them.
     */
    protected ArrayList<ICellEntity> mListNotUsedElements;
    /**
     * Elements on the scene that can be eaten. checkCollision looks for the head among them on
     * each step, and the movers timer shifts the ones with a move flag.
     */
    protected ArrayList<ICellEntity> mListShowedElements;
    /**
     * Eaten elements whose disappear group is not -1. They wait here until a step passes with
     * nothing eaten, and then HandleRemovedList decides whether their group was finished.
     */
    protected ArrayList<ICellEntity> mListRemovedElements;
    /**
     * Eaten elements that are done with. Only the big stone listener takes anything out of this
     * list, and it moves itself back onto the show list.
     */
    protected ArrayList<ICellEntity> mListDeadElements;
    /**
     * Speed tiles. They stay in this list for the whole level and fire on every step the head is
     * on them, instead of being eaten.
     */
    protected ArrayList<ICellEntity> mListMultiElements;
    /**
     * References to the five HAPPY letters. CreateCellEntity sets them, and each letter's listener
     * nulls its own when eaten. isHappyExist reads only these fields, so a letter absent from the
     * level file stays null and never holds back the end of the level.
     */
    protected ICellEntity mHappyH = null;
    protected ICellEntity mHappyA = null;
    protected ICellEntity mHappyP1 = null;
    protected ICellEntity mHappyP2 = null;
    protected ICellEntity mHappyY = null;

    /**
     * References to the SNAKE letters, set on creation and nulled when eaten. Each eaten one adds
     * one to mSnakeEatCount, which this class only increments.
     */
    protected ICellEntity mSnakeS = null;
    protected ICellEntity mSnakeN = null;
    protected ICellEntity mSnakeA = null;
    protected ICellEntity mSnakeK = null;
    protected ICellEntity mSnakeE = null;
    protected int mSnakeEatCount = 0;

    /**
     * Energy goal read from level info. Reaching it while no HAPPY letter is left ends the level
     * in the step timer.
     */
    protected int mTotalEnergy;
    /**
     * Energy gained this level, raised by squares, diamonds and finished square groups. It can
     * pass mTotalEnergy, and UpdateHud clamps it for the bar.
     */
    protected int mCurEnergy;
    protected int mCurState = STATE_PREPARE;
    /**
     * resetNessary never resets the score, so it carries on from one level to the next in the same
     * object.
     */
    protected int mScore = 0;
    /**
     * Multiplier on square and diamond points. It starts at 0 on a fresh object. HandleRemovedList
     * adds mEatSquareContinousCount to it when a square group is finished and sets it to 1 when a
     * group is left unfinished. resetNessary leaves it alone.
     */
    protected int mScoreFactor;
    protected int mCurLevel = 0;


	/**
	 * Seconds per step, indexed by mMoveSpeed: 60 values falling by 0.01 from 0.69 at index 0 to
	 * 0.10 at index 59, so a higher index means a faster snake. Index 34, the normal speed, gives
	 * 0.35 s, and the long-press index 54 gives 0.15 s.
	 */
	final float[] SPEEDS = { 0.69f, 0.68f, 0.67f, 0.66f, 0.65f, 0.64f, 0.63f,
			0.62f, 0.61f, 0.60f,
			0.59f, 0.58f, 0.57f, 0.56f, 0.55f, 0.54f, 0.53f, 0.52f, 0.51f,
			0.50f, // 10
			0.49f, 0.48f, 0.47f, 0.46f, 0.45f, 0.44f, 0.43f, 0.42f, 0.41f,
			0.40f, // 20
			0.39f, 0.38f, 0.37f, 0.36f, 0.35f, 0.34f, 0.33f, 0.32f, 0.31f,
			0.30f, // 30
			0.29f, 0.28f, 0.27f, 0.26f, 0.25f, 0.24f, 0.23f, 0.22f, 0.21f,
			0.20f, // 40
			0.19f, 0.18f, 0.17f, 0.16f, 0.15f, 0.14f, 0.13f, 0.12f, 0.11f,
			0.10f // 50
	};
	/**
	 * Current index into SPEEDS. Every method that changes it keeps it within 0 to 59 before
	 * mStepTime is read from the table.
	 */
	protected int mMoveSpeed = SPEED_NORMAL_INDEX;

    /**
     * Step length in seconds. This initializer reads SPEEDS and mMoveSpeed, so both have to stay
     * declared above it. The step timer compares its own period with this value on each tick to
     * pick up speed changes.
     */
    protected float mStepTime = SPEEDS[mMoveSpeed];
    /**
     * Seconds left. Each running step lowers it by mStepTime and each circle raises it by 20.
     * Below 0 the game is over, and under 10 the time icon switches tile.
     */
    protected float mTime;
    /**
     * Level length in seconds, which is the full width of the time bar. mTime may exceed it after
     * circles, and UpdateHud clamps the bar.
     */
    protected float mTotalTime;
    /**
     * Only the life bonus listener changes it in this class.
     */
    protected int mLifes = 1;
    /**
     * Score bands copied from the level info by InitMap.
     */
    protected int mScoreExcellent = 3000;
    protected int mScoreGood = 2000;
    protected int mScoreNotVeryGood = 10;
    /**
     * Rows of the level file, 11 ints each. ProduceElementByArray checks random placements against
     * it, so it must be loaded before elements are made.
     */
    protected int[][] mCurLevelElementInfo;
    /**
     * The level's row in MapData.mLevelInfo, read through the LEVELINFO_ indexes.
     */
    protected int[] mCurLevelInfo;

    /**
     * True exactly when the last checkCollision ate an element. HandleRemovedList acts only on a
     * step where it is false, so eating on several steps in a row counts as one sweep.
     */
    protected boolean mContinous = false;

    /**
     * Starting cell of the snake's head, from level info.
     */
    protected int mSnakeInitX = 2;
    protected int mSnakeInitY = 2;

    protected HUD mHud;
    protected Sprite mControlFingerIndicator;
    protected ChangeableText mControlFingerIndicatorText;
    protected Sprite mSnakeHeadIndicator;
    protected Sprite mSmallmap;
    protected AnimatedSprite mHappyHIndicator;
    protected AnimatedSprite mHappyAIndicator;
    protected AnimatedSprite mHappyP1Indicator;
    protected AnimatedSprite mHappyP2Indicator;
    protected AnimatedSprite mHappyYIndicator;
    protected TiledSprite mCross;
    protected TiledSprite mButton_Pause;
    protected ChangeableText mLifesText;
    /**
     * Border decorations built once and kept so unLoadResource can free their vertex buffers.
     */
    protected ArrayList<Sprite> mListBound;
    Sprite mHudWood0;
    Sprite mHudWood1;
    Sprite mHudWood2;
    AnimatedSprite mHudtime1;
    Sprite mHudtime2;
    Sprite mHudEnergy1;
    Sprite mHudEnergy2;
    protected Sprite mEnergyProcess;
    protected Sprite mTimeProcess;
    protected ChangeableText mScoreText;
    protected ChangeableText mScoreFactorIndicator;
    protected ChangeableText mIndicatorText;
    /**
     * Whether the small map is shown. mCross toggles it, and ReInitHud turns it back on for every
     * level.
     */
    protected boolean bSmallmapEnable = true;

    /**
     * Floating texts drawn near the snake's head on the scene's LAYER_SNAKE. InitScene makes new
     * ones for each level, so they are null until the first level, and the remove and unload code
     * checks for that first.
     */
    protected ChangeableText mScoreTextIndicator;
    protected ChangeableText mScoreTextIndicator2;
    protected ChangeableText mEnergyTextIndicator;
    protected ChangeableText mTimeTextIndicator;

    /**
     * Steps counted since this object was built. resetNessary does not clear it, so the sixth-step
     * tutorial check and the turn blocking in IgnoreFlingIfNeed use the count over every level
     * played with this object.
     */
    protected int mMoveCount = 0;
    /**
     * When true, InitScene puts every element on the scene whatever its appear group. It starts
     * false here.
     */
    protected boolean bCheckMap = false;

    protected GameOverLayer mGameOverLayer;

    /**
     * Set by doLongPressSpeedUp and cleared by any accepted turn. While it is true, each step
     * starts by setting the speed index to 54.
     */
    private boolean mLongPressSpeedUp = false;

    /**
     * Heading of the new snake. InitMap picks it from the level number, and resetNessary sets it
     * back to east.
     */
    Direction mInitDirection = Direction.EAST;

    /**
     * Head position in pixels before and after each step, plus a sixteenth of the difference. The
     * step timer works this out with integer division: a 40 pixel move gives dltx 2, and the
     * remainder of 8 is dropped.
     */
    private int srcCx;
    private int srcCy;
    private int dstCx;
    private int dstCy;
    private int dltx;
    private int dlty;
    private static int DELTA_COUNT = 16;
    private boolean bNeedCenter = false;
    private int dltcount;
    /**
     * Added to mScoreFactor whenever a square group is finished. HandleRemovedList sets it to 1
     * when a group is left unfinished.
     */
    private int mEatSquareContinousCount = 1;

    /**
     * Fixed seed. The constructor replaces this Random with one seeded from its first draw, so the
     * sequence of border pieces, placements and animal moves is the same on every run.
     */
    Random mRandom = new Random(123987546l);

    private static final String LOG_TAG = "BaseLogic";

    /**
     * Game states. Only resetNessary and changeGameState assign them, and the timers act only in
     * STATE_RUNNING.
     */
    static final int STATE_PREPARE = 0;
    static final int STATE_RUNNING = 1;
    static final int STATE_PAUSE = 2;

    /**
     * Speed tile step of 4 indexes: one speed-up from normal goes from 34 to 38, which changes the
     * step from 0.35 s to 0.31 s.
     */
    private static final int SPEEDINDEXSTEP = 4;
    private static final int SPEED_NORMAL_INDEX = 34;
    private static final int SPEED_MIN_INDEX = 0;
    private static final int SPEED_MAX_INDEX = 59;
    /**
     * Long-press speed index, giving 0.15 s per step.
     */
    private static final int LONGPRESSSPEED = 54;

    /**
     * Effects applied by the listeners in CreateCellEntity. The stone scores are negative, and the
     * REMOVE_ counts are what the stone listeners pass to mSnake.Remove.
     */
    private static final int ENERGY_DIAMOND = 1;
    private static final int ENERGY_SQUARE = 1;
    /**
     * Bonus energy for finishing a whole square group, given once per HandleRemovedList sweep that
     * finishes one.
     */
    private static final int ENERGY_SQUARE_GROUP = 50;
    private static final int GROW_DIAMOND = 1;
    private static final int GROW_MOUSE = 10;
    private static final int GROW_START = 6;
    private static final int REMOVE_BIGSTONE = 5;
    private static final int REMOVE_LITTLESTONE = 1;
    private static final int SCORE_BIGSTONE = -100;
    private static final int SCORE_CIRCLE = 50;
    private static final int SCORE_DIAMOND = 10;
    private static final int SCORE_LITTLESTONE = -10;
    private static final int SCORE_MOUSE = 100;
    private static final int SCORE_SQUARE = 5;
    protected static final int SCORE_TIME = 10;
    private static final int TIME_CIRCLE = 20;
    /**
     * Seconds left below which the time icon switches to its warning tile.
     */
    private static final int WARNNING_LEAVING_TIME = 10;

    /**
     * Indexes into the scene's layers: the tile map, the elements, and the snake with its floating
     * texts.
     */
    private static final int LAYER_BACKGROUND = 0;
    private static final int LAYER_FOOD = 1;
    private static final int LAYER_SNAKE = 2;

    public static final int LAYER_COUNT = 3;

    /**
     * Builds the HUD once. Later levels reuse it and only reset its state in ReInitHud. InitHud
     * reads texture regions and fonts from Resources here, so those have to be loaded before
     * construction.
     */
    public BaseLogic(Engine eng, Scene scene, SnakeGameActivity activity)
    {
        mRandom = new Random(mRandom.nextInt());
        mEngine = eng;
        mScene = scene;
        mCamera = (BoundCamera) mEngine.getCamera();
        mActivity = activity;

        mListNotUsedElements = new ArrayList<ICellEntity>();
        mListShowedElements = new ArrayList<ICellEntity>();
        mListRemovedElements = new ArrayList<ICellEntity>();
        mListDeadElements = new ArrayList<ICellEntity>();
        mListMultiElements = new ArrayList<ICellEntity>();

        InitHud();
    }

    /**
     * Tears down the previous level while keeping the HUD. Scene entities are removed through
     * DeleteRunnable on the update thread, while their vertex buffers are unloaded at once. The
     * runnables hold their own references, so clearing the lists afterwards does not stop the
     * removal. mScore, mScoreFactor, mLifes and mMoveCount are left as they are.
     */
    protected void resetNessary()
    {
        this.mCurState = STATE_PREPARE;

        mHappyH = null;
        mHappyA = null;
        mHappyP1 = null;
        mHappyP2 = null;
        mHappyY = null;

        mCurEnergy = 0;

        mMoveSpeed = SPEED_NORMAL_INDEX;
        mStepTime = SPEEDS[mMoveSpeed];
        mLongPressSpeedUp = false;

        mActivity.runOnUpdateThread(new DeleteRunnable(mUsedtmxlayer, LAYER_BACKGROUND));

        // The same removal runs over the four lists whose entities may be on the food layer.
        // mListNotUsedElements is only cleared, because its entities were never added to the
        // scene.
        Iterator<ICellEntity> it = mListShowedElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            AnimatedSprite tmpS = entity.GetSprite();

            mActivity.runOnUpdateThread(new DeleteRunnable(tmpS, LAYER_FOOD));
            BufferObjectManager.getActiveInstance().unloadBufferObject(tmpS.getVertexBuffer());
        }

        it = mListRemovedElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            AnimatedSprite tmpS = entity.GetSprite();

            mActivity.runOnUpdateThread(new DeleteRunnable(tmpS, LAYER_FOOD));
            BufferObjectManager.getActiveInstance().unloadBufferObject(tmpS.getVertexBuffer());
        }

        it = mListDeadElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            AnimatedSprite tmpS = entity.GetSprite();

            mActivity.runOnUpdateThread(new DeleteRunnable(tmpS, LAYER_FOOD));
            BufferObjectManager.getActiveInstance().unloadBufferObject(tmpS.getVertexBuffer());
        }

        it = mListMultiElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            AnimatedSprite tmpS = entity.GetSprite();

            mActivity.runOnUpdateThread(new DeleteRunnable(tmpS, LAYER_FOOD));
            BufferObjectManager.getActiveInstance().unloadBufferObject(tmpS.getVertexBuffer());
        }

        // mSnake is null before the first level.
        if (mSnake != null)
        {
            this.mSnake.unLoadResource();
            mActivity.runOnUpdateThread(new DeleteRunnable(this.mSnake, LAYER_SNAKE));
        }

        // Drops the old level's touch areas, child scene and timers, so the old game loop stops
        // before registerGameLoop adds a new one.
        mScene.clearTouchAreas();
        mScene.clearChildScene();
        mScene.clearUpdateHandlers();
        mListNotUsedElements.clear();
        mListShowedElements.clear();
        mListRemovedElements.clear();
        mListDeadElements.clear();
        mListMultiElements.clear();
        mMap = null;
        mSnake = null;
        mCurLevelElementInfo = null;
        mCurLevelInfo = null;
        mContinous = false;
        bNeedCenter = false;

        // The text indicators exist only after a first InitScene.
        if (mScoreTextIndicator != null)
        {
            mActivity.runOnUpdateThread(new DeleteRunnable(mScoreTextIndicator, LAYER_SNAKE));
            mActivity.runOnUpdateThread(new DeleteRunnable(mScoreTextIndicator2, LAYER_SNAKE));
            mActivity.runOnUpdateThread(new DeleteRunnable(mEnergyTextIndicator, LAYER_SNAKE));
            mActivity.runOnUpdateThread(new DeleteRunnable(mTimeTextIndicator, LAYER_SNAKE));
            
            BufferObjectManager.getActiveInstance().unloadBufferObject(this.mScoreTextIndicator.getVertexBuffer());
            BufferObjectManager.getActiveInstance().unloadBufferObject(this.mScoreTextIndicator2.getVertexBuffer());
            BufferObjectManager.getActiveInstance().unloadBufferObject(this.mEnergyTextIndicator.getVertexBuffer());
            BufferObjectManager.getActiveInstance().unloadBufferObject(this.mTimeTextIndicator.getVertexBuffer());
        }

        mInitDirection = Direction.EAST;

        System.gc();
    }

    public boolean IsRunning()
    {
        return (this.mCurState == STATE_RUNNING);
    }

    /**
     * Levels above 11 are clamped to 11. The order matters. resetNessary clears the previous
     * level. InitMap builds mMap and the element lists that InitScene then puts on the scene. The
     * loop is registered on the fresh scene. changeGameState(COMMAND_START) moves the just-reset
     * state to STATE_RUNNING. Returns false if the level file cannot be read, with the old level
     * already torn down.
     */
    public boolean Play(int level)
    {
        Log.i(LOG_TAG, "level:" + level);

        mCurLevel = level > 11 ? 11 : level;

        // The loading scene is shown and the HUD is hidden with no touch areas while the level
        // builds, so the pause and map buttons cannot fire on a half-built level. ReInitHud shows
        // the HUD again and registers both buttons.
        mActivity.SetSubLoadingScene();
        mHud.clearTouchAreas();
        mHud.setVisible(false);

        this.resetNessary();

        try
        {
            this.InitMap(mCurLevel);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        this.InitScene(mCurLevel);
        registerGameLoop();

        this.changeGameState(COMMAND_START);
        mEngine.setScene(mScene);
        return true;
    }


    /**
     * The stop command only acts on a running game.
     */
    public boolean Stop()
    {
        this.changeGameState(COMMAND_STOP);
        return true;
    }

    public boolean Pause()
    {
        // Pause and Resume go through changeGameState, so the pause button and the tutorial's
        // pause and resume follow the same state rules.
        this.changeGameState(COMMAND_PAUSE);
        return true;
    }

    public boolean Resume()
    {
        this.changeGameState(COMMAND_RESUME);
        return true;
    }

    /**
     * Turns are dropped during the tutorial window checked by IgnoreFlingIfNeed. An accepted turn
     * ends long-press speed-up even when the game is not running, and the snake turns only in
     * STATE_RUNNING.
     */
    public void TurnLeft()
    {
        if (IgnoreFlingIfNeed())
        {
            return;
        }

        mLongPressSpeedUp = false;
        if (mCurState == STATE_RUNNING)
        {
            mSnake.TurnLeft();
        }
    }
    public void TurnRight()
    {
        if (IgnoreFlingIfNeed())
        {
            return;
        }

        mLongPressSpeedUp = false;
        if (mCurState == STATE_RUNNING)
        {
            mSnake.TurnRight();
        }
    }
    /**
     * Needs a level in play, because mSnake is null before the first Play and after resetNessary.
     */
    public Direction getDirection()
    {
        return mSnake.getDirection();
    }
    /**
     * Only the step timer reads the flag, so the faster speed starts on the next step. A turn
     * clears it.
     */
    public void doLongPressSpeedUp(boolean longpress)
    {
        mLongPressSpeedUp = longpress;
    }
    /**
     * Frees the vertex buffers of the snake, the game-over layer, every HUD sprite and every
     * element in the four on-scene lists, without removing anything from the scene.
     * mListNotUsedElements is not touched, because its sprites were never added. Before any level
     * the lists are empty and the indicator check skips the texts.
     */
    public void unLoadResource()
    {
        if (this.mSnake != null)
        {
            this.mSnake.unLoadResource();
        }
        mGameOverLayer.unLoadResource();

        BufferObjectManager.getActiveInstance().unloadBufferObject(mButton_Pause.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mScoreText.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mTimeProcess.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mEnergyProcess.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mSmallmap.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mSnakeHeadIndicator.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mCross.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHappyHIndicator.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHappyAIndicator.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHappyP1Indicator.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHappyP2Indicator.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHappyYIndicator.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mLifesText.getVertexBuffer());

        BufferObjectManager.getActiveInstance().unloadBufferObject(mHudWood0.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHudWood1.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHudWood2.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHudtime1.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHudtime2.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHudEnergy1.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mHudEnergy2.getVertexBuffer());

        BufferObjectManager.getActiveInstance().unloadBufferObject(mScoreFactorIndicator.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mIndicatorText.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mControlFingerIndicator.getVertexBuffer());
        BufferObjectManager.getActiveInstance().unloadBufferObject(mControlFingerIndicatorText.getVertexBuffer());

        Iterator<Sprite> itbound = mListBound.iterator();
        while (itbound.hasNext())
        {
            Sprite bound = itbound.next();
            BufferObjectManager.getActiveInstance().unloadBufferObject(bound.getVertexBuffer());
        }

        Iterator<ICellEntity> it = mListShowedElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            AnimatedSprite tmpS = entity.GetSprite();

            BufferObjectManager.getActiveInstance().unloadBufferObject(tmpS.getVertexBuffer());
        }

        it = mListRemovedElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            AnimatedSprite tmpS = entity.GetSprite();

            BufferObjectManager.getActiveInstance().unloadBufferObject(tmpS.getVertexBuffer());
        }

        it = mListDeadElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            AnimatedSprite tmpS = entity.GetSprite();

            BufferObjectManager.getActiveInstance().unloadBufferObject(tmpS.getVertexBuffer());
        }

        it = mListMultiElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            AnimatedSprite tmpS = entity.GetSprite();

            BufferObjectManager.getActiveInstance().unloadBufferObject(tmpS.getVertexBuffer());
        }

        if (mScoreTextIndicator != null)
        {
            BufferObjectManager.getActiveInstance().unloadBufferObject(this.mScoreTextIndicator.getVertexBuffer());
            BufferObjectManager.getActiveInstance().unloadBufferObject(this.mScoreTextIndicator2.getVertexBuffer());
            BufferObjectManager.getActiveInstance().unloadBufferObject(this.mEnergyTextIndicator.getVertexBuffer());
            BufferObjectManager.getActiveInstance().unloadBufferObject(this.mTimeTextIndicator.getVertexBuffer());
        }
    }

    /**
     * Counts every line of the asset, comment and blank lines included, to give
     * LoadMapDataFromFile an upper bound on its rows. The asset is then opened a second time for
     * the real read.
     */
    private int getTotalLines(String fileName) throws IOException
    {
        InputStream is = mActivity.getAssets().open(fileName);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        String strLine = br.readLine();
        int totalLines = 0;

        while (strLine != null)
        {
            totalLines++;

            strLine = br.readLine();
        }
        br.close();

        return totalLines;
    }

    /**
     * Maps a type name from the level file to its code. An unknown name is logged and read as
     * TYPE_SQUARE, so a misspelled row still becomes a square.
     */
    private int changeType(String type)
    {
        int itype = TYPE_SQUARE;
        if (type.equals("TYPE_SQUARE"))
        {
            itype = TYPE_SQUARE;
        }
        else if (type.equals("TYPE_DIAMOND"))
        {
            itype = TYPE_DIAMOND;
        }
        else if (type.equals("TYPE_CIRCLE"))
        {
            itype = TYPE_CIRCLE;
        }
        else if (type.equals("TYPE_BIGSTONE"))
        {
            itype = TYPE_BIGSTONE;
        }
        else if (type.equals("TYPE_LITTLESTONE"))
        {
            itype = TYPE_LITTLESTONE;
        }
        else if (type.equals("TYPE_FROG"))
        {
            itype = TYPE_FROG;
        }
        else if (type.equals("TYPE_MOUSE"))
        {
            itype = TYPE_MOUSE;
        }
        else if (type.equals("TYPE_LIFEBONUS"))
        {
            itype = TYPE_LIFEBONUS;
        }
        else if (type.equals("TYPE_HAPPYH"))
        {
            itype = TYPE_HAPPYH;
        }
        else if (type.equals("TYPE_HAPPYA"))
        {
            itype = TYPE_HAPPYA;
        }
        else if (type.equals("TYPE_HAPPYP1"))
        {
            itype = TYPE_HAPPYP1;
        }
        else if (type.equals("TYPE_HAPPYP2"))
        {
            itype = TYPE_HAPPYP2;
        }
        else if (type.equals("TYPE_HAPPYY"))
        {
            itype = TYPE_HAPPYY;
        }
        else if (type.equals("TYPE_SNAKES"))
        {
            itype = TYPE_SNAKES;
        }
        else if (type.equals("TYPE_SNAKEN"))
        {
            itype = TYPE_SNAKEN;
        }
        else if (type.equals("TYPE_SNAKEA"))
        {
            itype = TYPE_SNAKEA;
        }
        else if (type.equals("TYPE_SNAKEK"))
        {
            itype = TYPE_SNAKEK;
        }
        else if (type.equals("TYPE_SNAKEE"))
        {
            itype = TYPE_SNAKEE;
        }
        else if (type.equals("TYPE_SPEEDUP"))
        {
            itype = TYPE_SPEEDUP;
        }
        else if (type.equals("TYPE_SPEEDDOWN"))
        {
            itype = TYPE_SPEEDDOWN;
        }
        else
        {
            Log.e(LOG_TAG, "Wrong Element Type" + type);
        }

        return itype;
    }

    /**
     * Reads the level asset into rows of 11 ints. Everything from the first '/' on a line is
     * dropped, spaces, tabs and braces are stripped, and empty lines are skipped. The array is
     * sized by the file's lines and cut back to the rows read, so comment and blank lines leave no
     * rows. A line with fewer than 11 fields is logged and then throws
     * ArrayIndexOutOfBoundsException. A non-numeric field throws NumberFormatException.
     */
    int[][] LoadMapDataFromFile(int level) throws IOException
    {
        String filename = MapData.mLevelName[level];

        int totalLines = getTotalLines(filename);

        Log.i(LOG_TAG, "level:" + level + " totalLines:" + totalLines + " filename:" + filename);

        // One row per file line, each 11 wide. Arrays.copyOf trims the unused rows at the end.
        int[][] elementsdata = new int[totalLines][11];
        Log.i(LOG_TAG, "elementsdata size:" + elementsdata.length);

        InputStream elementStream = mActivity.getAssets().open(filename);
        BufferedReader br = new BufferedReader(new InputStreamReader(elementStream));

        int line = 0;
        String strLine = br.readLine();
        while (strLine != null)
        {
            // strip comments, whitespace and braces
            int idx = strLine.indexOf("/");
            // Everything from the first slash is dropped, so line comments vanish along with
            // anything after a stray slash.
            if (idx != -1)
            {
                strLine = strLine.substring(0, idx);
            }

            strLine = strLine.replace(" ", "");
            strLine = strLine.replace("\t", "");
            strLine = strLine.replace("{", "");
            strLine = strLine.replace("}", "");

            if (!strLine.equals(""))
            {
                // For a line such as {TYPE_SQUARE, 3, 4, 0, 1, -1, 0, 0, 0, 0, 0}, // note, the
                // cleanup leaves TYPE_SQUARE,3,4,0,1,-1,0,0,0,0,0, and split drops the trailing
                // empty field, giving 11 fields.
                String[] strs = strLine.split(",");
                if (strs.length != 11)
                {
                    Log.e(LOG_TAG, "length of one element must be 11, not " + strs.length
                            + " line:" + line);
                }
                // Column 0 is the type name. Columns 1 to 10 are parsed as ints in the
                // ELEMENTINFO_ order that ProduceElementByArray reads.
                elementsdata[line][MapData.ELEMENTINFO_TYPE] = changeType(strs[MapData.ELEMENTINFO_TYPE]);
                for (int col = 1; col < 11; col++)
                {
                    elementsdata[line][col] = Integer.parseInt(strs[col]);
                }

                line++;
            }

            strLine = br.readLine();
        }

        Log.i(LOG_TAG, "elementsdata size real:" + line);

        // Comment and blank lines make these counts differ, so this only logs.
        if (line != totalLines)
        {
            Log.e(LOG_TAG, "Lines not equal, must check the level file");
        }

        br.close();

        return Arrays.copyOf(elementsdata, line);
    }

    /**
     * Loads the level's settings and builds its entities. mCurLevelElementInfo is assigned before
     * ProduceElementByArray because random placements are checked against it. mTime and mTotalTime
     * start equal.
     */
    protected void InitMap(int level) throws IOException
    {
        mCurLevelInfo = MapData.mLevelInfo[level];
        Log.i(LOG_TAG, "mCurLevelInfo size:" + mCurLevelInfo.length);

        /** 读通关信息 */
        mCurLevelElementInfo = LoadMapDataFromFile(level);
        Log.i(LOG_TAG, "mCurLevelElementInfo size:" + mCurLevelElementInfo.length);
        // Reading row 0 throws ArrayIndexOutOfBoundsException when the level file has no element
        // rows, so each level file needs at least one.
        Log.i(LOG_TAG, "mCurLevelElementInfo[0] size:" + mCurLevelElementInfo[0].length);
        mTotalEnergy = mCurLevelInfo[MapData.LEVELINFO_NEEDENERGY];
        this.mTotalTime = this.mTime = mCurLevelInfo[MapData.LEVELINFO_TOTALTIME];
        this.mCellCountH = mCurLevelInfo[MapData.LEVELINFO_CELLCOUNTH];
        this.mCellCountV = mCurLevelInfo[MapData.LEVELINFO_CELLCOUNTV];

        mSnakeInitX = mCurLevelInfo[MapData.LEVELINFO_SNAKE_X];
        mSnakeInitY = mCurLevelInfo[MapData.LEVELINFO_SNAKE_Y];
        mScoreExcellent = mCurLevelInfo[MapData.LEVELINFO_SCORE_EXCELLENT];
        mScoreGood = mCurLevelInfo[MapData.LEVELINFO_SCORE_GOOD];
        mScoreNotVeryGood = mCurLevelInfo[MapData.LEVELINFO_SCORE_NOTVERYGOOD];

        /** 这里简单的写有几个关卡需要蛇从北面开始 */
        if (level == 5 || level == 6 || level == 8)
        {
            // Levels 5, 6 and 8 face north, 7 and 9 face south, 11 faces west, and every other
            // level faces east.
            mInitDirection = Direction.NORTH;
        }
        else if (level == 7 || level == 9)
        {
            mInitDirection = Direction.SOUTH;
        }
        else if (level == 11)
        {
            mInitDirection = Direction.WEST;
        }
        else
        {
            mInitDirection = Direction.EAST;
        }

        // Only the square map type builds a map. For any other type, mMap keeps the null that
        // resetNessary left.
        if (mCurLevelInfo[MapData.LEVELINFO_MAPTYPE] == BaseMap.MAPTYPE_SQUARE)
        {
            mMap = new SquareMap(mCellCountH, mCellCountV);
        }

        this.ProduceElementByArray(mCurLevelElementInfo);
    }


    /**
     * Builds the decorative border on the HUD's top layer in two passes: pass 0 for the left edge,
     * and pass 1 for the right and bottom edges. Each piece is picked at random from a mushroom, a
     * stone or one of two fences. A fence also gets a matching grass sprite at the same spot and
     * rotation.
     */
    private void InitBoundAndSmallMap()
    {
        float scalefactor = 0.8f;
        float hudalpha0 = 0.65f;

        ILayer hudLayer = mHud.getTopLayer();

        for (int j = 0; j < 2; j++)
        {
            for (int i = 0; i < 8; i++)
            {
                float x, y;
                float rotatedegree = 0f;
                TextureRegion trgrass = null;
                TextureRegion trbound;

                switch (mRandom.nextInt(4))
                {
                case 0:
                    trbound = Resources.mTRHudMashroom;
                    break;
                case 1:
                    trbound = Resources.mTRHudStone;
                    break;
                case 2:
                    trbound = Resources.mTRHudFence0;
                    trgrass = Resources.mTRHudGrass0;
                    break;
                case 3:
                    trbound = Resources.mTRHudFence1;
                    trgrass = Resources.mTRHudGrass1;
                    break;
                default:
                    trbound = Resources.mTRHudFence0;
                    break;
                }

                // Side columns hold 8 pieces spaced 48 pixels apart (60 times 0.8), from y 0 to
                // 336. The left column sits at x -10 turned 90 degrees, and the right at x 602
                // (740 times 0.8 plus 10) turned 270.
                if (j == 0)
                {
                    x = (0 - 10f);
                    rotatedegree = 90;
                }
                else
                {
                    x = (740 * scalefactor) + 10;
                    rotatedegree = 270;
                }
                y = i * 60 * scalefactor;

                Sprite bound = new Sprite(x, y, trbound);
                bound.setAlpha(hudalpha0);
                bound.setRotation(rotatedegree);

                mListBound.add(bound);
                hudLayer.addEntity(bound);

                if (trgrass != null)
                {
                    Sprite grass = new Sprite(x, y, trgrass);
                    grass.setAlpha(hudalpha0);
                    grass.setRotation(rotatedegree);
                    mListBound.add(grass);
                    hudLayer.addEntity(grass);
                }
            }

            // Horizontal row of 12 pieces. Only pass 1 adds sprites, along the bottom at y 346
            // (420 times 0.8 plus 10) from x 0 to 528. Pass 0 still draws a random piece for each
            // slot, which changes the choices that follow.
            for (int i = 0; i < 12; i++)
            {
                float x, y;
                float rotatedegree = 0f;
                TextureRegion trgrass = null;
                TextureRegion trbound;

                switch (mRandom.nextInt(4))
                {
                case 0:
                    trbound = Resources.mTRHudMashroom;
                    break;
                case 1:
                    trbound = Resources.mTRHudStone;
                    break;
                case 2:
                    trbound = Resources.mTRHudFence0;
                    trgrass = Resources.mTRHudGrass0;
                    break;
                case 3:
                    trbound = Resources.mTRHudFence1;
                    trgrass = Resources.mTRHudGrass1;
                    break;
                default:
                    trbound = Resources.mTRHudFence0;
                    break;
                }

                if (j == 0)
                {
                    y = -10f;
                    x = (i + 1) * 60 * scalefactor;
                    rotatedegree = 180;
                }
                else
                {
                    y = 420 * scalefactor + 10;
                    x = i * 60 * scalefactor;
                    rotatedegree = 0;
                }

                if (j == 1)
                {
                    Sprite bound = new Sprite(x, y, trbound);
                    bound.setAlpha(hudalpha0);
                    bound.setRotation(rotatedegree);
                    mListBound.add(bound);
                    hudLayer.addEntity(bound);

                    if (trgrass != null)
                    {
                        Sprite grass = new Sprite(x, y, trgrass);
                        grass.setAlpha(hudalpha0);
                        grass.setRotation(rotatedegree);
                        mListBound.add(grass);
                        hudLayer.addEntity(grass);
                    }
                }
            }
        }

        // Small map panel at (478.4, 295.2), which is 598 and 369 times 0.8. The map button starts
        // on the same spot, and ReInitHud and the button restore exactly these numbers.
        mSmallmap = new Sprite(598f * scalefactor, 369f * scalefactor, Resources.mTRHudSmallmap);
        mSmallmap.setAlpha(0.6f);
        hudLayer.addEntity(mSmallmap);

        // Head and letter markers start at (494.4, 311.2) at quarter scale about their top left
        // corner, and UpdateHud moves them over the panel. The letter markers stay hidden until
        // their letter is on the scene.
        this.mSnakeHeadIndicator = new Sprite(618f * scalefactor, 389f * scalefactor, Resources.mTRHudLifes);
        mSnakeHeadIndicator.setScale(0.25f);
        mSnakeHeadIndicator.setScaleCenter(0, 0);
        hudLayer.addEntity(mSnakeHeadIndicator);

        mHappyHIndicator = new AnimatedSprite(618f * scalefactor, 389f * scalefactor, Resources.mTTRHappyH);
        mHappyHIndicator.setScale(0.25f);
        mHappyHIndicator.setScaleCenter(0, 0);
        mHappyHIndicator.setVisible(false);
        hudLayer.addEntity(mHappyHIndicator);

        mHappyAIndicator = new AnimatedSprite(618f * scalefactor, 389f * scalefactor, Resources.mTTRHappyA);
        mHappyAIndicator.setScale(0.25f);
        mHappyAIndicator.setScaleCenter(0, 0);
        mHappyAIndicator.setVisible(false);
        hudLayer.addEntity(mHappyAIndicator);

        mHappyP1Indicator = new AnimatedSprite(618f * scalefactor, 389f * scalefactor, Resources.mTTRHappyP1);
        mHappyP1Indicator.setScale(0.25f);
        mHappyP1Indicator.setScaleCenter(0, 0);
        mHappyP1Indicator.setVisible(false);
        hudLayer.addEntity(mHappyP1Indicator);

        mHappyP2Indicator = new AnimatedSprite(618f * scalefactor, 389f * scalefactor, Resources.mTTRHappyP2);
        mHappyP2Indicator.setScale(0.25f);
        mHappyP2Indicator.setScaleCenter(0, 0);
        mHappyP2Indicator.setVisible(false);
        hudLayer.addEntity(mHappyP2Indicator);

        mHappyYIndicator = new AnimatedSprite(618f * scalefactor, 389f * scalefactor, Resources.mTTRHappyY);
        mHappyYIndicator.setScale(0.25f);
        mHappyYIndicator.setScaleCenter(0, 0);
        mHappyYIndicator.setVisible(false);
        hudLayer.addEntity(mHappyYIndicator);

        // Map toggle button, which acts only on a finger lift. Hiding moves the button to (588,
        // 336) with tile 1 and hides the panel and every marker. Showing restores (478.4, 295.2)
        // with tile 0 and shows the panel and head marker, leaving the letter markers for
        // UpdateHud to show on the next step. It returns true for every touch.
        mCross = new TiledSprite(598f * scalefactor, 369f * scalefactor, Resources.mTTRHudCross) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                    float pTouchAreaLocalY)
            {
                Log.i(LOG_TAG, "TouchEvent-mCross:" + pSceneTouchEvent.getAction());
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    if (bSmallmapEnable)
                    {
                        bSmallmapEnable = false;

                        mCross.setCurrentTileIndex(1);
                        mCross.setPosition(588f, 336f);
                        mSmallmap.setVisible(false);
                        mSnakeHeadIndicator.setVisible(false);
                        mHappyHIndicator.setVisible(false);
                        mHappyAIndicator.setVisible(false);
                        mHappyP1Indicator.setVisible(false);
                        mHappyP2Indicator.setVisible(false);
                        mHappyYIndicator.setVisible(false);
                    }
                    else
                    {
                        bSmallmapEnable = true;

                        mCross.setCurrentTileIndex(0);
                        mCross.setPosition(478.4f, 295.2f);
                        mSmallmap.setVisible(true);
                        mSnakeHeadIndicator.setVisible(true);
                    }

                    Log.i(LOG_TAG, "mCross:" + "onAreaTouched");
                }

                return true;
            }
        };
        mCross.setCurrentTileIndex(0);
        mCross.setAlpha(hudalpha0);
        mCross.setScale(1.5f);
        hudLayer.addEntity(mCross);

        mHud.registerTouchArea(mCross);
        mHud.setTouchAreaBindingEnabled(true);
    }
    /**
     * Builds the HUD: three wood boards in a row at y 16 holding the score, time bar and energy
     * bar, hidden texts for the score factor, the level 0 hint and the tutorial, the pause button,
     * the lives text and the game-over layer. The small map and border come first through
     * InitBoundAndSmallMap, which needs mListBound created.
     */
    protected void InitHud()
    {
        this.mHud = new HUD();

        mListBound = new ArrayList<Sprite>();
        InitBoundAndSmallMap();

        float scalefactor = 0.8f;
        float hudalpha0 = 0.65f;

        ILayer hudLayer = mHud.getTopLayer();

        this.mHudWood0 = new Sprite(100f * scalefactor, 20f * scalefactor, Resources.mTRHudWood);
        mHudWood0.setAlpha(hudalpha0);
        mHudWood0.setScale(1.3f, 1.0f);

        // Each board is placed 12 or 16 pixels (15 or 20 times 0.8) past the previous board's
        // scaled width, so the 1.3 and 1.1 horizontal stretches push the next board along.
        this.mHudWood1 = new Sprite(mHudWood0.getX() + mHudWood0.getWidthScaled() + 15f * scalefactor,
                20f * scalefactor, Resources.mTRHudWood);
        mHudWood1.setAlpha(hudalpha0);
        mHudWood1.setScale(1.1f, 1.0f);

        this.mHudWood2 = new Sprite(mHudWood1.getX() + mHudWood1.getWidthScaled() + 20f * scalefactor,
                20f * scalefactor, Resources.mTRHudWood);
        mHudWood2.setAlpha(hudalpha0);

        hudLayer.addEntity(mHudWood0);
        hudLayer.addEntity(mHudWood1);
        hudLayer.addEntity(mHudWood2);

        // The capacity is the length of Score: XXXXXXX, 14 characters, so the word Score with its
        // space plus up to 8 digits fits.
        mScoreText = new ChangeableText(mHudWood0.getX() - 12f * scalefactor,
                25f * scalefactor, Resources.mFont, "Score " + this.mScore, "Score: XXXXXXX".length());
        mScoreText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mScoreText.setAlpha(hudalpha0);
        Log.i(LOG_TAG, "wood0 x:" + this.mHudWood0.getX() + " y:" + this.mHudWood0.getY() + "score x:"
                + this.mScoreText.getX() + " y:" + this.mScoreText.getY());
        hudLayer.addEntity(mScoreText);

        mHudtime1 = new AnimatedSprite(mHudWood1.getX() + 0f * scalefactor, 28f * scalefactor, Resources.mTTRHudTime);
        mHudtime1.setCurrentTileIndex(0);
        mHudtime1.setAlpha(hudalpha0);
        hudLayer.addEntity(mHudtime1);

        mHudtime2 = new Sprite(mHudtime1.getX() + mHudtime1.getWidth() - 3f * scalefactor, 32f * scalefactor,
                Resources.mTRHudWoodin);
        mHudtime2.setAlpha(hudalpha0);
        hudLayer.addEntity(mHudtime2);

        /** 这个是用来显示剩余时间的 */
        mTimeProcess = new Sprite(mHudtime2.getX(), 32f * scalefactor, Resources.mTRHudGreenprocess);
        mTimeProcess.setAlpha(hudalpha0);
        hudLayer.addEntity(mTimeProcess);

        mHudEnergy1 = new Sprite(mHudWood2.getX() + 4f * scalefactor, 16f * scalefactor, Resources.mTRHudLifes);
        mHudEnergy1.setAlpha(hudalpha0);
        hudLayer.addEntity(mHudEnergy1);

        mHudEnergy2 = new Sprite(mHudEnergy1.getX() + mHudEnergy1.getWidth() - 6f * scalefactor,
                32f * scalefactor, Resources.mTRHudWoodin);
        mHudEnergy2.setAlpha(hudalpha0);
        hudLayer.addEntity(mHudEnergy2);

        /** 这个是用来显示能量的 */
        mEnergyProcess = new Sprite(mHudEnergy2.getX(), 32f * scalefactor, Resources.mTRHudRedprocess);
        mEnergyProcess.setAlpha(hudalpha0);
        // The energy bar starts empty, and UpdateHud sets its width from mCurEnergy against its
        // base width.
        mEnergyProcess.setWidth(0);
        hudLayer.addEntity(mEnergyProcess);

        // Score factor banner. Its capacity of 5 characters holds x plus up to 4 digits.
        mScoreFactorIndicator = new ChangeableText(0f,
                0f,
                Resources.mFont3, "1", "XXXXX".length());
        mScoreFactorIndicator.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mScoreFactorIndicator.setScale(0.1f);
        mScoreFactorIndicator.setVisible(false);
        hudLayer.addEntity(mScoreFactorIndicator);

        // Hint shown on level 0 when a HAPPY letter appears, with 50 characters of capacity.
        mIndicatorText = new ChangeableText(0f,
                0f,
                Resources.mFont, "You must eat H A P P Y to clear the level", 50);
        mIndicatorText.setScale(0.1f);
        mIndicatorText.setVisible(false);
        hudLayer.addEntity(mIndicatorText);

        // Tutorial caption. PresentTutorial later sets the 22 character text Long Press to Speed
        // Up, which fits the 25 character capacity.
        mControlFingerIndicatorText = new ChangeableText(0f,
                0f,
                Resources.mFont, "Turn Right", 25);
        mControlFingerIndicatorText.setVisible(false);
        hudLayer.addEntity(mControlFingerIndicatorText);

        mControlFingerIndicator = new Sprite(0f, 0f, Resources.mTRHudFinger);
        mControlFingerIndicator.setAlpha(hudalpha0);
        mControlFingerIndicator.setVisible(false);
        hudLayer.addEntity(mControlFingerIndicator);

        /** 按钮 */
        mButton_Pause = new TiledSprite(0f * scalefactor, 0f * scalefactor, Resources.mTTRHudPlaystop) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                    float pTouchAreaLocalY)
            {
                Log.i(LOG_TAG, "TouchEvent-mButton_Pause:" + pSceneTouchEvent.getAction());
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    int idx = 0;
                    if (mCurState == STATE_RUNNING)
                    {
                        BaseLogic.this.Pause();

                        setScale(2f);
                        setPosition((mCamera.getWidth() - getWidth()) / 2, (mCamera.getHeight() - getHeight()) / 2);
                        idx = 0;

                        BaseLogic.this.mActivity.stopBackGroudMusic();
                    }
                    else if (mCurState == STATE_PAUSE)
                    {
                        BaseLogic.this.Resume();

                        setScale(1f);
                        setPosition(0f, 0f);
                        idx = 1;

                        BaseLogic.this.mActivity.playBackGroudMusic();
                    }

                    setCurrentTileIndex(idx);
                    Log.i("mButton_Pause", "mCross:" + "onAreaTouched");
                }

                return true;
            }
        };
        // Starts on tile 1, the in-play tile.
        mButton_Pause.setCurrentTileIndex(1);
        mButton_Pause.setAlpha(hudalpha0);
        mHud.registerTouchArea(mButton_Pause);
        mHud.setTouchAreaBindingEnabled(true);
        hudLayer.addEntity(mButton_Pause);

        // 显示蛇的个数
        mLifesText = new ChangeableText(mHudEnergy1.getX() + mHudEnergy1.getWidth(), mHudEnergy1.getY()
                + mHudEnergy1.getHeight() - 20, Resources.mFont, "x 3", "XXXXX".length());
        mLifesText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mLifesText.setScale(hudalpha0);
        mLifesText.setColor(1f, 0f, 0f);
        mLifesText.setVisible(false);
        hudLayer.addEntity(mLifesText);

        // The game-over layer is added hidden and not updating, and ReInitHud returns it to that
        // state each level.
        mGameOverLayer = new GameOverLayer();
        hudLayer.addEntity(mGameOverLayer);
        mGameOverLayer.setVisible(false);
        mGameOverLayer.setIgnoreUpdate(true);
    }
    /**
     * Puts the shared HUD back to its start-of-level look: small map on, markers hidden, both
     * buttons in their home spots and tiles, time icon on its normal tile, score text cleared and
     * energy bar empty. Play cleared the HUD's touch areas, so both buttons are registered again
     * here before the HUD is shown.
     */
    protected void ReInitHud()
    {
        this.bSmallmapEnable = true;

        this.mSmallmap.setVisible(true);
        this.mSnakeHeadIndicator.setPosition(494.4f, 311.2f);

        mHappyHIndicator.setVisible(false);
        mHappyAIndicator.setVisible(false);
        mHappyP1Indicator.setVisible(false);
        mHappyP2Indicator.setVisible(false);
        mHappyYIndicator.setVisible(false);

        mCross.setCurrentTileIndex(0);
        mCross.setPosition(478.4f, 295.2f);

        mHudtime1.setCurrentTileIndex(0);

        this.mButton_Pause.setScale(1f);
        this.mButton_Pause.setPosition(0f, 0f);
        this.mButton_Pause.setCurrentTileIndex(1);

        this.mScoreText.setText("Score ");
        this.mEnergyProcess.setWidth(0);

        mHud.clearTouchAreas();
        mHud.registerTouchArea(mButton_Pause);
        mHud.registerTouchArea(mCross);
        mHud.setTouchAreaBindingEnabled(true);
        mHud.setVisible(true);
        mGameOverLayer.setVisible(false);
        mGameOverLayer.setIgnoreUpdate(true);
    }
    /**
     * Places the level on the scene and points the camera at it. It needs mMap, the cell counts
     * and mListNotUsedElements from InitMap.
     */
    protected void InitScene(int level)
    {
        this.mScene.setBackgroundEnabled(true);
        this.mScene.setBackground(new ColorBackground(0.0118f, 0.5494f, 0.2275f));

        {
            // 使用tmx
            if (this.mCellCountH == 32)
            {
                // A map 32 or 44 cells wide gets the layer of that size, and any other width falls
                // back to the 32 cell layer.
                this.mUsedtmxlayer = Resources.mTMXLayer32_32;
            }
            else if (this.mCellCountH == 44)
            {
                this.mUsedtmxlayer = Resources.mTMXLayer44_44;
            }
            else
            {
                this.mUsedtmxlayer = Resources.mTMXLayer32_32; // 要设置一个
            }

            mScene.getLayer(LAYER_BACKGROUND).addEntity(mUsedtmxlayer);
        }

        // The snake starts at the level's start cell facing mInitDirection, and then grows by
        // GROW_START, 6, before the first step.
        mSnake = new Snake(mActivity, mMap, mInitDirection, mSnakeInitX, mSnakeInitY, Resources.mTTRSnakeHead,
                Resources.mTTRSnakeTailPart1, Resources.mTTRSnakeTailPart2);
        mSnake.grow(GROW_START);

        this.mScene.getLayer(LAYER_SNAKE).addEntity(this.mSnake);

        Iterator<ICellEntity> it = mListNotUsedElements.iterator();
        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            // With bCheckMap false, entities of later groups are skipped and stay in the not-used
            // list. The rest leave it through the iterator, so the loop stays valid while
            // removing.
            if (!bCheckMap && entity.getAppearGroup() != 0)
            {
                continue;
            }

            it.remove();

            // Speed tiles go to the multi list: they are stepped on, not eaten.
            if (entity.getElementType() != TYPE_SPEEDUP && entity.getElementType() != TYPE_SPEEDDOWN)
            {
                mListShowedElements.add(entity);
            }
            else
            {
                mListMultiElements.add(entity);
            }

            mScene.getLayer(LAYER_FOOD).addEntity(entity.GetSprite());
        }

        Log.i(LOG_TAG, "mListShowedElements,size:" + mListShowedElements.size());

        // Each level builds fresh floating texts, which resetNessary removes and unloads again.
        // The score texts hold 14 characters, and the energy and time texts hold 5.
        this.mScoreTextIndicator = new ChangeableText(0f, 0f, Resources.mFont2, "0", "XXXXXXXXXXXXXX".length());
        this.mScoreTextIndicator.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.mScoreTextIndicator.setAlpha(0.7f);
        this.mScoreTextIndicator.setVisible(false);
        mScene.getLayer(LAYER_SNAKE).addEntity(mScoreTextIndicator);
        
        this.mScoreTextIndicator2 = new ChangeableText(0f, 0f, Resources.mFont2, "0", "XXXXXXXXXXXXXX".length());
        this.mScoreTextIndicator2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.mScoreTextIndicator2.setAlpha(0.7f);
        this.mScoreTextIndicator2.setVisible(false);
        this.mScoreTextIndicator2.setColor(1f, 1f, 1f);
        mScene.getLayer(LAYER_SNAKE).addEntity(mScoreTextIndicator2);

        this.mEnergyTextIndicator = new ChangeableText(0f, 0f, Resources.mFont2, "0", "XXXXX".length());
        this.mEnergyTextIndicator.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.mEnergyTextIndicator.setAlpha(0.7f);
        this.mEnergyTextIndicator.setVisible(false);
        mScene.getLayer(LAYER_SNAKE).addEntity(mEnergyTextIndicator);
        
        this.mTimeTextIndicator = new ChangeableText(0f, 0f, Resources.mFont2, "0", "XXXXX".length());
        this.mTimeTextIndicator.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.mTimeTextIndicator.setAlpha(0.7f);
        this.mTimeTextIndicator.setVisible(false);
        mScene.getLayer(LAYER_SNAKE).addEntity(mTimeTextIndicator);

        this.ReInitHud();

        // The camera may scroll from 32 pixels left of the map to 32 pixels past its right and
        // bottom edges, and no higher than the top edge. It follows the snake's head sprite.
        this.mCamera.setHUD(mHud);
        this.mCamera.setBounds(-1 * 32, mCellCountH * mMap.CELL_WIDTH + 32, 0, mCellCountV * mMap.CELL_HEIGHT + 32); // 简单设定camera边界
        this.mCamera.setBoundsEnabled(true);

        this.mCamera.setChaseShape(this.mSnake.getHead().GetSprite());
    }
    /**
     * Reaching the goal only stops the game here, which returns it to STATE_PREPARE so every timer
     * idles.
     */
    protected void OnNextLevel()
    {
        Log.i(LOG_TAG, "OnNextLevel");

        this.Stop();
    }
    /**
     * Stops the game and starts the snake's vanishing animation. It can be reached from the step
     * timer or from a listener during checkCollision, and the rest of that step still runs after
     * it.
     */
    protected void OnGameOver()
    {
        Log.i(LOG_TAG, "OnGmaeOver");

        this.Stop();
        this.mSnake.StartDisappearAnimation();
    }
    /**
     * Each command acts in one state only. COMMAND_START starts a prepared game. COMMAND_PAUSE
     * pauses a running one. COMMAND_RESUME resumes a paused one. COMMAND_STOP stops a running game
     * back to STATE_PREPARE. Every other pairing is ignored, so Pause() while paused or Resume()
     * while running does nothing.
     */
    protected void changeGameState(int cmd)
    {
        switch (mCurState)
        {
        case STATE_PREPARE:
            if (cmd == COMMAND_START)
            {
                mCurState = STATE_RUNNING;
            }
            break;
        case STATE_RUNNING:
            if (cmd == COMMAND_PAUSE)
            {
                mCurState = STATE_PAUSE;
            }
            else if (cmd == COMMAND_STOP)
            {
                mCurState = STATE_PREPARE;
            }
            else
            {
                // do nothing
            }
            break;
        case STATE_PAUSE:
            if (cmd == COMMAND_RESUME)
            {
                mCurState = STATE_RUNNING;
            }
            break;
        }
    }

    boolean GetTutorialFlag()
    {
        // Reads the tutorial-done flag from the activity's preferences. It is false until
        // SetTutorialFlag has run once.
        SharedPreferences settings = mActivity.getPreferences(Context.MODE_WORLD_READABLE);
        boolean bDialog = settings.getBoolean("snake_tutorial_present", false);
        return bDialog;
    }

    void SetTutorialFlag()
    {
        // Records the tutorial as done. commit stores the value before returning, so the next
        // GetTutorialFlag sees true.
        SharedPreferences settings = mActivity.getPreferences(Context.MODE_WORLD_WRITEABLE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("snake_tutorial_present", true);
        // Commit the edits!
        editor.commit();
    }

    private void PresentTutorial()
    {
        // Runs the tutorial once, on level 0, at the sixth step. It pauses the game and chains
        // finger moves: two downward swipes under Turn Right, two upward swipes under Turn Left,
        // then a one second rest 60 pixels to the right while the caption reads Long Press to
        // Speed Up. After that it hides both sprites, stores the flag and resumes. HUD modifiers
        // keep running while paused, because pausing only stops the step logic.
        if (mCurLevel == 0 && !GetTutorialFlag())
        {
            Pause();

            // The finger starts one finger height above the camera centre. The caption starts 25
            // pixels above the finger, and its last spot is below the finger at y2 plus 10.
            float x = mCamera.getWidth() / 2;
            float y = mCamera.getHeight() / 2 - mControlFingerIndicator.getHeight();

            float x1 = x;
            float y1 = y - 25;

            float y2 = y + mControlFingerIndicator.getHeight();

            SequenceShapeModifier sm0 = new SequenceShapeModifier(
                    new MoveModifier(1f, x, x, y + 32f, y + 100f),
                    new MoveModifier(1f, x, x, y + 32f, y + 100f));

            SequenceShapeModifier sm1 = new SequenceShapeModifier(
                    new MoveModifier(1f, x, x, y - 32f, y - 100f),
                    new MoveModifier(1f, x, x, y - 32f, y - 100f));
            
            SequenceShapeModifier smt0 = new SequenceShapeModifier(
                    new MoveModifier(1f, x1, x1, y1 + 32f, y1 + 100f),
                    new MoveModifier(1f, x1, x1, y1 + 32f, y1 + 100f));

            SequenceShapeModifier smt1 = new SequenceShapeModifier(
                    new MoveModifier(1f, x1, x1, y2 - 32f, y2 - 100f),
                    new MoveModifier(1f, x1, x1, y2 - 32f, y2 - 100f));
            

            mControlFingerIndicator.setPosition(x, y);
            mControlFingerIndicator.setVisible(true);
            mControlFingerIndicator.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
                @Override
                public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
                {
                    mControlFingerIndicator.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
                        @Override
                        public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
                        {
                            mControlFingerIndicator.setPosition(x + 60, y);
                            mControlFingerIndicator.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
                                @Override
                                public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
                                {
                                    mControlFingerIndicator.setVisible(false);
                                    mControlFingerIndicatorText.setVisible(false);
                                    SetTutorialFlag();
                                    Resume();
                                }

                            }, new DelayModifier(1f)));
                        }
                    },sm1));
                }
            }, sm0));

            
            mControlFingerIndicatorText.setPosition(x1, y1);
            mControlFingerIndicatorText.setVisible(true);
            mControlFingerIndicatorText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
                @Override
                public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
                {
                    mControlFingerIndicatorText.setText("Turn Left");
                    mControlFingerIndicatorText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
                        @Override
                        public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
                        {
                            mControlFingerIndicatorText.setText("Long Press to Speed Up");
                            mControlFingerIndicatorText.setPosition(x1, y2 + 10);
                        }

                    }, smt1));
                }
            }, smt0));
        }
    }

    private boolean IgnoreFlingIfNeed()
    {
        // On level 0, before the tutorial flag is stored, turns are dropped up to and including
        // the sixth step, so the snake runs straight until the tutorial starts. The count stays at
        // 6 while the tutorial has the game paused, so turns stay dropped until the tutorial
        // stores its flag.
        if (mCurLevel == 0 && !GetTutorialFlag())
        {
            if (mMoveCount <= 6)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Installs three handlers on the scene: the step timer, a per-frame check for the low-time
     * icon, and a slower timer that moves animals. Both timers start with the current mStepTime,
     * but only the step timer follows later changes. At the normal start speed, animals move every
     * 1.75 s (5 times 0.35).
     */
    protected void registerGameLoop()
    {
        // 注销前一次的
        this.mScene.clearUpdateHandlers();
        this.mScene.registerUpdateHandler(new TimerHandler(mStepTime, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler)
            {
                switch (BaseLogic.this.mCurState)
                {
                case STATE_PREPARE:
                    // do nothing
                    break;

                case STATE_RUNNING:
                    /** 更新时间 */
                    mTime -= mStepTime;

                    // The win check comes before the time check, so a step that both empties the
                    // time and completes the goal ends the level as won. For example, with mTime
                    // 0.2 and a 0.35 s step, mTime goes to -0.15 but OnNextLevel still runs.
                    if (mCurEnergy >= mTotalEnergy && !isHappyExist())
                    {
                        OnNextLevel();
                    }
                    else if (mTime < 0)
                    {
                        OnGameOver();
                    }
                    else
                    {
                        if (mLongPressSpeedUp)
                        {
                            // Long press changes mStepTime before the move, but the timer only
                            // takes the new period at the end of this tick.
                            SetLongPressSpeed();
                        }

                        try
                        {
                            // Head pixel position before the move, paired with the position after
                            // it to get dltx and dlty.
                            srcCx = mMap.TranslateCellXtoX(mSnake.getHead().getCellX());
                            srcCy = mMap.TranslateCellYtoY(mSnake.getHead().getCellY());

                            mMoveCount++;
                            // The tutorial opens on the sixth counted step. It pauses the game,
                            // but this step has already passed the state check, so the move below
                            // still happens.
                            if (mMoveCount == 6)
                            {
                                PresentTutorial();
                            }

                            // If move throws SnakeDeadException, the catch ends the game, but the
                            // collision and HUD calls below still run for this tick.
                            mSnake.move(mStepTime);

                            dstCx = mMap.TranslateCellXtoX(mSnake.getHead().getCellX());
                            dstCy = mMap.TranslateCellYtoY(mSnake.getHead().getCellY());

                            dltx = (dstCx - srcCx) / DELTA_COUNT;
                            dlty = (dstCy - srcCy) / DELTA_COUNT;
                            dltcount = 0;

                            bNeedCenter = true;
                        }
                        catch (SnakeDeadException e)
                        {
                            OnGameOver();
                        }

                        // The order matters. checkCollision sets mContinous, which
                        // HandleRemovedList reads. Energy from collisions and group bonuses has to
                        // be added before HandleHappy checks its thresholds. UpdateHud comes last
                        // so it shows the result of the step.
                        checkCollision();
                        HandleRemovedList();
                        checkMultiElementsCollision();
                        HandleHappy();
                        UpdateHud();
                    }
                    break;
                case STATE_PAUSE:
                    // do nothing
                    break;
                }

                // A timer's period is fixed, so when a speed tile, the long press or the drift
                // back to normal changed mStepTime during this tick, the timer gets the new period
                // and restarts. The change takes effect from the next tick.
                if (mStepTime != pTimerHandler.getTimerSeconds())
                {
                    pTimerHandler.setTimerSeconds(mStepTime);
                    pTimerHandler.reset();
                }
            }
        }));

        this.mScene.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed)
            {
                // On every frame while running, once mTime drops under 10 s the time icon shows
                // its warning tile. Nothing here switches it back if a circle adds time; ReInitHud
                // does that for the next level.
                if (BaseLogic.this.mCurState == STATE_RUNNING)
                {
                    if (mTime < WARNNING_LEAVING_TIME)
                    {
                        mHudtime1.setCurrentTileIndex(1);
                    }
                }
            }

            @Override
            public void reset()
            {
                // do nothing.
            }
        });

        // On each tick of this timer, every shown element with a move flag steps to a random
        // neighbouring cell inside its from/to box, avoiding the snake's head and tail. A
        // throwaway ELMBigStone carries the candidate cell and the box.
        this.mScene.registerUpdateHandler(new TimerHandler(mStepTime * 5, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler)
            {
                if (BaseLogic.this.mCurState == STATE_RUNNING)
                {
                    SnakeHead snakeHead = mSnake.getHead();
                    LinkedList<SnakeTailPart> tail = mSnake.getTail();

                    Iterator<ICellEntity> itshowed = mListShowedElements.iterator();

                    while (itshowed.hasNext())
                    {
                        ICellEntity otherAnimalEntity = itshowed.next();
                        if (otherAnimalEntity.getMoveFlag())
                        {
                            boolean bLoop = true;
                            int count = 0;
                            ELMBigStone tmpEntity = new ELMBigStone(mMap,
                                    otherAnimalEntity.getCellX(),
                                    otherAnimalEntity.getCellY(),
                                    Resources.mTTRBigStone);
                            tmpEntity.setInfoOnMap(otherAnimalEntity.getAppearGroup(),
                                    otherAnimalEntity.getDisAppearGroup(),
                                    otherAnimalEntity.getNextElementNumb(),
                                    otherAnimalEntity.getMoveFlag() ? 1 : 0,
                                    otherAnimalEntity.getFromCellX(),
                                    otherAnimalEntity.getFromCellY(),
                                    otherAnimalEntity.getToCellX(),
                                    otherAnimalEntity.getToCellY());

                            tmpEntity.setCell(otherAnimalEntity); // important set original step.

                            // Up to 10 tries. A try that lands on the snake is retried, and after
                            // the tenth the last candidate is used as it stands. The candidate can
                            // be the animal's own cell when both offsets come out 0, and other
                            // elements are not checked.
                            while (bLoop)
                            {
                                if (++count > 10)
                                {
                                    break;
                                }

                                boolean flag = true;
                                getRandomPosition2(tmpEntity);

                                // Dst Entity same as snakeHead?
                                {
                                    if (snakeHead.isInSameCell(tmpEntity))
                                    {
                                        flag = false;
                                        // continue goes straight to the next try, so flag is not
                                        // read on this path.
                                        continue; // while
                                    }
                                }
                                // DstEntity same as any snakeTailPart?
                                {
                                    Iterator<SnakeTailPart> itsnaketail = tail.iterator();
                                    while (itsnaketail.hasNext())
                                    {
                                        SnakeTailPart tailpart = itsnaketail.next();
                                        if (tailpart.isInSameCell(tmpEntity))
                                        {
                                            flag = false;
                                            break;
                                        }
                                    }
                                }

                                if (flag)
                                {
                                    bLoop = false;
                                }
                            }

                            // A frog takes its new cell at once, plays its jump frames and slides
                            // there from its old cell in 0.5 s. A mouse keeps its old cell until
                            // its 0.3 s slide ends, so collisions meanwhile see it at the old cell.
                            if (otherAnimalEntity.getElementType() == TYPE_FROG)
                            {
                                final float fromx = mMap.TranslateCellXtoX(otherAnimalEntity.getCellX());
                                final float fromy = mMap.TranslateCellYtoY(otherAnimalEntity.getCellY());
                                otherAnimalEntity.setCell(tmpEntity);

                                // Jump frames: 0 to 2 at 50 ms each, then 3 and 4 at 100 ms each,
                                // then 5 to 7 once at 50 ms each.
                                otherAnimalEntity.GetSprite().animate(new long[] { 50, 50, 50 }, 0, 2, 0,
                                        new AnimatedSprite.IAnimationListener() {
                                            @Override
                                            public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
                                            {
                                                pAnimatedSprite.animate(new long[] { 100, 100 }, 3, 4, 0,
                                                        new AnimatedSprite.IAnimationListener() {
                                                            @Override
                                                            public void onAnimationEnd(
                                                                    AnimatedSprite pAnimatedSprite)
                                                            {
                                                                pAnimatedSprite.animate(new long[] { 50, 50, 50 },
                                                                        5, 7,
                                                                        false);
                                                            }
                                                        });
                                            }
                                        });
                                
                                final float tox = mMap.TranslateCellXtoX(tmpEntity.getCellX());
                                final float toy = mMap.TranslateCellYtoY(tmpEntity.getCellY());

                                final ICellEntity finalsrcEntity = otherAnimalEntity;
                                final ICellEntity finaldstEntity = tmpEntity;
                                otherAnimalEntity.GetSprite().addShapeModifier(
                                        new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
                                            @Override
                                            public void onModifierFinished(
                                                    IModifier<IShape> pModifier, IShape pItem)
                                            {
                                                finalsrcEntity.setCell(finaldstEntity);
                                            }
                                        }, new MoveModifier(0.5f, fromx, tox, fromy, toy)));
                            }
                            else if (otherAnimalEntity.getElementType() == TYPE_MOUSE)
                            {
                                final float fromx = mMap.TranslateCellXtoX(otherAnimalEntity.getCellX());
                                final float fromy = mMap.TranslateCellYtoY(otherAnimalEntity.getCellY());
                                final float tox = mMap.TranslateCellXtoX(tmpEntity.getCellX());
                                final float toy = mMap.TranslateCellYtoY(tmpEntity.getCellY());

                                final ICellEntity finalsrcEntity = otherAnimalEntity;
                                final ICellEntity finaldstEntity = tmpEntity;
                                otherAnimalEntity.GetSprite().addShapeModifier(
                                        new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
                                            @Override
                                            public void onModifierFinished(
                                                    IModifier<IShape> pModifier, IShape pItem)
                                            {
                                                finalsrcEntity.setCell(finaldstEntity);
                                            }
                                        }, new MoveModifier(0.3f, fromx, tox, fromy, toy)));
                            }
                            else
                            {
                                // do nothing.
                            }
                        }
                    }
                }
            }
        }));
    }

    private void checkCollision()
    {
        // Finds the first shown element in the head's cell and handles only that one this step. An
        // element with disappear group -1 goes straight to the dead list and reveals its next
        // group at once, and any other element waits in mListRemovedElements for
        // HandleRemovedList. The head's and the element's onCollision then run, and the element's
        // listener applies its effect.
        SnakeHead snakeHead = mSnake.getHead();

        boolean bexit = false;

        Iterator<ICellEntity> it = mListShowedElements.iterator();

        while (it.hasNext())
        {
            bexit = true;

            ICellEntity entity = it.next();
            if (!snakeHead.isInSameCell(entity))
            {
                // A miss clears mContinous, but a later hit sets it and breaks out, so after the
                // loop it is true only when something was eaten. An empty list clears it below.
                mContinous = false;
                continue;
            }
            it.remove();

            if (entity.getDisAppearGroup() != -1)
            {
                mListRemovedElements.add(entity);
                mContinous = true;
            }
            else
            {
                mListDeadElements.add(entity);
                mContinous = true;
                moveFromNotUsedListToShowList(entity);
            }

            snakeHead.onCollision();
            entity.onCollision();

            // 每次只处理一个碰撞
            break;
        }

        if (!bexit)
        {
            mContinous = false;
        }
    }

    private void HandleRemovedList()
    {
        // Runs only on the first step with nothing eaten after grouped elements were eaten. Each
        // waiting element is checked for a shown element still in its disappear group. If one
        // remains, the group was left unfinished: a square goes back on the scene and the factor
        // drops to 1, while any other type leaves every list. If none remain, the element is
        // retired and its next group revealed, and a finished square group gives 50 energy and
        // raises the factor once per sweep.
        boolean beatOneGroupSquare = false;

        if (!mContinous && mListRemovedElements.size() > 0)
        {
            Iterator<ICellEntity> it = mListRemovedElements.iterator();
            Log.i(LOG_TAG, "HandleRemovedList mListRemovedElements,size=" + mListRemovedElements.size());
            while (it.hasNext())
            {
                ICellEntity entity = it.next();

                Iterator<ICellEntity> itshowed = mListShowedElements.iterator();
                boolean bfound = false;
                Log.i(LOG_TAG, "HandleRemovedList mListShowedElements,size=" + mListShowedElements.size());

                while (itshowed.hasNext())
                {
                    ICellEntity entityshowed = itshowed.next();
                    if (entity.getDisAppearGroup() == entityshowed.getDisAppearGroup())
                    {
                        bfound = true;
                        break;
                    }
                }

                // The waiting element always leaves the removed list here, whichever branch
                // follows.
                it.remove();
                if (bfound)
                {
                    if (entity.getElementType() == TYPE_SQUARE)
                    {
                        mListShowedElements.add(entity);
                        entity.GetSprite().setVisible(true);
                        entity.ShowStartAnimation();
                        
                        if (entity.getElementType() == TYPE_SQUARE)
                        {
                            this.mScoreFactor = 1;
                            mEatSquareContinousCount = 1;
                        }
                    }
                }
                else
                {
                    mListDeadElements.add(entity);

                    /** @note set scoreFactor */
                    if (entity.getElementType() == TYPE_SQUARE)
                    {
                        beatOneGroupSquare = true;
                    }

                    moveFromNotUsedListToShowList(entity);
                }

                Log.i(LOG_TAG, "bfound:" + bfound);
            }
            
            // Example: three squares in disappear group 2, eaten on three steps in a row, keep
            // mContinous true. On the next step nothing of group 2 is shown, so all three retire,
            // energy rises by 50 and the factor goes from 1 to 2. Leaving the third square uneaten
            // would bring the first two back and set the factor to 1.
            if (beatOneGroupSquare)
            {
                this.addEnergyAndAinimation(ENERGY_SQUARE_GROUP);
                this.mScoreFactor += mEatSquareContinousCount;
                this.ShowScoreFactorAndAinimation(this.mScoreFactor);
            }
        }
    }

    private void checkMultiElementsCollision()
    {
        // Fires every speed tile under the head on every step the head stays on it, so two steps
        // on a speed-up tile add 8 to the index. When the head is on no tile, the index drifts one
        // step per move back toward 34, so from 42 it takes 8 steps. With a long press held, 54
        // drops to 53 here on each tile-free step, so the snake runs at 0.16 s.
        SnakeHead snakeHead = mSnake.getHead();

        boolean bIn = false;
        Iterator<ICellEntity> it = mListMultiElements.iterator();

        while (it.hasNext())
        {
            ICellEntity entity = it.next();
            if (snakeHead.isInSameCell(entity))
            {
                entity.onCollision();
                bIn = true;
            }
        }

        if (!bIn)
        {
            // 当且仅当速度大于正常速度时，不在上面，速度减慢1；当且仅当速度小于正常速度时，不在上面，速度加1即可。
            if (mMoveSpeed > SPEED_NORMAL_INDEX)
            {
                mMoveSpeed--;
                if (mMoveSpeed < SPEED_NORMAL_INDEX)
                {
                    mMoveSpeed = SPEED_NORMAL_INDEX;
                }
            }
            else if (mMoveSpeed < SPEED_NORMAL_INDEX)
            {
                mMoveSpeed++;
                if (mMoveSpeed > SPEED_NORMAL_INDEX)
                {
                    mMoveSpeed = SPEED_NORMAL_INDEX;
                }
            }
            else
            {
                // do nothing
            }
            mStepTime = SPEEDS[mMoveSpeed];
        }
    }

    /**
     * Reveals H A P P Y as energy passes fifths of mTotalEnergy, using integer division. With
     * mTotalEnergy 103, dlt is 20, so H appears at 20 energy, A at 40 and Y at 100. Only the
     * highest threshold reached by a letter still in mListNotUsedElements is looked at on each
     * step, so each appears at most once and a letter skipped by a jump of energy comes on a
     * later step. With mTotalEnergy below 5, dlt is 0 and Y is picked on the first step.
     */
    private void HandleHappy()
    {
        int dlt = mTotalEnergy / 5;

        ICellEntity entity = null;

        if (mCurEnergy >= dlt * 5 && mListNotUsedElements.contains(mHappyY))
        {
            entity = mHappyY;
        }
        else if (mCurEnergy >= dlt * 4 && mListNotUsedElements.contains(mHappyP2))
        {
            entity = mHappyP2;
        }
        else if (mCurEnergy >= dlt * 3 && mListNotUsedElements.contains(mHappyP1))
        {
            entity = mHappyP1;
        }
        else if (mCurEnergy >= dlt * 2 && mListNotUsedElements.contains(mHappyA))
        {
            entity = mHappyA;
        }
        else if (mCurEnergy >= dlt && mListNotUsedElements.contains(mHappyH))
        {
            entity = mHappyH;
        }
        else
        {
            // do nothing
        }

        if (entity != null)
        {
            if (this.mListNotUsedElements.remove(entity))
            {
                // On level 0, each revealed letter also brings up the hint text, which ends by
                // drifting to the H marker.
                if (mCurLevel == 0)
                {
                    this.ShowIndicatorTextAndAinimation();
                }

                this.mListShowedElements.add(entity);
                this.mScene.getLayer(LAYER_FOOD).addEntity(entity.GetSprite());
                entity.ShowStartAnimation();
            }
        }
    }

    private boolean isHappyExist()
    {
        // True while any HAPPY letter of this level is uneaten, whether still hidden or on the
        // scene. Each listener nulls its own field, and letters the level lacks stay null from
        // resetNessary.
        boolean flag = true;

        flag = flag & (mHappyH == null);
        flag = flag & (mHappyA == null);
        flag = flag & (mHappyP1 == null);
        flag = flag & (mHappyP2 == null);
        flag = flag & (mHappyY == null);

        return !flag;
    }


    protected void UpdateHud()
    {
        // Refreshes the score text, both bars and the small map markers once per step. Each bar's
        // width is min(value, total) times base width divided by total: with base width 100, 30 of
        // 120 energy draws 25. A marker's offset from (486.4, 303.2) is 145.6 (182 times 0.8)
        // times the sprite's x over Xbound, and 72.8 (91 times 0.8) times its y over Ybound. A
        // head halfway across lands at x 559.2. Markers move only while the small map is enabled.
        this.mScoreText.setText("Score " + this.mScore);
        float energywidth = this.mEnergyProcess.getBaseWidth();
        float tmpenergy = mCurEnergy > mTotalEnergy ? mTotalEnergy : mCurEnergy;
        this.mEnergyProcess.setWidth(tmpenergy * energywidth / mTotalEnergy);

        float timewidth = this.mTimeProcess.getBaseWidth();
        float tmptime = mTime > mTotalTime ? mTotalTime : mTime;
        this.mTimeProcess.setWidth(tmptime * timewidth / mTotalTime);

        if (bSmallmapEnable)
        {
            float xscene = this.mSnake.getHead().GetSprite().getX();
            float yscene = this.mSnake.getHead().GetSprite().getY();

            float Xbound = mCellCountV * mMap.CELL_WIDTH;
            float Ybound = mCellCountH * mMap.CELL_HEIGHT;

            float x = 182f * xscene * 0.8f / Xbound;
            float y = 91f * yscene * 0.8f / Ybound;

            this.mSnakeHeadIndicator.setPosition(486.4f + x, 303.2f + y); // 只能相对于左上角

            mSnakeHeadIndicator.setVisible(true);
            // A letter's marker shows only while that letter is on the show list. Eaten or still
            // hidden letters keep it hidden.
            if (mHappyH != null && isInShowList(mHappyH))
            {
                xscene = mHappyH.GetSprite().getX();
                yscene = mHappyH.GetSprite().getY();

                x = 182f * xscene * 0.8f / Xbound;
                y = 91f * yscene * 0.8f / Ybound;

                mHappyHIndicator.setVisible(true);
                mHappyHIndicator.setPosition(486.4f + x, 303.2f + y);
            }
            else
            {
                mHappyHIndicator.setVisible(false);
            }

            
            if (mHappyA != null && isInShowList(mHappyA))
            {
                xscene = mHappyA.GetSprite().getX();
                yscene = mHappyA.GetSprite().getY();

                x = 182f * xscene * 0.8f / Xbound;
                y = 91f * yscene * 0.8f / Ybound;

                mHappyAIndicator.setVisible(true);
                mHappyAIndicator.setPosition(486.4f + x, 303.2f + y);
            }
            else
            {
                mHappyAIndicator.setVisible(false);
            }

            if (mHappyP1 != null && isInShowList(mHappyP1))
            {
                xscene = mHappyP1.GetSprite().getX();
                yscene = mHappyP1.GetSprite().getY();

                x = 182f * xscene * 0.8f / Xbound;
                y = 91f * yscene * 0.8f / Ybound;

                mHappyP1Indicator.setVisible(true);
                mHappyP1Indicator.setPosition(486.4f + x, 303.2f + y);
            }
            else
            {
                mHappyP1Indicator.setVisible(false);
            }

            if (mHappyP2 != null && isInShowList(mHappyP2))
            {
                xscene = mHappyP2.GetSprite().getX();
                yscene = mHappyP2.GetSprite().getY();

                x = 182f * xscene * 0.8f / Xbound;
                y = 91f * yscene * 0.8f / Ybound;

                mHappyP2Indicator.setVisible(true);
                mHappyP2Indicator.setPosition(486.4f + x, 303.2f + y);
            }
            else
            {
                mHappyP2Indicator.setVisible(false);
            }

            if (mHappyY != null && isInShowList(mHappyY))
            {
                xscene = mHappyY.GetSprite().getX();
                yscene = mHappyY.GetSprite().getY();

                x = 182f * xscene * 0.8f / Xbound;
                y = 91f * yscene * 0.8f / Ybound;

                mHappyYIndicator.setVisible(true);
                mHappyYIndicator.setPosition(486.4f + x, 303.2f + y);
            }
            else
            {
                mHappyYIndicator.setVisible(false);
            }

        }
    }

    private boolean isInShowList(ICellEntity entity)
    {
        return mListShowedElements.contains(entity);
    }

    private void moveFromNotUsedListToShowList(ICellEntity entity)
    {
        // Reveals every not-used element whose appear group equals the eaten element's
        // next-element number, where -1 means it has none. Several elements can match. Each goes
        // onto the food layer with its start animation, speed tiles into the multi list and the
        // rest into the show list.
        Iterator<ICellEntity> itunused = mListNotUsedElements.iterator();
        while (itunused.hasNext())
        {
            ICellEntity entityunused = itunused.next();
            if (entity.getNextElementNumb() != -1 && entityunused.getAppearGroup() == entity.getNextElementNumb())
            {
                itunused.remove();
                if (entityunused.getElementType() != TYPE_SPEEDUP && entityunused.getElementType() != TYPE_SPEEDDOWN)
                {
                    mListShowedElements.add(entityunused);
                }
                else
                {
                    mListMultiElements.add(entityunused);
                }
                mScene.getLayer(LAYER_FOOD).addEntity(entityunused.GetSprite());
                entityunused.ShowStartAnimation();
            }
        }
    }

    private void getRandomPosition(ICellEntity entity)
    {
        // Picks a uniform cell with from <= x < to and from <= y < to, so the to values are never
        // chosen: from 2 and to 10 give 2 to 9. Random.nextInt throws IllegalArgumentException
        // unless to is greater than from.
        int fromx = entity.getFromCellX();
        int fromy = entity.getFromCellY();
        int tox = entity.getToCellX();
        int toy = entity.getToCellY();

        int x = fromx + mRandom.nextInt(tox - fromx);
        int y = fromy + mRandom.nextInt(toy - fromy);

        entity.setCell(x, y);
    }

    private void getRandomPosition2(ICellEntity entity)
    {
        // Moves the entity by -1, 0 or +1 on each axis from its current cell, then clamps into
        // from to to inclusive. For example, from cell (10, 5) with an x range of 3 to 10, dx +1
        // gives 11, which is clamped to 10.
        int fromx = entity.getFromCellX();
        int fromy = entity.getFromCellY();
        int tox = entity.getToCellX();
        int toy = entity.getToCellY();

        int x = entity.getCellX();
        int y = entity.getCellY();

        int dx = mRandom.nextInt(3) - 1;
        int dy = mRandom.nextInt(3) - 1;

        x = x + dx;
        y = y + dy;

        if (x < fromx)
        {
            x = fromx;
        }
        else if (x > tox)
        {
            x = tox;
        }
        else
        {
            // do nothing
        }

        if (y < fromy)
        {
            y = fromy;
        }
        else if (y > toy)
        {
            y = toy;
        }
        else
        {
            // do nothing
        }

        entity.setCell(x, y);
    }
    protected void ProduceElementByArray(int[][] list)
    {
        // Turns each file row into an entity with its map info and parks it in
        // mListNotUsedElements. Nothing goes on the scene here.
        for (int ec = 0; ec < list.length; ec++)
        {
            int[] element = list[ec];
            ICellEntity entity = this.CreateCellEntity(element[MapData.ELEMENTINFO_TYPE],
                    element[MapData.ELEMENTINFO_CELLX], element[MapData.ELEMENTINFO_CELLY]);
            if (entity != null)
            {
                // The map info columns follow the ELEMENTINFO_ order: appear group, disappear
                // group, next element, move flag and the from/to box.
                entity.setInfoOnMap(element[MapData.ELEMENTINFO_APPEARGROUP],
                        element[MapData.ELEMENTINFO_DISAPPEARGROUP], element[MapData.ELEMENTINFO_NEXTELEMENT],
                        element[MapData.ELEMENTINFO_MOVEFLAG], element[MapData.ELEMENTINFO_FROMCELLX],
                        element[MapData.ELEMENTINFO_FROMCELLY], element[MapData.ELEMENTINFO_TOCELLX],
                        element[MapData.ELEMENTINFO_TOCELLY]);
                // A negative x or y asks for a random cell inside the row's from/to box. Up to 10
                // draws are tried, rejecting any cell named by a file row or by this level's
                // challenge-mode table. After ten rejections the last draw is kept.
                if (element[MapData.ELEMENTINFO_CELLX] < 0 || element[MapData.ELEMENTINFO_CELLY] < 0)
                {
                    boolean bLoop = true;
                    int count = 0;

                    while (bLoop)
                    {
                        if (++count > 10)
                        {
                            break;
                        }

                        boolean flag = true;
                        getRandomPosition(entity);

                        // check curleve area;
                        for (int i = 0; i < mCurLevelElementInfo.length; i++)
                        {
                            int[] etmp = mCurLevelElementInfo[i];
                            if (entity.getCellX() == etmp[MapData.ELEMENTINFO_CELLX]
                                    && entity.getCellY() == etmp[MapData.ELEMENTINFO_CELLY])
                            {
                                flag = false;
                                break;
                            }
                        }

                        // check challenge mode level area
                        for (int i = 0; i < MapData.mLevelElementInfoForChallengeMode[mCurLevel].length; i++)
                        {
                            int[] etmp = MapData.mLevelElementInfoForChallengeMode[mCurLevel][i];
                            if (entity.getCellX() == etmp[MapData.ELEMENTINFO_CELLX]
                                    && entity.getCellY() == etmp[MapData.ELEMENTINFO_CELLY])
                            {
                                flag = false;
                                break;
                            }
                        }

                        if (flag)
                        {
                            bLoop = false;
                        }
                    }
                }
                mListNotUsedElements.add(entity);
            }
        }
        Log.i(LOG_TAG, "mListNotUsedElements, size:" + mListNotUsedElements.size());
    }

    private void disappearEntity(ICellEntity entity)
    {
        // Hides an eaten element and stops its updates. Its sprite stays on the food layer until
        // resetNessary removes it.
        entity.GetSprite().setVisible(false);
        entity.GetSprite().setIgnoreUpdate(true);
    }

    private ICellEntity CreateCellEntity(int type, int cellx, int celly)
    {
        // Builds the entity for a type code and attaches the listener that applies its effect when
        // eaten. Squares give 1 energy and factor times 5 points; diamonds give 1 energy, factor
        // times 10 points and one growth. Circles give 20 s and 50 points, mice 100 points and 10
        // growth, and the life bonus one life. Stones cost points and call Remove, a frog calls
        // Remove(1000), and speed tiles shift the speed index by 4. Culling is turned on for every
        // created sprite.
        ICellEntity entity = null;

        {
            switch (type)
            {
            case TYPE_SQUARE:
                entity = new ELMSquare(mMap, cellx, celly, Resources.mTTRSquare);
                // Seven animation frames, looping: 1 s, then five of 50 ms, then 2 s.
                entity.GetSprite().animate(new long[] { 1000, 50, 50, 50, 50, 50, 2000 });
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        addEnergyAndAinimation(ENERGY_SQUARE);
                        addScoreAndAinimation(BaseLogic.this.mScoreFactor * SCORE_SQUARE);
                        disappearEntity(entity);
                        playSound(TYPE_SQUARE);
                    }
                });
                break;

            case TYPE_DIAMOND:
                entity = new ELMDiamond(mMap, cellx, celly, Resources.mTTRDiamond);
                entity.GetSprite().animate(new long[] { 1000, 50, 50, 50, 50, 50, 2000 });
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        addEnergyAndAinimation(ENERGY_DIAMOND);
                        addScoreAndAinimation(BaseLogic.this.mScoreFactor * SCORE_DIAMOND);
                        mSnake.grow(GROW_DIAMOND);
                        disappearEntity(entity);
                        playSound(TYPE_DIAMOND);
                    }
                });
                break;

            case TYPE_CIRCLE:
                entity = new ELMCircle(mMap, cellx, celly, Resources.mTTRCircle);
                entity.GetSprite().animate(new long[] { 1000, 50, 50, 50, 50, 50, 2000 });
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        addTimeAndAinimation(TIME_CIRCLE);
                        addScoreAndAinimation(SCORE_CIRCLE);
                        disappearEntity(entity);
                        playSound(TYPE_CIRCLE);
                    }
                });
                break;

            case TYPE_BIGSTONE:
                entity = new ELMBigStone(mMap, cellx, celly, Resources.mTTRBigStone);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        // A big stone is not used up. It moves itself from the dead list back to
                        // the show list, calls moveback and TurnRight on the snake, costs 100
                        // points and calls Remove(5).
                        mListDeadElements.remove(entity);
                        mListShowedElements.add(entity);

                        mSnake.moveback();
                        mSnake.TurnRight();

                        addScoreAndAinimation(SCORE_BIGSTONE);

                        try
                        {
                            mSnake.Remove(REMOVE_BIGSTONE);
                        }
                        catch (SnakeDeadException e)
                        {
                            OnGameOver();
                        }

                        playSound(TYPE_BIGSTONE);
                    }
                });
                break;

            case TYPE_LITTLESTONE:
                entity = new ELMLittleStone(mMap, cellx, celly, Resources.mTTRLittleStone);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        // A little stone costs 10 points and calls Remove(1), and is then hidden.
                        addScoreAndAinimation(SCORE_LITTLESTONE);

                        try
                        {
                            mSnake.Remove(REMOVE_LITTLESTONE);
                        }
                        catch (SnakeDeadException e)
                        {
                            OnGameOver();
                            e.printStackTrace();
                        }
                        disappearEntity(entity);

                        playSound(TYPE_LITTLESTONE);
                    }
                });
                break;

            case TYPE_FROG:
                entity = new ELMFrog(mMap, cellx, celly, Resources.mTTRFrog);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        try
                        {
                            // The frog is not hidden. If Remove throws SnakeDeadException, the
                            // game ends.
                            mSnake.Remove(1000);
                        }
                        catch (SnakeDeadException e)
                        {
                            OnGameOver();
                        }
                        playSound(TYPE_FROG);
                    }
                });
                break;

            case TYPE_MOUSE:
                entity = new ELMMouse(mMap, cellx, celly, Resources.mTTRMouse);
                // Each mouse frame lasts 1 s.
                entity.GetSprite().animate(1000);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        addScoreAndAinimation(SCORE_MOUSE);
                        mSnake.grow(GROW_MOUSE);
                        disappearEntity(entity);

                        playSound(TYPE_MOUSE);
                    }
                });
                break;

            case TYPE_LIFEBONUS:
                entity = new ELMLifeBonus(mMap, cellx, celly, Resources.mTTRLifeBonus);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        mLifes++;
                        disappearEntity(entity);

                        playSound(TYPE_LIFEBONUS);
                    }
                });
                break;

            case TYPE_HAPPYH:
                entity = new ELMHappy(mMap, cellx, celly, Resources.mTTRHappyH);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        // Clearing the field lets isHappyExist turn false once every letter is
                        // eaten.
                        mHappyH = null;

                        playSound(TYPE_HAPPY);
                    }
                });
                mHappyH = entity;
                break;

            case TYPE_HAPPYA:
                entity = new ELMHappy(mMap, cellx, celly, Resources.mTTRHappyA);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mHappyA = null;

                        playSound(TYPE_HAPPY);
                    }
                });
                mHappyA = entity;
                break;

            case TYPE_HAPPYP1:
                entity = new ELMHappy(mMap, cellx, celly, Resources.mTTRHappyP1);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mHappyP1 = null;

                        playSound(TYPE_HAPPY);
                    }
                });
                mHappyP1 = entity;
                break;

            case TYPE_HAPPYP2:
                entity = new ELMHappy(mMap, cellx, celly, Resources.mTTRHappyP2);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mHappyP2 = null;

                        playSound(TYPE_HAPPY);
                    }
                });
                mHappyP2 = entity;
                break;

            case TYPE_HAPPYY:
                entity = new ELMHappy(mMap, cellx, celly, Resources.mTTRHappyY);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mHappyY = null;

                        playSound(TYPE_HAPPY);
                    }
                });
                mHappyY = entity;
                break;

            case TYPE_SNAKES:
                entity = new ELMSnake(mMap, cellx, celly, Resources.mTTRSnakeS);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mSnakeEatCount++;
                        mSnakeS = null;

                        playSound(TYPE_SNAKE);
                    }
                });
                mSnakeS = entity;
                break;

            case TYPE_SNAKEN:
                entity = new ELMSnake(mMap, cellx, celly, Resources.mTTRSnakeN);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mSnakeEatCount++;
                        mSnakeN = null;

                        playSound(TYPE_SNAKE);
                    }
                });
                mSnakeN = entity;
                break;

            case TYPE_SNAKEA:
                entity = new ELMSnake(mMap, cellx, celly, Resources.mTTRSnakeA);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mSnakeEatCount++;
                        mSnakeA = null;

                        playSound(TYPE_SNAKE);
                    }
                });
                mSnakeA = entity;
                break;

            case TYPE_SNAKEK:
                entity = new ELMSnake(mMap, cellx, celly, Resources.mTTRSnakeK);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mSnakeEatCount++;
                        mSnakeK = null;

                        playSound(TYPE_SNAKE);
                    }
                });
                mSnakeK = entity;
                break;

            case TYPE_SNAKEE:
                entity = new ELMSnake(mMap, cellx, celly, Resources.mTTRSnakeE);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        disappearEntity(entity);
                        mSnakeEatCount++;
                        mSnakeE = null;

                        playSound(TYPE_SNAKE);
                    }
                });
                mSnakeE = entity;
                break;

            case TYPE_SPEEDUP:
                entity = new ELMSpeedUp(mMap, cellx, celly, Resources.mTTRSpeedUp);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        MoveSpeedUp();

                        playSound(TYPE_SPEEDUP);
                    }
                });
                mSnakeE = entity;
                break;

            case TYPE_SPEEDDOWN:
                entity = new ELMSpeedDown(mMap, cellx, celly, Resources.mTTRSpeedDown);
                entity.setOnCollisionListener(new OnCollisionListener() {
                    @Override
                    public void OnCollision(ICellEntity entity)
                    {
                        MoveSpeedDown();

                        playSound(TYPE_SPEEDDOWN);
                    }
                });
                mSnakeE = entity;
                break;

            default:
                Log.e(LOG_TAG, "CreateCellEntity: the wrong element type:" + type);
                break;
            }

            entity.GetSprite().setCullingEnabled(true);
        }

        return entity;
    }


    private void addScoreAndAinimation(int numb)
    {
        // Adds to the score and floats the amount over the head's cell, 10 pixels lower, shrinking
        // from scale 2 to 0.5 over 1 s before it hides. Clearing old modifiers first restarts the
        // float when two scores come close together. Positive amounts get a plus sign, negative
        // ones already carry a minus, and 0 prints as 0.
        this.mScore += numb;

        this.mScoreTextIndicator.setVisible(true);
        if (numb > 0)
        {
            this.mScoreTextIndicator.setText("+" + numb);
        }
        else
        {
            this.mScoreTextIndicator.setText("" + numb);
        }
        this.mScoreTextIndicator.setColor(1f, 1f, 1f);
        this.mScoreTextIndicator.setPosition(this.mMap.TranslateCellXtoX(this.mSnake.getHead().getCellX()),
                this.mMap.TranslateCellYtoY(this.mSnake.getHead().getCellY()) + 10);
        this.mScoreTextIndicator.clearShapeModifiers();
        this.mScoreTextIndicator.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
            {
                mScoreTextIndicator.setVisible(false);
            }
        }, new ScaleModifier(1f, 2f, 0.5f)));
    }
    private void addEnergyAndAinimation(int numb)
    {
        // The same float for energy, in red and 40 pixels right of the head. Energy may pass the
        // goal.
        this.mCurEnergy += numb;

        this.mEnergyTextIndicator.setVisible(true);
        this.mEnergyTextIndicator.setText("+" + numb);
        this.mEnergyTextIndicator.setColor(1f, 0f, 0f);
        this.mEnergyTextIndicator.setPosition(this.mMap.TranslateCellXtoX(this.mSnake.getHead().getCellX()) + 40,
                this.mMap.TranslateCellYtoY(this.mSnake.getHead().getCellY()) + 10);
        this.mEnergyTextIndicator.clearShapeModifiers();
        this.mEnergyTextIndicator.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
            {
                mEnergyTextIndicator.setVisible(false);
            }
        }, new ScaleModifier(1f, 2f, 0.5f)));
    }
    private void addTimeAndAinimation(int numb)
    {
        // The same float for time, in green and 40 pixels left of the head. mTime may pass
        // mTotalTime.
        this.mTime += numb;

        this.mTimeTextIndicator.setVisible(true);
        this.mTimeTextIndicator.setText("+" + numb);
        this.mTimeTextIndicator.setColor( 0f, 1f, 0f);
        this.mTimeTextIndicator.setPosition(this.mMap.TranslateCellXtoX(this.mSnake.getHead().getCellX()) - 40,
                this.mMap.TranslateCellYtoY(this.mSnake.getHead().getCellY()) + 10);
        this.mTimeTextIndicator.clearShapeModifiers();
        this.mTimeTextIndicator.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
            {
                mTimeTextIndicator.setVisible(false);
            }
        }, new ScaleModifier(1f, 2f, 0.5f)));
    }
    private void ShowScoreFactorAndAinimation(int scorefactor)
    {
        // Shows the multiplier as x followed by N, centred in the camera and 30 pixels up. It
        // grows from scale 2 to 4 over 1 s, then for 0.5 s fades from 1 to 0.1 while sliding right
        // to x 640, and then hides. Centring uses the unscaled base size.
        this.mScoreFactorIndicator.setText("x"+scorefactor);
        this.mScoreFactorIndicator.setColor(0.85f, 0.37f, 0.537f);
        this.mScoreFactorIndicator.setScale(2.0f);
        this.mScoreFactorIndicator.setAlpha(1f);
        this.mScoreFactorIndicator.setPosition((mActivity.mCameraWidth - mScoreFactorIndicator.getBaseWidth()) / 2,
                (mActivity.mCameraHeight - mScoreFactorIndicator.getBaseHeight()) / 2 - 30);
        this.mScoreFactorIndicator.clearShapeModifiers();

        this.mScoreFactorIndicator.addShapeModifier(new SequenceShapeModifier(
                new IShapeModifier.IShapeModifierListener() {
                    @Override
                    public void onModifierFinished(
                            IModifier<IShape> pShapeModifier, IShape pShape)
                    {
                        mScoreFactorIndicator.setVisible(false);
                    }
                }, new ScaleModifier(1, 2.0f, 4.0f),
                new ParallelShapeModifier(
                        new AlphaModifier(0.5f, 1.0f, 0.1f),
                        new MoveModifier(0.5f, this.mScoreFactorIndicator.getX(), 640f, this.mScoreFactorIndicator.getY(), this.mScoreFactorIndicator.getY()))));

        this.mScoreFactorIndicator.setVisible(true);
    }
    
    private void ShowIndicatorTextAndAinimation()
    {
        // Level 0 hint. It grows from 0.1 to 1 over 1 s and holds for 2 s. Then over 1 s it fades,
        // shrinks and slides to the H marker's position as read when the animation is set up, and
        // hides.
        this.mIndicatorText.setVisible(true);
        this.mIndicatorText.setColor(0.54f, 0.49f, 0.72f);
        this.mIndicatorText.setPosition((mActivity.mCameraWidth - mIndicatorText.getBaseWidth())/2,
                (mActivity.mCameraHeight - mIndicatorText.getBaseHeight()) / 2 - 20);
        this.mIndicatorText.clearShapeModifiers();
        this.mIndicatorText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
            @Override
            public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape)
            {
                mIndicatorText.setVisible(false);
            }
        }, new ScaleModifier(1f, 0.1f, 1f), new DelayModifier(2f), 
                new ParallelShapeModifier(
                new AlphaModifier(1, 1.0f, 0.1f),new ScaleModifier(1, 1.0f, 0.1f),
                        new MoveModifier(1, this.mIndicatorText.getX(), mHappyHIndicator.getX(), this.mIndicatorText.getY(), mHappyHIndicator.getY()))));
    }
    
    

    private void MoveSpeedUp()
    {
        // Adds 4 to the speed index, capped at 59: 34 becomes 38 (0.31 s), and 57 becomes 59 (0.10
        // s).
        mMoveSpeed += SPEEDINDEXSTEP;
        if (mMoveSpeed > SPEED_MAX_INDEX)
        {
            mMoveSpeed = SPEED_MAX_INDEX;
        }
        Log.i(LOG_TAG, "mMoveSpeed:" + mMoveSpeed);
        mStepTime = SPEEDS[mMoveSpeed];
    }

    private void MoveSpeedDown()
    {
        // Takes 4 off the speed index, floored at 0: 34 becomes 30 (0.39 s), and 2 becomes 0 (0.69
        // s).
        mMoveSpeed -= SPEEDINDEXSTEP;
        if (mMoveSpeed < SPEED_MIN_INDEX)
        {
            mMoveSpeed = SPEED_MIN_INDEX;
        }
        Log.i(LOG_TAG, "mMoveSpeed:" + mMoveSpeed);
        mStepTime = SPEEDS[mMoveSpeed];
    }

    private void SetLongPressSpeed()
    {
        // Sets index 54 (0.15 s). checkMultiElementsCollision may lower it by one later in the
        // same step.
        mMoveSpeed = LONGPRESSSPEED;
        if (mMoveSpeed > SPEED_MAX_INDEX)
        {
            mMoveSpeed = SPEED_MAX_INDEX;
        }
        Log.i(LOG_TAG, "mMoveSpeed:" + mMoveSpeed);
        mStepTime = SPEEDS[mMoveSpeed];
    }

    /**
     * Type codes match the element codes. All HAPPY letters share TYPE_HAPPY and all SNAKE letters
     * share TYPE_SNAKE. Any other code, such as TYPE_LIFEBONUS, plays the default sound. Nothing plays
     * while audio is off.
     */
    private void playSound(int type)
    {
        if (mActivity.getTurnOnAudio())
        {
            if (type == TYPE_BIGSTONE)
            {
                Resources.mMunchBigStoneSound.play();
            }
            else if (type == TYPE_LITTLESTONE)
            {
                Resources.mMunchLittleStoneSound.play();
            }
            else if (type == TYPE_SQUARE)
            {
                Resources.mMunchSquareSound.play();
            }
            else if (type == TYPE_DIAMOND)
            {
                Resources.mMunchDiamondSound.play();
            }
            else if (type == TYPE_CIRCLE)
            {
                Resources.mMunchCircleSound.play();
            }
            else if (type == TYPE_FROG)
            {
                Resources.mMunchFrogSound.play();
            }
            else if (type == TYPE_MOUSE)
            {
                Resources.mMunchMouseSound.play();
            }
            else if (type == TYPE_SNAKE)
            {
                Resources.mMunchSnakeSound.play();
            }
            else if (type == TYPE_HAPPY)
            {
                Resources.mMunchHappySound.play();
            }
            else if (type == TYPE_SPEEDUP)
            {
                Resources.mMunchSpeedUpSound.play();
            }
            else if (type == TYPE_SPEEDDOWN)
            {
                Resources.mMunchSpeedDownSound.play();
            }
            else
            {
                Resources.mMunchDefaultSound.play();
            }
        }
    }

    /**
     * Removes an entity from a scene layer when run. resetNessary posts these through
     * runOnUpdateThread so the removal happens on the engine's update thread. The layer is looked
     * up from mScene only when the runnable runs.
     */
    private class DeleteRunnable implements Runnable
    {

        private IEntity mDeleteEntity;
        private int mLayer;

        public DeleteRunnable(IEntity entity, int layer) {
            mDeleteEntity = entity;
            mLayer = layer;
        }

        @Override
        public void run() {
            mScene.getLayer(mLayer).removeEntity(mDeleteEntity);
        }
    }
}
