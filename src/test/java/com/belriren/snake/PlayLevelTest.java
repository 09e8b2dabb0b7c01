/*
 * Taps a locked window and sees nothing change, then opens level 1. It checks the map, the
 * squares, the snake's head and the HUD, and checks that after two seconds the snake has moved and
 * the score and bar have changed.
 */
package com.belriren.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on an open level window starts the level; a locked one does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class PlayLevelTest {

	@Test
	public void openWindowStartsTheLevelAndTheSnakeSteps() {
		Device device = Device.start();
		device.tap(330, 160); // Adventure
		// On a fresh install level 2 is locked, so the screen stays on level choice with its lock
		// at 140,50.
		device.tap(166, 75); // level 2, locked on a fresh install
		String screen = device.screen();
		assertTrue(screen, screen.startsWith("SnakeGameActivity: CameraScene"));
		assertEquals("Sprite 140,50 40x40 gfx/l_forbidden.png", Device.line(screen, "l_forbidden"));

		device.tap(60, 75); // level 1
		screen = device.screen();
		assertTrue(screen, screen.startsWith("SnakeGameActivity: Scene"));
		assertEquals("TMXLayer 0,0 1024x1024", Device.line(screen, "TMXLayer"));
		assertEquals("AnimatedSprite 32,32 32x32 gfx/e_square.png#0", Device.line(screen, "e_square"));
		// With limit -1, split keeps trailing empty pieces, so the count of pieces minus 1 equals
		// the number of occurrences: seven squares.
		assertEquals(screen, 7, screen.split("gfx/e_square.png", -1).length - 1); // the file's comment line adds none
		assertEquals("AnimatedSprite 448,512 32x32 gfx/snake_head.png#0", Device.line(screen, "snake_head"));
		assertTrue(screen, screen.contains("HUD:"));
		assertEquals("ChangeableText 70.4,20 6x20 \"Score \"", Device.line(screen, "Score"));
		assertEquals("Sprite 316.6,25.6 96x16 gfx/s_greenprocess.png", Device.line(screen, "s_greenprocess"));
		assertEquals("Sprite 498.4,25.6 0x16 gfx/s_redprocess.png", Device.line(screen, "s_redprocess"));
		assertEquals("TiledSprite 0,0 48x48 gfx/s_playstop.png#1 touch", Device.line(screen, "s_playstop"));
		assertEquals("Sprite 478.4,295.2 162x89 gfx/s_smallmap.png", Device.line(screen, "s_smallmap"));
		assertEquals("TiledSprite 478.4,295.2 36x36 gfx/s_cross.png#0 touch", Device.line(screen, "s_cross"));

		// After two seconds the head has left its start, the score reads 0 and the green bar has a
		// new size.
		device.waitSeconds(2);
		screen = device.screen();
		assertNotEquals("AnimatedSprite 448,512 32x32 gfx/snake_head.png#0", Device.line(screen, "snake_head"));
		assertEquals("ChangeableText 70.4,20 7x20 \"Score 0\"", Device.line(screen, "Score"));
		assertNotEquals("Sprite 316.6,25.6 96x16 gfx/s_greenprocess.png", Device.line(screen, "s_greenprocess"));
	}
}
