/*
 * Drives challenge mode through Device by tapping, flinging and letting the simulated clock run,
 * and reads the activity's BaseLogic by reflection to check lives, levels, states and scores.
 * startChallenge has to run before any helper that reads g, because the head, direction and tail
 * all come from that logic. stepToward picks one greedy move, goTo repeats it until the head
 * reaches a cell, and the tests pair this play with HUD and result-layer text matched by the two
 * patterns.
 */
package com.belriren.snake.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belriren.Utils.HighScoreActivity;
import com.belriren.snake.SnakeGameActivity;
import com.belriren.snake.adt.Direction;
import com.belriren.snake.entity.SnakeTailPart;

import device.Device;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The challenge run (menu -> Challenge), played through the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class ChallengeLogicTest {

	/**
	 * ROUND and STEP share indexes: STEP[i] is the cell offset for heading ROUND[i], and y grows
	 * downward, so NORTH is (0,-1). Adding 1 to an index turns left (EAST to NORTH), and adding 3
	 * turns right.
	 */
	private static final Direction[] ROUND = { Direction.EAST, Direction.NORTH, Direction.WEST, Direction.SOUTH };
	private static final int[][] STEP = { { 1, 0 }, { 0, -1 }, { -1, 0 }, { 0, 1 } };
	private static final Pattern TARGET = Pattern.compile("AnimatedSprite (\\d+),(\\d+) \\S+ gfx/e_(happy\\w+)\\.png");
	/**
	 * \s+ lets any whitespace, including a line break, sit between "Score:" and the number.
	 */
	private static final Pattern LAYER_SCORE = Pattern.compile("\"Score:\\s+(\\d+)\"");

	private Device d;
	private BaseLogic g;

	/** Menu -> Challenge; keeps the logic the menu created. */
	private void startChallenge() throws Exception {
		d.tap(390, 215);
		// The field is read after the tap, so g is the logic of this run; the stars test calls
		// startChallenge once per case, so g is replaced each time.
		Field field = SnakeGameActivity.class.getDeclaredField("mGameLogic");
		field.setAccessible(true);
		g = (BaseLogic) field.get(d.top());
		assertTrue(g instanceof ChallengeLogic);
		d.waitSeconds(0.5f); // the HUD shows the lives from the first step on
	}

	private String hud() {
		String screen = d.screen();
		// The substring drops the scene part so HUD checks can't match scene text; if no visible
		// HUD is described, indexOf gives -1 and substring throws.
		return screen.substring(screen.indexOf("HUD:"));
	}

	private int headX() {
		return g.mSnake.getHead().getCellX();
	}

	private int headY() {
		return g.mSnake.getHead().getCellY();
	}

	/** Lets the clock run until the result layer is shown; returns the screen. */
	private String waitForResultLayer() {
		// At most 200 waits of 5 s, so up to 1000 simulated seconds pass before the test fails.
		for (int i = 0; i < 200; i++) {
			d.waitSeconds(5);
			if (d.screen().contains("GameOverLayer:")) {
				return d.screen();
			}
		}
		throw new AssertionError("no result layer");
	}

	/** Plays one step toward the cell like a player: swipes when a turn is needed, away from the body. */
	private void stepToward(int tx, int ty) {
		int x = headX(), y = headY();
		int heading = Arrays.asList(ROUND).indexOf(g.getDirection());
		// best starts as the heading, so with no free neighbour the snake keeps going straight and
		// no fling is sent.
		int best = heading, bestDist = Integer.MAX_VALUE;
		// Straight, left and right only; a reverse (turn 2) is never tried.
		for (int turn : new int[] { 0, 1, 3 }) {
			int dir = (heading + turn) % 4, nx = x + STEP[dir][0], ny = y + STEP[dir][1];
			boolean free = nx >= 0 && ny >= 0 && nx < g.mCellCountH && ny < g.mCellCountV;
			for (SnakeTailPart part : g.mSnake.getTail()) {
				free &= part.getCellX() != nx || part.getCellY() != ny;
			}
			// Manhattan distance. Because the test is a strict <, a tie keeps the earlier turn, so
			// straight beats left and left beats right. Example: at 5,1 heading WEST toward 1,1,
			// straight to 4,1 is 3 away, while south to 5,2 and north to 5,0 are both 5 away, so
			// the snake goes straight.
			int dist = Math.abs(tx - nx) + Math.abs(ty - ny);
			if (free && dist < bestDist) {
				best = dir;
				bestDist = dist;
			}
		}
		if (best != heading) {
			// A swipe through the screen centre from 100 px behind to 100 px ahead; for NORTH it
			// runs from 320,292 to 320,92.
			d.fling(320 - 100 * STEP[best][0], 192 - 100 * STEP[best][1], 320 + 100 * STEP[best][0], 192 + 100 * STEP[best][1]);
		}
		// Waits up to 40 × 0.05 s = 2 s for the head to leave its cell, so each call advances at
		// most one step.
		for (int i = 0; i < 40 && headX() == x && headY() == y; i++) {
			d.waitSeconds(0.05f);
		}
	}

	private void goTo(int tx, int ty) {
		for (int i = 0; i < 200 && (headX() != tx || headY() != ty); i++) {
			stepToward(tx, ty);
		}
		assertEquals(tx + "," + ty, headX() + "," + headY());
	}

	/** Level 1: along row 1 westward over the seven squares (35 points, energy for the letters). */
	private void eatTheSquares() {
		// Reaches the east end of row 1 first, so the second goTo runs west along the squares.
		goTo(8, 1);
		goTo(1, 1);
	}

	@Test
	public void runEndsOnHighScoreScreenWithTheScoreInBothRankings() throws Exception {
		d = Device.start();
		startChallenge();
		// A run starts with three lives.
		assertTrue(hud().contains("\"x 3\""));
		eatTheSquares();

		String layer = waitForResultLayer();
		assertTrue(layer.contains("\"Submit\"") && layer.contains("\"Main\""));
		Matcher score = LAYER_SCORE.matcher(layer);
		assertTrue(score.find());
		String points = score.group(1);
		// At least the 35 points from the squares; a time bonus can add more.
		assertTrue(Integer.parseInt(points) >= 35);

		// Empties the message list so the next takeMessages holds only what Submit started.
		d.takeMessages();
		d.tap(180, 340); // Submit
		assertTrue(d.top() instanceof HighScoreActivity);
		// The score travels as a float extra, hence the ".0".
		assertEquals("[started: HighScoreActivity {Mode=0, Score=" + points + ".0, Submit=true}]", d.takeMessages().toString());
		assertTrue(d.screen().contains("EditText edt_name"));
		d.type("edt_name", "Ann");
		d.click("btn_submit");
		assertTrue(d.screen().contains("Ann | " + points));
		d.click("txtview_online");
		// other tests of this run may have left scores in the leaderboard stand-in
		assertTrue(Pattern.compile("row \\d+: \\d+ \\| Ann \\| " + points + "\n").matcher(d.screen()).find());
	}

	@Test
	public void eachGameOverCostsALifeAndRestartsTheLevelAfterTwoSeconds() throws Exception {
		d = Device.start();
		startChallenge();
		// Runs for 3 and then 2 lives, so one life is left and the run does not end.
		for (int lives = 3; lives > 1; lives--) {
			assertTrue(hud().contains("\"x " + lives + "\""));
			while (g.mCurState != BaseLogic.STATE_PREPARE) { // time runs out
				d.waitSeconds(0.1f);
			}
			assertEquals(lives - 1, g.mLifes);
			// Still in PREPARE 1.8 s in, and running again by 2.4 s, which puts the restart
			// between those times.
			d.waitSeconds(1.8f);
			assertEquals(BaseLogic.STATE_PREPARE, g.mCurState);
			assertFalse(d.screen().contains("GameOverLayer:"));
			d.waitSeconds(0.6f);
			assertEquals(BaseLogic.STATE_RUNNING, g.mCurState);
			assertEquals(0, g.mCurLevel);
			assertTrue("back at the level's start (13,16)", headY() == 16 && headX() > 13 && headX() <= 15);
			assertTrue(hud().contains("\"x " + (lives - 1) + "\""));
		}

		d.back(); // pauses the run and returns to the menu
		assertTrue(d.screen().startsWith("SnakeGameActivity: MenuScene"));
		assertEquals(BaseLogic.STATE_PAUSE, g.mCurState);
	}

	@Test
	public void resultLayerShowsStarsByFixedThresholdsAndCheersOnlyAboveTheBestLocalScore() throws Exception {
		d = Device.start();
		// score, stars, cheer; the best local score is the seeded 10 until 80000 is stored
		int[][] cases = { { 10, 0, 0 }, { 10001, 1, 1 }, { 45000, 1, 1 }, { 45001, 2, 1 }, { 75000, 2, 1 }, { 75001, 3, 1 },
				{ 75001, 3, 0 } };
		// Before the last case a score of 80000 is stored, so the same 75001 now shows the crying
		// face instead of the cheer.
		for (int i = 0; i < cases.length; i++) {
			if (i == cases.length - 1) {
				((SnakeGameActivity) d.top()).mSqlHelper.insertChallengeData("Bob", 80000);
			}
			startChallenge();
			g.mScore = cases[i][0]; // a score the test can't earn by playing; the run's last life comes at once
			g.mLifes = 1;
			String layer = waitForResultLayer();
			String label = "score " + cases[i][0];
			// The -1 limit keeps trailing empty parts, so a star at the very end is counted too.
			assertEquals(label, cases[i][1], layer.split("o_star.png", -1).length - 1);
			assertEquals(label, cases[i][2] == 1, layer.contains("gfx/o_chear.png"));
			assertEquals(label, cases[i][2] == 0, layer.contains("gfx/o_cry.png"));

			d.tap(348, 340); // Main
			assertTrue(d.screen().startsWith("SnakeGameActivity: MenuScene"));
		}
	}

	@Test
	public void clearedLevelShowsItsTextAndTheNextLevelStartsPausedUntilItsTitleIsGone() throws Exception {
		d = Device.start();
		startChallenge();
		eatTheSquares();
		// the letters appear as energy rises: eat the nearest one shown
		for (Matcher m = TARGET.matcher(d.screen()); m.find(); m = TARGET.matcher(d.screen())) {
			int bx = -1, by = -1, best = Integer.MAX_VALUE;
			do {
				int cx = Integer.parseInt(m.group(1)) / 32, cy = Integer.parseInt(m.group(2)) / 32;
				int dist = Math.abs(cx - headX()) + Math.abs(cy - headY());
				if (dist < best) {
					best = dist;
					bx = cx;
					by = cy;
				}
			} while (m.find());
			goTo(bx, by);
			// Gives the eaten letter time to leave the screen before it is read again.
			d.waitSeconds(0.4f);
		}
		assertTrue(hud().contains("\"Level  1 Cleared\""));
		int score = g.mScore;
		while (!hud().contains("\"Level  2\"")) {
			d.waitSeconds(0.1f);
		}
		assertEquals(1, g.mCurLevel);
		String head = headX() + "," + headY();
		d.waitSeconds(1.0f);
		assertTrue(hud().contains("\"Level  2\""));
		// The head stays on its cell for a full second while the title is shown.
		assertEquals("paused under the title", head, headX() + "," + headY());
		assertEquals(BaseLogic.STATE_PAUSE, g.mCurState);

		d.waitSeconds(1.5f);
		assertFalse(hud().contains("Level"));
		assertEquals(BaseLogic.STATE_RUNNING, g.mCurState);
		assertFalse(head.equals(headX() + "," + headY()));
		assertTrue(g.mScore >= score); // the run's score and lives go on
		assertTrue(hud().contains("\"x 3\""));
	}

	@Test
	public void clearingTheLastLevelShowsCongratulationsThenTheMenuAndTheHighScoreScreen() throws Exception {
		d = Device.start();
		startChallenge();
		g.Play(11);
		d.waitSeconds(0.5f);
		g.mCurEnergy = g.mTotalEnergy; // level 12 reached and cleared through the logic's own state
		g.mHappyH = g.mHappyA = g.mHappyP1 = g.mHappyP2 = g.mHappyY = null;
		d.waitSeconds(0.5f);
		assertTrue(hud().contains("Congratulations"));
		d.takeMessages();

		// After 4 s the congratulations give way to HighScoreActivity.
		d.waitSeconds(4);
		assertTrue(d.top() instanceof HighScoreActivity);
		assertEquals("[started: HighScoreActivity {Mode=0, Score=" + g.mScore + ".0, Submit=true}]", d.takeMessages().toString());
		d.click("btn_cancel");
		d.back();
		assertTrue(d.screen().startsWith("SnakeGameActivity: MenuScene"));
	}
}
