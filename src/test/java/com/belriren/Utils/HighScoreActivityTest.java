/*
 * Robolectric tests that drive the high-score screen through the Device helper. They open it from
 * the menu and through the submit extras, then check the list rows, the tab colors and the dialog.
 * The session's scores in mode 0 are read or seeded first, so online ranks can be checked against
 * them.
 */
package com.belriren.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belriren.snake.R;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class HighScoreActivityTest {

	/** Opens the high-score screen as the end of a challenge run does. */
	private static void openForSubmit(Device pDevice, double pScore) {
		// The extras match those read in onCreate; mode 0 is the mode whose session scores the
		// tests inspect.
		Intent intent = new Intent(pDevice.top(), HighScoreActivity.class);
		intent.putExtra("Submit", true);
		intent.putExtra("Score", pScore);
		intent.putExtra("Mode", 0);
		pDevice.top().startActivity(intent);
		pDevice.waitSeconds(0);
	}

	/**
	 * The highlighted tab is told apart by its current text color.
	 */
	private static int tabColor(Device pDevice, int pId) {
		return ((TextView) pDevice.top().findViewById(pId)).getCurrentTextColor();
	}

	@Test
	public void highscoreFromMenuShowsLocalThenOnlineRanking() {
		Device device = Device.start();
		// A score of 1e9 still fits in an int, so after the cast it is shown as 1000000000.
		Score online = new Score(1e9, 0);
		online.setUser(new User("online-player", null));
		Session.getCurrentSession().addScore(online);
		int selected = device.top().getResources().getColor(R.color.hs_selector_color);

		// The point 330,250 lies inside the highscore menu item at 310,250, which is 160x32.
		device.tap(330, 250);
		assertEquals(Arrays.asList("started: HighScoreActivity {Submit=false}"), device.takeMessages());
		String screen = device.screen();
		// On a fresh database the local list holds only the default row, with score 10.
		assertTrue(screen.contains("ListView list_view, 1 rows\n      row 0: 1 | default | 10\n"));
		assertTrue(screen.contains("txtview_playmode \"Mode 1\""));
		assertEquals(selected, tabColor(device, R.id.txtview_local));

		device.click("txtview_online");
		assertTrue(device.screen().contains("row 0: 1 | online-player | 1000000000\n"));
		assertEquals(selected, tabColor(device, R.id.txtview_online));

		device.back();
		assertEquals(Arrays.asList("closed: HighScoreActivity"), device.takeMessages());
		assertTrue(device.screen().startsWith("SnakeGameActivity: MenuScene"));
	}

	@Test
	public void submittedScoreIsStoredLocallyAndOnlineWithItsRank() {
		Device device = Device.start();
		// The expected rank is 1 plus the number of mode-0 scores at or above 25, so ties rank
		// ahead; with two such scores it is 3.
		int rank = 1;
		for (Score score : Session.getCurrentSession().getScores(0)) {
			rank += score.getResult() >= 25 ? 1 : 0;
		}

		openForSubmit(device, 25.0);
		assertTrue(device.screen().contains("dialog:"));
		device.type("edt_name", "Ann");
		device.type("edt_email", "ann@example.com");
		device.click("btn_submit");

		String screen = device.screen();
		assertFalse(screen.contains("dialog:"));
		// Ann's 25 beats the default 10, so she is first and the default row drops to rank 2.
		assertTrue(screen.contains("row 0: 1 | Ann | 25\n      row 1: 2 | default | 10\n"));
		User user = Session.getCurrentSession().getUser();
		assertEquals("Ann", user.getLogin());
		assertEquals("ann@example.com", user.getEmailAddress());

		device.click("txtview_online");
		// The online row appears because the submit answer reloaded the page that holds her rank.
		assertTrue(device.screen().contains(": " + rank + " | Ann | 25\n"));
	}

	@Test
	public void emptyNameIsRefusedAndCancelSubmitsNothing() {
		Device device = Device.start();
		// Cancelling must leave the number of mode-0 online scores unchanged.
		int onlineCount = Session.getCurrentSession().getScores(0).size();
		openForSubmit(device, 40.0);

		// Two spaces trim to an empty name, so the dialog stays open and nothing is stored.
		device.type("edt_name", "  ");
		device.click("btn_submit");
		String screen = device.screen();
		assertTrue(screen.contains("toast: Please enter a name."));
		assertTrue(screen.contains("dialog:"));
		assertTrue(screen.contains("ListView list_view, 1 rows"));

		device.click("btn_cancel");
		screen = device.screen();
		assertFalse(screen.contains("dialog:"));
		assertTrue(screen.contains("ListView list_view, 1 rows"));
		assertEquals(onlineCount, Session.getCurrentSession().getScores(0).size());
	}
}
