/*
 * Checks the music switch: a tap turns menu music off and on, stores the choice under "turnon",
 * and the choice is kept over a restart. It also checks that pause and resume change the music
 * only once loading has created the tracks.
 */
package com.belriren.snake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belriren.snake.adt.Resources;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class MusicSwitchTest {

	private static boolean menuMusicPlays() {
		return Resources.mBackGroudMainMenuMusic.isPlaying();
	}

	/**
	 * Tile 1 of the switch image means music is off.
	 */
	private static boolean switchShowsOff(Device pDevice) {
		return pDevice.screen().contains("570,20 48x48 gfx/m_musicswitch.png#1 touch");
	}

	@Test
	public void musicSwitchTurnsAudioOffAndOnAndIsKeptOverARestart() {
		Device device = Device.start();
		assertTrue(menuMusicPlays());

		// The point 590,40 lies in the switch item at 570,20, which is 48x48.
		device.tap(590, 40);
		assertTrue(switchShowsOff(device));
		assertFalse(menuMusicPlays());
		// The choice is stored in the activity's own preferences.
		assertFalse(device.top().getPreferences(0).getBoolean("turnon", true));

		device.tap(590, 40);
		assertFalse(switchShowsOff(device));
		assertTrue(menuMusicPlays());
		assertTrue(device.top().getPreferences(0).getBoolean("turnon", false));

		// Highscore pauses the game's activity, back resumes it.
		device.tap(330, 250);
		assertFalse(menuMusicPlays());
		device.back();
		assertTrue(menuMusicPlays());

		// Turning music off before finishing lets the restart show that the stored choice is read
		// again.
		device.tap(590, 40);
		device.back();
		assertTrue(device.isFinished());

		device = Device.start();
		assertTrue(switchShowsOff(device));
		assertFalse(menuMusicPlays());
	}

	@Test
	public void pauseAndResumeTouchTheMusicOnlyOnceLoadingIsDone() {
		List<Runnable> loading = new ArrayList<Runnable>();
		// Loading tasks are held back, so the pause and resume below happen while the tracks are
		// still null.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		// As on a first start: the tracks do not exist until the loading task made them.
		Resources.mBackGroudMainMenuMusic = null;
		Resources.mBackGroudGameMusic = null;

		ActivityController<SnakeGameActivity> controller = Robolectric.buildActivity(SnakeGameActivity.class).setup();
		// Pause and resume before loading must not touch the missing tracks; the test would fail
		// on an exception here.
		controller.pause().resume();
		assertFalse(controller.get().mLoadingDone);

		for (Runnable task : loading) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().mLoadingDone);
		assertTrue(menuMusicPlays());

		controller.pause();
		assertFalse(menuMusicPlays());
		controller.resume();
		assertTrue(menuMusicPlays());

		controller.get().ChangeGameSceneState(5); // SCENE_CMD_TOMAINGAME_CHALLENGE, as the Challenge item does
		assertTrue(Resources.mBackGroudGameMusic.isPlaying());
		controller.pause();
		assertFalse(Resources.mBackGroudGameMusic.isPlaying());
		controller.resume();
		assertTrue(Resources.mBackGroudGameMusic.isPlaying());
		// In challenge, game music replaces the menu music.
		assertFalse(menuMusicPlays());
	}
}
