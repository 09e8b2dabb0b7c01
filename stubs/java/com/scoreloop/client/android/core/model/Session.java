// Stands in for the leaderboard service's session. It also plays the server: within the process it
// keeps the current user and the submitted scores of each game mode, best first.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {

	private static Session sCurrentSession;

	private final User mUser = new User(null, null);

	private final Map<Integer, List<Score>> mScores = new HashMap<Integer, List<Score>>();

	private Range mGameModes = new Range(0, 1);

	public static Session getCurrentSession() {
		return sCurrentSession;
	}

	static void setCurrentSession(Session session) {
		sCurrentSession = session;
	}

	public User getUser() {
		return mUser;
	}

	void setGameModes(Range modes) {
		mGameModes = modes;
	}

	public boolean isGameMode(int mode) {
		return mGameModes.contains(mode);
	}

	// The stored scores of a mode, best first; an equal result ranks after the earlier ones.
	public synchronized List<Score> getScores(int mode) {
		List<Score> scores = mScores.get(mode);
		if (scores == null) {
			scores = new ArrayList<Score>();
			mScores.put(mode, scores);
		}
		return scores;
	}

	// Stores the score by its result and returns its rank (1 = best).
	public synchronized int addScore(Score score) {
		List<Score> scores = getScores(score.getMode());
		int index = 0;
		while (index < scores.size() && scores.get(index).getResult() >= score.getResult()) {
			index++;
		}
		scores.add(index, score);
		return index + 1;
	}
}
