// Stands in for the leaderboard service's score list: loads a range of the session's scores of one
// game mode, best first, each with its rank.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranges come from the in-process Session's stored list rather than from the service's server, and
 * each loaded score's rank is overwritten with its position in that list, so the third stored
 * score gets rank 3.
 */
public class ScoresController extends RequestController {

	private int mMode;

	private Range mRange = new Range(0, 10);

	private List<Score> mScores = new ArrayList<Score>();

	private boolean mHasNextRange;

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	public void loadRangeAt(final Range range) {
		final int mode = mMode;
		request(new Runnable() {
			public void run() {
				Session session = getSession();
				if (!session.isGameMode(mode)) {
					throw new IllegalArgumentException("unknown game mode " + mode);
				}
				List<Score> all = session.getScores(mode);
				List<Score> scores = new ArrayList<Score>();
				synchronized (session) {
					int end = Math.min(all.size(), range.getLocation() + range.getLength());
					for (int i = range.getLocation(); i < end; i++) {
						Score score = all.get(i);
						score.setRank(i + 1);
						scores.add(score);
					}
					mHasNextRange = all.size() > range.getLocation() + range.getLength();
				}
				mRange = range;
				mScores = scores;
			}
		});
	}

	public void loadNextRange() {
		loadRangeAt(new Range(mRange.getLocation() + mRange.getLength(), mRange.getLength()));
	}

	public void loadPreviousRange() {
		loadRangeAt(new Range(Math.max(0, mRange.getLocation() - mRange.getLength()), mRange.getLength()));
	}

	public boolean hasNextRange() {
		return mHasNextRange;
	}

	public boolean hasPreviousRange() {
		return mRange.getLocation() > 0;
	}

	public List<Score> getScores() {
		return mScores;
	}
}
