// Stands in for the leaderboard service's client: no server is contacted, it opens an in-process Session.
package com.scoreloop.client.android.core.model;

import android.content.Context;

import java.util.Properties;

public class Client {

	private final Session mSession;

	// settings would override the game's service properties; the stand-in has none to override.
	public Client(Context context, String gameId, String gameSecret, Properties settings) {
		mSession = new Session();
		Session.setCurrentSession(mSession);
	}

	public void setGameModes(Range modes) {
		mSession.setGameModes(modes);
	}
}
