// Stands in for the leaderboard service's score: a result in a game mode, its user and its rank.
package com.scoreloop.client.android.core.model;

public class Score {

	private final double mResult;

	private final int mMode;

	private User mUser;

	private int mRank;

	public Score(double result, int mode) {
		mResult = result;
		mMode = mode;
	}

	public double getResult() {
		return mResult;
	}

	public int getMode() {
		return mMode;
	}

	public User getUser() {
		return mUser;
	}

	public void setUser(User user) {
		mUser = user;
	}

	// 1 for the best score of its mode; 0 until the score is submitted or loaded.
	public int getRank() {
		return mRank;
	}

	public void setRank(int rank) {
		mRank = rank;
	}
}
