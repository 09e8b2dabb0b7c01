package com.belriren.snake.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.belriren.snake.MySQLiteHelper;
import com.belriren.snake.SnakeGameActivity;
import com.belriren.snake.entity.SnakeHead;

import device.Device;

/** An adventure level cleared or lost, and the layer's buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class AdventureLogicTest {
	// Fling directions (the snake turns toward the swipe, relative to its heading).
	static final float[] NORTH = { 300, 250, 300, 150 }, SOUTH = { 300, 150, 300, 250 };
	static final float[] EAST = { 200, 200, 300, 200 }, WEST = { 300, 200, 200, 200 };

	Device device;

	@Test
	public void levelOneClearedByPlayStoresBestAndNextStartsLevelTwo() throws Exception {
		device = Device.start();
		device.tap(330, 160); // Adventure
		device.tap(60, 75); // level 1
		reach(19, 16); // the tutorial pauses the game here for about 5 s
		device.waitSeconds(5.5f);
		// Up, along the seven squares of row 1, down, and along the letters H A P P Y.
		steer(NORTH, -1, 1, WEST, 1, -1, SOUTH, -1, 16, EAST, 9, -1, NORTH, -1, 15, EAST, 15, -1,
				SOUTH, -1, 16, EAST, 21, -1, NORTH, -1, 15, EAST, 27, -1, SOUTH, -1, 16, EAST);
		device.waitSeconds(0.5f);
		String screen = device.screen();
		assertTrue(screen, screen.contains("\"+ (88x10)\"")); // time bonus: 88.8 s left
		assertTrue(screen, screen.contains("\"Score 923\"")); // 35 + 888
		assertFalse(screen, screen.contains("GameOverLayer"));

		device.waitSeconds(2);
		screen = device.screen();
		assertTrue(screen, screen.contains("GameOverLayer"));
		assertEquals(screen, 3, count(screen, "gfx/o_star.png")); // over 800
		assertTrue(screen, screen.contains("\"Time Leaving:\n\r 88\""));
		assertTrue(screen, screen.contains("\"Next\"") && screen.contains("\"Again\"") && screen.contains("\"Main\""));
		assertRow(0, 923, 3, 0);
		assertRow(1, 0, 0, 0);

		device.tap(388, 340); // Next
		device.waitSeconds(0.5f);
		assertEquals(1, logic().mCurLevel);
		assertTrue(logic().IsRunning());
		assertFalse(device.screen().contains("GameOverLayer"));

		device.back();
		assertLevelChoice(device.screen());
		// A restart: a new activity reads the same database.
		device = Device.start();
		device.tap(330, 160);
		assertLevelChoice(device.screen());
	}

	private void assertLevelChoice(String pScreen) {
		assertTrue(pScreen, pScreen.contains("Text 167,63 2x40 \"2\"")); // level 2 open
		assertFalse(pScreen, pScreen.contains("Sprite 140,50 40x40 gfx/l_forbidden.png"));
		assertTrue(pScreen, pScreen.contains("Sprite 246,50 40x40 gfx/l_forbidden.png")); // level 3 locked
		assertEquals(pScreen, 3, count(pScreen, "gfx/l_star.png"));
	}

	@Test
	public void headIntoBodyEndsTheGameAndAgainAndMainWork() throws Exception {
		device = Device.start();
		device.tap(330, 160);
		device.tap(60, 75);
		reach(19, 16);
		device.waitSeconds(5.5f);
		steer(SOUTH, -1, 17, WEST);
		steerOneStep(NORTH); // a U-turn onto the body
		assertGameOverLayerAfterTwoSeconds();

		device.tap(348, 340); // Again
		assertFalse(device.screen().contains("GameOverLayer"));
		assertTrue(logic().IsRunning());
		assertEquals(0, logic().mScore);
		assertEquals(120f, logic().mTime, 0.5f);
		device.waitSeconds(0.5f);
		steer(SOUTH, -1, 17, WEST);
		steerOneStep(NORTH);
		assertGameOverLayerAfterTwoSeconds();

		device.tap(180, 340); // Main
		String screen = device.screen();
		assertTrue(screen, screen.startsWith("SnakeGameActivity: CameraScene") && screen.contains("gfx/l_window.png"));
	}

	@Test
	public void clearedLevelStarsByThresholdsAndOnlyABestIsStored() throws Exception {
		new MySQLiteHelper(RuntimeEnvironment.getApplication()).updateAdventureData(1, 500, 2, 0); // level 2 played before
		device = Device.start();
		device.tap(330, 160);
		device.tap(60, 75);
		// Level 1's thresholds: over 800 three stars, over 480 two, else one; no time left, no bonus.
		int[][] scoresStars = { { 10, 1 }, { 480, 1 }, { 481, 2 }, { 801, 3 }, { 800, 2 } };
		for (int[] ss : scoresStars) {
			BaseLogic logic = logic();
			logic.mScore = ss[0];
			logic.mTime = logic.mStepTime;
			logic.mCurEnergy = logic.mTotalEnergy;
			logic.mHappyH = logic.mHappyA = logic.mHappyP1 = logic.mHappyP2 = logic.mHappyY = null;
			device.waitSeconds(2.5f);
			String screen = device.screen();
			assertTrue(screen, screen.contains("\"Score:\n\r " + ss[0] + "\""));
			assertEquals(screen, ss[1], count(screen, "gfx/o_star.png"));
			device.tap(260, 340); // Again
		}
		assertRow(0, 801, 3, 0); // 800 was no new best
		assertRow(1, 500, 2, 0); // level 2 keeps its record
		assertRow(2, 0, 0, 1);
	}

	@Test
	public void gameOverByTimeFrogAndStones() throws Exception {
		MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		db.updateAdventureData(3, 0, 0, 0); // levels 4 and 8 opened before
		db.updateAdventureData(7, 0, 0, 0);
		device = Device.start();
		device.tap(330, 160);

		device.tap(60, 75); // level 1: time runs out
		logic().mTime = 0.3f;
		device.waitSeconds(0.4f);
		assertGameOverLayerAfterTwoSeconds();
		device.tap(180, 340); // Main

		device.tap(166, 210); // level 8 starts heading south at 1,6; a frog sits at 28,28
		reach(-1, 28);
		steer(EAST, 28, -1);
		assertEquals(1, logic().mListDeadElements.stream().filter(e -> e.getElementType() == 5).count());
		assertGameOverLayerAfterTwoSeconds();
		device.tap(180, 340);

		device.tap(378, 75); // level 4: a big stone at 24,14 takes five of six parts, the next kills
		reach(24, 16);
		steerOneStep(NORTH);
		reach(25, 15); // bounced back and turned right
		assertEquals(2, logic().mSnake.getTail().size()); // one part and the still part
		assertTrue(logic().IsRunning());
		steer(NORTH, -1, 14, WEST);
		assertGameOverLayerAfterTwoSeconds();
	}

	private void assertGameOverLayerAfterTwoSeconds() throws Exception {
		assertFalse(logic().IsRunning());
		assertFalse(device.screen().contains("GameOverLayer"));
		device.waitSeconds(2.1f);
		String screen = device.screen();
		assertTrue(screen, screen.contains("GameOverLayer") && screen.contains("gfx/o_cry.png"));
		assertTrue(screen, screen.contains("\"Again\"") && screen.contains("\"Main\"") && !screen.contains("\"Next\""));
	}

	// ---- helpers ----

	private BaseLogic logic() throws Exception {
		Field f = SnakeGameActivity.class.getDeclaredField("mGameLogic");
		f.setAccessible(true);
		return (BaseLogic) f.get(device.top());
	}

	private SnakeHead head() throws Exception {
		return logic().mSnake.getHead();
	}

	/** Lets the game run until the head is on column x (or any, -1) and row y (or any). */
	private void reach(int x, int y) throws Exception {
		for (int i = 0; i < 4000; i++) {
			if ((x < 0 || head().getCellX() == x) && (y < 0 || head().getCellY() == y)) {
				return;
			}
			device.waitSeconds(0.05f);
		}
		throw new AssertionError("head never reached " + x + "," + y);
	}

	/** Fling, column, row, fling, column, row, ..., last fling: each fling once the head is there. */
	private void steer(Object... pPlan) throws Exception {
		for (int i = 0; i < pPlan.length; i += 3) {
			float[] f = (float[]) pPlan[i];
			device.fling(f[0], f[1], f[2], f[3]);
			if (i + 2 < pPlan.length) {
				reach((Integer) pPlan[i + 1], (Integer) pPlan[i + 2]);
			}
		}
		waitStep();
	}

	private void steerOneStep(float[] f) throws Exception {
		device.fling(f[0], f[1], f[2], f[3]);
		waitStep();
	}

	private void waitStep() throws Exception {
		int x = head().getCellX(), y = head().getCellY();
		for (int i = 0; i < 20 && logic().IsRunning() && head().getCellX() == x && head().getCellY() == y; i++) {
			device.waitSeconds(0.05f);
		}
	}

	private static int count(String pText, String pWhat) {
		return pText.split(java.util.regex.Pattern.quote(pWhat), -1).length - 1;
	}

	private void assertRow(int pLevel, int pScore, int pStars, int pLocked) {
		Cursor c = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getAdventureCursor();
		c.moveToPosition(pLevel);
		assertEquals(pLevel, c.getInt(c.getColumnIndex("_level")));
		assertEquals("score", pScore, c.getInt(c.getColumnIndex("_score")));
		assertEquals("stars", pStars, c.getInt(c.getColumnIndex("_stars")));
		assertEquals("locked", pLocked, c.getInt(c.getColumnIndex("_locked")));
		c.close();
	}
}
