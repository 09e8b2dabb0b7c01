/*
 * Checks each back step: game to level choice with the game paused, then level choice to menu,
 * challenge to menu, and menu to finish. It also checks that back is ignored while the loading
 * scene is showing.
 */
package com.belriren.snake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.belriren.snake.logic.BaseLogic;

import device.Device;

/** The back key in a game, in level choice, in the menu, and while loading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class BackKeyTest {

	@Test
	public void backLeavesGameToLevelChoiceThenMenuThenFinishes() throws Exception {
		Device device = Device.start();
		// The point 330,160 lies in the adventure item at 310,150, which is 160x32.
		device.tap(330, 160); // Adventure
		device.tap(60, 75); // level 1
		device.waitSeconds(1);
		// The game logic is read by reflection to check whether it is running.
		BaseLogic logic = (BaseLogic) field(device.top(), "mGameLogic");
		assertTrue(logic.IsRunning());

		device.back();
		assertFalse(logic.IsRunning()); // paused
		String screen = device.screen();
		// Level choice is a CameraScene with the window sprites and no HUD.
		assertTrue(screen, screen.startsWith("SnakeGameActivity: CameraScene") && screen.contains("gfx/l_window.png"));
		assertFalse(screen, screen.contains("HUD:"));

		device.back();
		assertTrue(device.screen().startsWith("SnakeGameActivity: MenuScene"));

		// The point 330,210 lies in the challenge item at 310,200.
		device.tap(330, 210); // Challenge: back returns to the menu
		device.back();
		assertTrue(device.screen().startsWith("SnakeGameActivity: MenuScene"));

		device.back();
		assertTrue(device.isFinished());
	}

	@Test
	public void backWhileLoadingIsIgnored() throws Exception {
		List<Runnable> loading = new ArrayList<Runnable>();
		// The async tasks are collected instead of run, so the activity stays on its loading scene
		// until the loop below.
		ShadowPausedAsyncTask.overrideExecutor(loading::add); // loading waits until run below
		SnakeGameActivity activity = Robolectric.buildActivity(SnakeGameActivity.class).setup().get();
		Object loadingScene = field(activity, "mLoadingScene");

		// Sends a full back press, key down then key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertSame(loadingScene, activity.getEngine().getScene());

		for (Runnable r : loading) {
			r.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Once loading completes, the main menu takes over and the earlier back press has not
		// finished the activity.
		assertSame(field(activity, "mMainMenuScene"), activity.getEngine().getScene());
		assertFalse(activity.isFinishing());
	}

	private static Object field(Object pObject, String pName) throws Exception {
		// Only fields declared on SnakeGameActivity itself are looked up.
		Field f = SnakeGameActivity.class.getDeclaredField(pName);
		f.setAccessible(true);
		return f.get(pObject);
	}
}
