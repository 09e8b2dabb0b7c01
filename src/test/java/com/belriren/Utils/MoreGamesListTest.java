/*
 * Opens the more-games list from the menu, checks the row count, three row titles and that every
 * row has a nonzero image, then taps a row and checks the store search it opens.
 */
package com.belriren.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.widget.ListAdapter;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class MoreGamesListTest {

	@Test
	public void moreGamesListsThirteenGamesAndOpensTheTappedOne() {
		Device device = Device.start();
		// The point 330,310 lies inside the more-games menu item at 310,300, which is 160x32.
		device.tap(330, 310);
		assertEquals(Arrays.asList("started: MoreGamesList"), device.takeMessages());

		String screen = device.screen();
		assertTrue(screen.contains("ListView list, 13 rows\n    row 0: Cat vs Dog | "));
		assertTrue(screen.contains("row 8: Happy Snake | Guide the snake"));
		assertTrue(screen.contains("row 12: Super Mouse | "));
		ListAdapter adapter = ((ListActivity) device.top()).getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			assertNotEquals(0, ((Map<?, ?>) adapter.getItem(i)).get("image"));
		}

		device.clickRow(8);
		// The row title is put into the search query with its space encoded as "+".
		assertEquals(Arrays.asList("intent: VIEW market://search?q=Happy+Snake"), device.takeMessages());

		device.back();
		assertEquals(Arrays.asList("closed: MoreGamesList"), device.takeMessages());
	}
}
