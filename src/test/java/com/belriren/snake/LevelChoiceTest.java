/*
 * Checks the adventure level-choice scene: twelve windows, the locks, numbers and stars that
 * follow from database rows, and two animations that take turns.
 */
package com.belriren.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class LevelChoiceTest {

	/**
	 * Collects the trimmed screen lines that contain the text, so sprites of one kind can be
	 * counted or compared.
	 */
	private static List<String> lines(String pScreen, String pPart) {
		List<String> found = new ArrayList<String>();
		for (String line : pScreen.split("\n")) {
			if (line.contains(pPart)) {
				found.add(line.trim());
			}
		}
		return found;
	}

	@Test
	public void adventureShowsTwelveWindowsWithAnimationsTakingTurns() {
		Device device = Device.start();
		device.tap(330, 160);

		String screen = device.screen();
		assertEquals(12, lines(screen, "gfx/l_window.png touch").size());
		// With fresh data only level 1 is open, so 11 of the 12 windows show a lock and only one
		// shows its number.
		assertEquals(11, lines(screen, "gfx/l_forbidden.png").size());
		assertTrue(lines(screen, "gfx/l_forbidden.png").get(0).startsWith("Sprite 140,50 "));
		assertEquals(1, lines(screen, "Text ").size());
		assertTrue(lines(screen, "Text ").get(0).endsWith("\"1\""));
		assertEquals(0, lines(screen, "l_star").size());
		assertTrue(screen.contains("AnimatedSprite -224,280 128x96 gfx/l_animation0.png"));
		assertFalse(screen.contains("l_animation1"));

		// After 5.2 s animation 0 has gone and 1 shows, and 5 s later it is back to 0, so the two
		// alternate.
		device.waitSeconds(5.2f);
		assertFalse(device.screen().contains("l_animation0"));
		assertTrue(device.screen().contains("gfx/l_animation1.png"));
		device.waitSeconds(5.0f);
		assertTrue(device.screen().contains("gfx/l_animation0.png"));
		assertFalse(device.screen().contains("l_animation1"));

		device.back();
		assertTrue(device.screen().startsWith("SnakeGameActivity: MenuScene"));
	}

	@Test
	public void windowsShowLocksAndStarsFromTheDatabase() {
		MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		helper.getAdventureCursor().close();
		// Levels 1 and 2 are stored unlocked with ranks 2 and 3, which yields five stars: two and
		// three.
		helper.updateAdventureData(0, 500, 2, 0);
		helper.updateAdventureData(1, 900, 3, 0);
		helper.updateAdventureData(2, 300, 2, 1); // locked: no stars whatever the rank

		Device device = Device.start();
		device.tap(330, 160);

		String screen = device.screen();
		// Two open levels leave 10 locks and two number texts; the third window's lock sits at
		// 246,50.
		assertEquals(10, lines(screen, "gfx/l_forbidden.png").size());
		assertTrue(screen.contains("Sprite 246,50 40x40 gfx/l_forbidden.png"));
		assertEquals(2, lines(screen, "Text ").size());
		assertEquals(Arrays.asList("TiledSprite 15,100 20x20 gfx/l_star.png#0", "TiledSprite 35,100 20x20 gfx/l_star.png#0",
				"TiledSprite 121,100 20x20 gfx/l_star.png#0", "TiledSprite 141,100 20x20 gfx/l_star.png#0",
				"TiledSprite 161,100 20x20 gfx/l_star.png#0"), lines(screen, "l_star"));
	}
}
