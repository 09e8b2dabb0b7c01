package com.belriren.snake.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belriren.snake.adt.Resources;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pause button pauses and resumes the game and its music; the cross hides and shows the minimap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class HudTest {

	@Test
	public void pauseButtonAndMinimapCross() {
		Device device = Device.start();
		device.tap(330, 160); // Adventure
		device.tap(60, 75); // level 1
		device.waitSeconds(1);
		assertTrue(Resources.mBackGroudGameMusic.isPlaying());

		device.tap(20, 20); // pause button
		String paused = device.screen();
		assertEquals("TiledSprite 296,168 96x96 gfx/s_playstop.png#0 touch", Device.line(paused, "s_playstop"));
		assertFalse(Resources.mBackGroudGameMusic.isPlaying());
		device.waitSeconds(2);
		String still = device.screen(); // the snake does not move, the time bar stands
		assertEquals(paused.substring(paused.indexOf("Snake:"), paused.indexOf("HUD:")),
				still.substring(still.indexOf("Snake:"), still.indexOf("HUD:")));
		assertEquals(Device.line(paused, "s_greenprocess"), Device.line(still, "s_greenprocess"));

		device.tap(320, 192); // the button, now in the middle
		assertEquals("TiledSprite 0,0 48x48 gfx/s_playstop.png#1 touch", Device.line(device.screen(), "s_playstop"));
		assertTrue(Resources.mBackGroudGameMusic.isPlaying());
		device.waitSeconds(1);
		assertNotEquals(Device.line(paused, "snake_head"), Device.line(device.screen(), "snake_head"));

		device.tap(490, 305); // the cross on the minimap
		String screen = device.screen();
		assertEquals(null, Device.line(screen, "s_smallmap"));
		assertEquals("TiledSprite 588,336 36x36 gfx/s_cross.png#1 touch", Device.line(screen, "s_cross"));
		device.tap(600, 350);
		screen = device.screen();
		assertEquals("Sprite 478.4,295.2 162x89 gfx/s_smallmap.png", Device.line(screen, "s_smallmap"));
		assertEquals("TiledSprite 478.4,295.2 36x36 gfx/s_cross.png#0 touch", Device.line(screen, "s_cross"));
	}
}
