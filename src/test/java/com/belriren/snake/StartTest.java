/*
 * Checks the loading bar and the exact main menu layout. It checks that the banner view in the
 * crown area is shown only on the menu, and that the banner thread of Crowns stops while the
 * activity is paused and runs again on resume.
 */
package com.belriren.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.belriren.Utils.Crowns;

import device.Device;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class StartTest {

	@Test
	public void startShowsLoadingBarThenMainMenuWithBannerArea() {
		Device device = Device.start();

		// The first scene is the loading scene with its progress bar rectangle.
		assertTrue(device.describeScene(device.getFirstScene()).contains("Rectangle 40,320 640x16\n"));
		assertEquals("SnakeGameActivity: MenuScene, camera at 0,0\n"
				+ "  Sprite 0,0 640x384 gfx/m_background.png\n"
				+ "  AnimatedSprite 60,95 120x120 gfx/m_head.png#0\n"
				+ "  Sprite 205,35 320x100 gfx/m_happysnake.png\n"
				+ "  AnimatedSpriteMenuItem 310,150 160x32 gfx/m_adventure.png#0 touch\n"
				+ "  AnimatedSpriteMenuItem 310,200 160x32 gfx/m_challenge.png#0 touch\n"
				+ "  AnimatedSpriteMenuItem 310,250 160x32 gfx/m_highscore.png#0 touch\n"
				+ "  AnimatedSpriteMenuItem 310,300 160x32 gfx/m_moregames.png#0 touch\n"
				+ "  AnimatedSpriteMenuItem 570,20 48x48 gfx/m_musicswitch.png#0 touch\n", device.screen());

		// The crown area holds the banner view; no ad comes back, it stays shown on the menu only.
		ViewGroup crown = (ViewGroup) device.top().findViewById(R.id.layoutcrown0);
		// The banner is the last child of the crown layout.
		View banner = crown.getChildAt(crown.getChildCount() - 1);
		assertEquals("AdView[BANNER YOUR_AD_UNIT_ID]", banner.toString());
		assertEquals(View.VISIBLE, banner.getVisibility());
		device.tap(330, 160);
		// Leaving the menu for level choice hides the banner, and back shows it again.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		device.back();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void bannerSwitchThreadEndsWhileTheActivityIsPausedAndRunsAgainOnResume() throws Exception {
		Device device = Device.start();
		Thread thread = bannerThread(device);
		assertTrue(thread.isAlive());
		device.tap(330, 250); // Highscore pauses the activity
		// The test waits up to one second for the thread to end after the pause.
		thread.join(1000);
		assertFalse(thread.isAlive());
		device.back();
		// A running thread is looked up again after resume, because the one that ended is not
		// reused.
		assertTrue(bannerThread(device).isAlive());
	}

	private static Thread bannerThread(Device pDevice) throws Exception {
		// Reads the private mThread of the activity's Crowns by reflection.
		Field field = Crowns.class.getDeclaredField("mThread");
		field.setAccessible(true);
		return (Thread) field.get(((SnakeGameActivity) pDevice.top()).mCrowns);
	}
}
