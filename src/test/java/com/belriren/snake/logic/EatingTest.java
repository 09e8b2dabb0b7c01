package com.belriren.snake.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belriren.snake.adt.Direction;
import com.belriren.snake.entity.ICellEntity;
import com.belriren.snake.entity.SnakeHead;

import device.Device;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What eating each element does (BaseLogic's collision listeners and collision handling). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class EatingTest {
	private Device mDevice;
	private BaseLogic mLogic;

	private void startLevel1(boolean pTutorialSeen) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SnakeGameActivity", Context.MODE_PRIVATE).edit()
				.putBoolean("snake_tutorial_present", pTutorialSeen).commit();
		mDevice = Device.start();
		mDevice.tap(330, 160); // Adventure
		mDevice.tap(60, 75); // level 1
		Field field = mDevice.top().getClass().getDeclaredField("mGameLogic");
		field.setAccessible(true);
		mLogic = (BaseLogic) field.get(mDevice.top());
	}

	private SnakeHead head() {
		return mLogic.mSnake.getHead();
	}

	/** Runs the clock until the snake has made one more step. */
	private void step() {
		int moves = mLogic.mMoveCount;
		for (int i = 0; i < 40 && mLogic.mMoveCount == moves; i++) {
			mDevice.waitSeconds(0.05f);
		}
	}

	/** Starts level 1 and turns the snake south, into an empty column. */
	private void startHeadingSouth() throws Exception {
		startLevel1(true);
		step();
		mDevice.fling(300, 100, 300, 300);
		step();
		assertEquals(Direction.SOUTH, mLogic.mSnake.getDirection());
	}

	/** Puts an element on the cell the head reaches in that many steps (heading south). */
	private void putAhead(ICellEntity pEntity, int pSteps) {
		pEntity.setCell(head().getCellX(), head().getCellY() + pSteps);
	}

	/** Creates an element with the logic's own CreateCellEntity and shows it on the next cell of the head. */
	private ICellEntity createAhead(int pType) throws Exception {
		Method create = BaseLogic.class.getDeclaredMethod("CreateCellEntity", int.class, int.class, int.class);
		create.setAccessible(true);
		ICellEntity entity = (ICellEntity) create.invoke(mLogic, pType, 0, 0);
		entity.setInfoOnMap(0, -1, -1, 0, -1, -1, -1, -1);
		putAhead(entity, 1);
		(pType >= 20 ? mLogic.mListMultiElements : mLogic.mListShowedElements).add(entity);
		mLogic.mScene.getLayer(1).addEntity(entity.GetSprite());
		return entity;
	}

	private int bodyLength() {
		return mLogic.mSnake.getTail().size() - 1;
	}

	@Test
	public void steeringIntoTheSquaresEatsTheGroup() throws Exception {
		startLevel1(false);
		mDevice.waitSeconds(8); // six steps, then the tutorial
		mDevice.fling(300, 300, 300, 100); // up: north, towards the row of squares at y 1
		for (int i = 0; i < 40 && head().getCellY() > 1; i++) {
			step();
		}
		mDevice.fling(400, 200, 200, 200); // left: west along the squares
		for (int i = 0; i < 40 && head().getCellX() > 0; i++) {
			step();
		}
		String screen = mDevice.screen();
		assertFalse(screen, screen.contains("e_square"));
		assertTrue(screen, screen.contains("\"Score 35\""));
		assertTrue(screen, screen.contains("\"+50\""));
		assertTrue(screen, screen.contains("\"x2\""));
		assertTrue(screen, screen.contains("96x16 gfx/s_redprocess.png")); // energy bar full
	}

	@Test
	public void squareGroupBrokenOffIsRestoredAndFinishedGroupGivesBonus() throws Exception {
		startHeadingSouth();
		List<ICellEntity> squares = new ArrayList<ICellEntity>(mLogic.mListShowedElements);
		assertEquals(7, squares.size());
		mLogic.mScoreFactor = 3; // as if earlier groups had raised it
		putAhead(squares.get(0), 1);
		putAhead(squares.get(1), 2);
		step();
		step();
		assertEquals(2, mLogic.mCurEnergy);
		assertEquals(30, mLogic.mScore); // 3 x 5 a square
		assertTrue(mLogic.mListShowedElements.contains(mLogic.mHappyH)); // revealed at a fifth of the energy
		assertTrue(mLogic.mListNotUsedElements.contains(mLogic.mHappyA));
		step(); // off the group: the two eaten squares come back
		assertTrue(mLogic.mListShowedElements.containsAll(squares));
		assertTrue(squares.get(0).GetSprite().isVisible());
		assertEquals(1, mLogic.mScoreFactor);

		for (int i = 0; i < 7; i++) {
			putAhead(squares.get(i), i + 1);
		}
		for (int i = 0; i < 8; i++) {
			step();
		}
		assertEquals(2 + 7 + 50, mLogic.mCurEnergy);
		assertEquals(30 + 7 * 5, mLogic.mScore);
		assertEquals(2, mLogic.mScoreFactor);
		assertTrue(mLogic.mListShowedElements.contains(mLogic.mHappyY)); // at the full energy
	}

	@Test
	public void eachElementHasItsEffect() throws Exception {
		startHeadingSouth();
		createAhead(7); // life bonus
		step();
		assertEquals(2, mLogic.mLifes);
		createAhead(12); // the letter Y
		step();
		assertNull(mLogic.mHappyY);
		createAhead(13); // the letter S
		step();
		assertEquals(1, mLogic.mSnakeEatCount);
		createAhead(2); // circle
		float time = mLogic.mTime;
		step();
		assertEquals(50, mLogic.mScore);
		assertEquals(time + 20 - mLogic.mStepTime, mLogic.mTime, 0.001f);

		int length = bodyLength(); // the growth at the start is over
		createAhead(1); // diamond
		step();
		assertEquals(1, mLogic.mCurEnergy);
		assertEquals(60, mLogic.mScore);
		step();
		assertEquals(length + 1, bodyLength());
		createAhead(4); // little stone
		step();
		assertEquals(50, mLogic.mScore);
		assertEquals(length, bodyLength());
		ICellEntity bigStone = createAhead(3);
		step();
		assertEquals(-50, mLogic.mScore);
		assertEquals(length - 5, bodyLength());
		assertTrue(mLogic.mListShowedElements.contains(bigStone)); // it stays
		assertEquals(bigStone.getCellY() - 1, head().getCellY()); // stepped back
		assertEquals(Direction.WEST, mLogic.mSnake.getDirection()); // and turned right

		step();
		mDevice.fling(300, 100, 300, 300); // south again
		step();
		createAhead(6); // mouse
		step();
		assertEquals(50, mLogic.mScore);
		step();
		step();
		assertEquals(length - 5 + 2, bodyLength());
		createAhead(5); // frog
		step();
		assertFalse(mLogic.IsRunning()); // game over
	}

	@Test
	public void speedTilesChangeThePaceWhichReturnsToNormalOffThem() throws Exception {
		startHeadingSouth();
		createAhead(20);
		step();
		assertEquals(38, mLogic.mMoveSpeed);
		assertEquals(0.31f, mLogic.mStepTime, 0.0001f);
		step();
		assertEquals(37, mLogic.mMoveSpeed);
		step();
		step();
		step();
		assertEquals(34, mLogic.mMoveSpeed);
		step();
		assertEquals(0.35f, mLogic.mStepTime, 0.0001f);

		createAhead(21);
		step();
		assertEquals(30, mLogic.mMoveSpeed);
		assertEquals(0.39f, mLogic.mStepTime, 0.0001f);
		for (int i = 0; i < 4; i++) {
			step();
		}
		assertEquals(34, mLogic.mMoveSpeed);
	}
}
