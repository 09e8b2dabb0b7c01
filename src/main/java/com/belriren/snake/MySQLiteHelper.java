/*
 * Stores local game progress in an SQLite file. The adventure table holds one row per level with
 * its score, stars and locked flag, and the challenge table holds named scores kept as a ranking.
 * onCreate seeds 12 levels with only level 0 unlocked, plus one default challenge entry. onUpgrade
 * drops and rebuilds both tables. Each public method opens the writable database, does its work
 * and closes it, keeping the handle in the shared mDB field. Inserting a challenge score then
 * trims the ranking.
 */
package com.belriren.snake;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String LOG_TAG = "MySQLiteHelper";

	private static final String DATABASE_NAME = "happysnake.db";
	private final static int DATABASE_VERSION = 1;
	
	private static final String TABLE_ADVENTURE = "adventure";
	private static final String TABLE_CHALLENGE = "challenge";
	
	private static final int LEVEL_COUNT = 12;
	
	/**
	 * Row limit for the challenge ranking. The trim step runs once after each insert.
	 */
	private static final int RANK_COUNT = 15;

	private SQLiteDatabase mDB;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table if not exists " + TABLE_ADVENTURE + " (_id integer primary key autoincrement,"						
				+ "_level integer,"
				+ "_score integer,"
				+ "_stars integer,"
				+ "_locked integer" 		 				
				+ ")");
		
		db.execSQL("create table if not exists " + TABLE_CHALLENGE + " (_id integer primary key autoincrement,"						
				+ "_name varchar(50),"
				+ "_score integer" 		 				
				+ ")");
		
		// Level 0 gets locked = 0 and levels 1 to 11 get locked = 1, so a new player starts with
		// only the first level open.
		for (int i = 0; i < LEVEL_COUNT; i++) {
			if(i == 0)
				insertAdventureDatainternel(db, i, 0, 0, 0);
			else
				insertAdventureDatainternel(db, i, 0, 0, 1);
		}
		
		ContentValues values = new ContentValues();

		values.put("_name", "default");
		values.put("_score", 10);				
		// Seeds one entry so the challenge ranking starts non-empty.
		db.insert(TABLE_CHALLENGE, "_id", values);
			
		Log.i(LOG_TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.w(LOG_TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		// Both tables are dropped and then rebuilt by onCreate, so an upgrade erases all saved
		// scores and restores the seed rows.
		db.execSQL("drop table if exists " + TABLE_ADVENTURE);
		db.execSQL("drop table if exists " + TABLE_CHALLENGE);
		onCreate(db);

		Log.i(LOG_TAG, "onUpgrade");
	}

	/**
	 * Uses the database handed to onCreate rather than calling getWritableDatabase, because
	 * SQLiteOpenHelper rejects that recursive call while it is creating the database.
	 */
	private void insertAdventureDatainternel(SQLiteDatabase db, int level, int score, int stars, int locked) {
			
		ContentValues values = new ContentValues();
				
		values.put("_level", level);
		values.put("_score", score);
		values.put("_stars", stars);
		values.put("_locked", locked);
		
		db.insert(TABLE_ADVENTURE, "_id", values);
	}
	
	public void insertAdventureData(int level, int score, int stars, int locked) {

		mDB = this.getWritableDatabase();
		// setTransactionSuccessful is reached only if the insert does not throw. endTransaction in
		// finally commits in that case and otherwise rolls back.
		mDB.beginTransaction();

		ContentValues values = new ContentValues();
				
		values.put("_level", level);
		values.put("_score", score);
		values.put("_stars", stars);
		values.put("_locked", locked);
		
		try {
			mDB.insert(TABLE_ADVENTURE, "_id", values);	

			mDB.setTransactionSuccessful();

		} catch (Exception e) {

			Log.e(LOG_TAG, e.getMessage());

		} finally {
			mDB.endTransaction();
			mDB.close();
		}
	}

	public void updateAdventureData(int level, int score, int stars, int locked) {

		mDB = this.getWritableDatabase();
		mDB.beginTransaction();

		ContentValues values = new ContentValues();
				
		values.put("_level", level);
		values.put("_score", score);
		values.put("_stars", stars);
		values.put("_locked", locked);
		
		try {
			// Rows are matched by _level, so every row with that level is overwritten, and nothing
			// is inserted when none matches.
			mDB.update(TABLE_ADVENTURE, values, "_level = '" + level + "'", null);

			mDB.setTransactionSuccessful();

		} catch (Exception e) {

			Log.e(LOG_TAG, e.getMessage());

		} finally {
			mDB.endTransaction();
			mDB.close();
		}
	}

	public Cursor getAdventureCursor() {
		Cursor cursor = null;
		try {

			mDB = this.getWritableDatabase();

			// Sorted by level ascending, so for the seeded table a row's position equals its
			// level.
			cursor = mDB.query(TABLE_ADVENTURE, null, null, null, null, null,
					"_level asc", null);

			Log.i(LOG_TAG, "getAdventureCursor count:" + cursor.getCount());

		} catch (Exception e) {

			Log.e(LOG_TAG, e.getMessage());

		} finally {
			mDB.close();
		}
		return cursor;
	}
	
	public void insertChallengeData(String name, int score) {

		mDB = this.getWritableDatabase();
		mDB.beginTransaction();

		ContentValues values = new ContentValues();
				
		values.put("_name", name);
		values.put("_score", score);
		
		try {
			mDB.insert(TABLE_CHALLENGE, "_id", values);	

			mDB.setTransactionSuccessful();

		} catch (Exception e) {

			Log.e(LOG_TAG, e.getMessage());

		} finally {
			mDB.endTransaction();
			mDB.close();
		}

		// Runs after the insert has committed, so the new score counts toward the limit.
		deleteChallengeDataInternel();
	}
	
	// Trims the ranking by removing the entries with the lowest score once it holds more than RANK_COUNT rows.
	private void deleteChallengeDataInternel() {
		
		Cursor cursor = getChallengeCursor();

		// getChallengeCursor returns null when the query failed, and there is nothing to trim.
		if (cursor == null)
			return;

		// The cursor is sorted by score descending, so its last row holds the lowest score. The
		// delete removes every row with that score. For example, 16 rows with two tied at the
		// lowest score of 10 leave 14.
		if (cursor.getCount() > RANK_COUNT) {
			
			cursor.moveToLast();
			
			int score = cursor.getInt(cursor.getColumnIndex("_score"));

			mDB = this.getWritableDatabase();
			mDB.beginTransaction();

			try {

				mDB.delete(TABLE_CHALLENGE, "_score = '" + score + "'", null);

				mDB.setTransactionSuccessful();

			} catch (Exception e) {

				Log.e(LOG_TAG, e.getMessage());

			} finally {
				mDB.endTransaction();
				mDB.close();
			}
		}
		cursor.close();
	}

	public Cursor getChallengeCursor() {
		Cursor cursor = null;
		try {

			mDB = this.getWritableDatabase();

			cursor = mDB.query(TABLE_CHALLENGE, null, null, null, null, null,
					"_score desc", null);

			Log.i(LOG_TAG, "getChallengeCursor count:" + cursor.getCount());

		} catch (Exception e) {

			Log.e(LOG_TAG, e.getMessage());

		} finally {
			mDB.close();
		}
		return cursor;
	}
	
	
}
