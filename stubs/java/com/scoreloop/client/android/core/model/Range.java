// Stands in for the leaderboard service's range type (a window of entries, or of game modes).
package com.scoreloop.client.android.core.model;

public class Range {

	private final int mLocation;

	private final int mLength;

	public Range(int location, int length) {
		mLocation = location;
		mLength = length;
	}

	public int getLocation() {
		return mLocation;
	}

	public int getLength() {
		return mLength;
	}

	public boolean contains(int value) {
		return value >= mLocation && value < mLocation + mLength;
	}
}
