// Stands in for the ad service's request: what an ad view asks the service for.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR
	}

	boolean mTesting;

	public AdRequest() {
	}

	public AdRequest setTesting(boolean testing) {
		mTesting = testing;
		return this;
	}
}
