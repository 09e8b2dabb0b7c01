/*
 * Creates one shared Scoreloop Client on the first init call and, on every call, sets its game
 * modes from a Range built from GAME_MODE_MIN and GAME_MODE_COUNT.
 */
package com.belriren.Utils;

import android.content.Context;

import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Range;

public abstract class ScoreloopManager {

	public static final int GAME_MODE_COUNT = 1;

	static final int GAME_MODE_MIN = 0;

	static String GAME_ID = "YOUR_GAME_ID";

	static String GAME_SECRET = "YOUR_GAME_SECRET";

	static Client client;

	public static void init(Context context) {

		// Later calls reuse the first client, so their context is not passed to a new one.
		if (client == null) {			

			client = new Client(context, GAME_ID, GAME_SECRET, null);
		}

		client.setGameModes(new Range(GAME_MODE_MIN, GAME_MODE_COUNT));							
	}
}
