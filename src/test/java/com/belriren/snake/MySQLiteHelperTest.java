/*
 * Checks that the local challenge ranking keeps at most 15 rows and drops the lowest score when a
 * new one comes in.
 */
package com.belriren.snake;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land")
public class MySQLiteHelperTest {

	@Test
	public void localRankingIsTrimmedTo15ByDroppingTheLowestScore() {
		MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		// Scores 11 to 24 are fourteen inserts; with the default row worth 10, that makes 15 rows.
		for (int score = 11; score <= 24; score++) {
			helper.insertChallengeData("p" + score, score);
		}
		Cursor cursor = helper.getChallengeCursor();
		assertEquals(15, cursor.getCount()); // 14 players and the "default" row with 10
		cursor.close();

		// The sixteenth row pushes out the lowest, the default 10, so "best" with 100 is first and
		// p11 becomes last.
		helper.insertChallengeData("best", 100);

		cursor = helper.getChallengeCursor();
		assertEquals(15, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("best", cursor.getString(cursor.getColumnIndex("_name")));
		cursor.moveToLast();
		assertEquals("p11", cursor.getString(cursor.getColumnIndex("_name")));
		cursor.close();
	}
}
