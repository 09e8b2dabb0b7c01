// Stands in for the ad service's banner sizes.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize("BANNER");

	private final String mName;

	private AdSize(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
