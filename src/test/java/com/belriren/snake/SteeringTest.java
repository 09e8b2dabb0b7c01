package com.belriren.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belriren.snake.adt.Direction;
import com.belriren.snake.entity.Snake;

import device.Device;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Flings turn the snake relative to its heading, a long press speeds it up, the tutorial runs once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class SteeringTest {
	private static final String TUTORIAL_FLAG = "snake_tutorial_present";

	private Device mDevice;

	private static Object field(Object pObject, String pName) {
		for (Class<?> c = pObject.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(pName);
				f.setAccessible(true);
				return f.get(pObject);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(pName);
	}

	private static boolean tutorialFlag() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SnakeGameActivity", Context.MODE_PRIVATE)
				.getBoolean(TUTORIAL_FLAG, false);
	}

	private Object logic() {
		return field(mDevice.top(), "mGameLogic");
	}

	private Direction heading() {
		return ((Snake) field(logic(), "mSnake")).getDirection();
	}

	private int moves() {
		return (Integer) field(logic(), "mMoveCount");
	}

	/** Runs the clock until the snake has made one more step. */
	private void step() {
		int moves = moves();
		for (int i = 0; i < 40 && moves() == moves; i++) {
			mDevice.waitSeconds(0.05f);
		}
	}

	private void startLevel1() {
		mDevice.tap(330, 160); // Adventure
		mDevice.tap(60, 75); // level 1
	}

	@Test
	public void tutorialOnceThenFlingsTurnAndLongPressSpeedsUp() {
		mDevice = Device.start();
		startLevel1();
		step();
		step();
		mDevice.fling(300, 100, 300, 300); // swipe down: ignored while the tutorial waits
		step();
		assertEquals(Direction.EAST, heading());

		mDevice.waitSeconds(1.5f); // the sixth step starts the tutorial
		assertTrue(mDevice.screen().contains("\"Turn Right\""));
		assertFalse(tutorialFlag());
		mDevice.waitSeconds(6);
		assertTrue(tutorialFlag());
		assertFalse(mDevice.screen().contains("\"Turn Right\""));

		mDevice.fling(300, 100, 300, 300); // swipe down while heading east: right turn
		step();
		assertEquals(Direction.SOUTH, heading());

		int before = moves();
		mDevice.hold(300, 200, 2); // normal pace is one step each 0.35 s
		assertTrue("steps during the long press: " + (moves() - before), moves() - before >= 8);
		assertFalse((Boolean) field(logic(), "mLongPressSpeedUp"));
		mDevice.waitSeconds(5.5f); // off the long press the pace drifts back to normal
		assertEquals(34, field(logic(), "mMoveSpeed"));
		before = moves();
		mDevice.waitSeconds(2);
		assertTrue("steps at normal pace: " + (moves() - before), moves() - before <= 6);

		mDevice.back(); // level choice; level 1 again: no tutorial, turns at once
		mDevice.tap(60, 75);
		step();
		mDevice.fling(300, 300, 300, 100); // swipe up while heading east: left turn
		step();
		assertEquals(Direction.NORTH, heading());
	}

	@Test
	public void flingTurnsLeftOrRightRelativeToTheHeading() {
		RuntimeEnvironment.getApplication().getSharedPreferences("SnakeGameActivity", Context.MODE_PRIVATE).edit()
				.putBoolean(TUTORIAL_FLAG, true).commit();
		mDevice = Device.start();
		startLevel1();
		step();
		// swipe from, swipe to, and the heading after the next step
		Object[][] turns = {
				{ 300, 100, 300, 300, Direction.SOUTH }, // east, down: right
				{ 200, 200, 400, 200, Direction.EAST }, // south, right: left
				{ 300, 300, 250, 100, Direction.NORTH }, // east, up (slanting): left
				{ 300, 300, 300, 100, Direction.NORTH }, // north, straight up: ignored
				{ 400, 200, 200, 180, Direction.WEST }, // north, left: left
				{ 300, 300, 300, 100, Direction.NORTH }, // west, straight up: right
				{ 200, 200, 400, 220, Direction.EAST }, // north, right: right
		};
		for (Object[] turn : turns) {
			mDevice.fling((Integer) turn[0], (Integer) turn[1], (Integer) turn[2], (Integer) turn[3]);
			step();
			assertEquals(turn[4], heading());
		}
	}
}
