// Stands in for the ad service's banner view. The ad service is not rebuilt: every request is
// answered on the main thread through the listener with NO_FILL, and no ad ever comes back.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

	private final AdSize mAdSize;

	private final String mAdUnitId;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private AdListener mAdListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		mAdSize = adSize;
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null)
					mAdListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	@Override
	public String toString() {
		return "AdView[" + mAdSize + " " + mAdUnitId + "]";
	}
}
