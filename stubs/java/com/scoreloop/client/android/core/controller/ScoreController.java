// Stands in for the leaderboard service's score submission: the score is stored in the session with
// a copy of the session user as it is now, and gets its rank.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class ScoreController extends RequestController {

	private Score mScore;

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(final Score score) {
		mScore = score;
		request(new Runnable() {
			public void run() {
				Session session = getSession();
				if (!session.isGameMode(score.getMode())) {
					throw new IllegalArgumentException("unknown game mode " + score.getMode());
				}
				User user = session.getUser();
				score.setUser(new User(user.getLogin(), user.getEmailAddress()));
				score.setRank(session.addScore(score));
			}
		});
	}

	public Score getScore() {
		return mScore;
	}
}
