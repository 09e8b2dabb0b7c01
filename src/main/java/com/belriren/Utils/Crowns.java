/*
 * Shows an AdMob banner inside a given layout and runs a background thread that, every three
 * seconds, advances a provider index and re-applies the banner's visibility on the UI thread while
 * showing is on. initAd creates and loads the view, hides it and starts the thread. ShowAd sets
 * the mbShow flag that the thread reads. Resume and Suspend start and stop the single thread held
 * in mThread.
 */
package com.belriren.Utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Crowns {
	private AdView mAdMobadView;
	/**
	 * Index of the current ad provider, advanced modulo AD_PROVIDER_COUNT. With a count of 1, (0 +
	 * 1) % 1 is 0, so it stays 0 and the banner stays eligible to show.
	 */
	private int gAdIndex=0;
	private boolean mbShow=false;
	private static final String LOGTAG = "Crowns";
	private int blank=0;
	private static final int AD_PROVIDER_COUNT = 1;
    private boolean mAdmobWrong = true;
    
	public Crowns(Activity act){
		mActivity=act;
	}
	public void initAd(int parentID,int svID, int btID)
	{
		// The ad view must exist before ShowAd runs, because that method uses it before its
		// null check.
		mAdMobadView = new AdView(mActivity, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        LinearLayout crownlayout = (LinearLayout) mActivity.findViewById(parentID);
        crownlayout.addView(mAdMobadView);
        mAdMobadView.setAdListener(mAdmobAdListener);
        AdRequest req = new AdRequest();
        req.setTesting(false);
        mAdMobadView.loadAd(req);
        mActivity.findViewById(svID).setVisibility(View.INVISIBLE);
        
        
        // The ad starts hidden. mbShow stays false, so the switch thread changes nothing until
        // ShowAd(true) is called.
        ShowAd(false);
        // There is at most one switch thread per instance. It loops until Suspend interrupts it.
        Resume();
        blank=25;
    }

	public void ShowAd(boolean b){
        
        mbShow=b;

        // The banner is hidden first and made visible again only when showing is requested and the
        // index is 0, so any other index leaves it hidden.
        mAdMobadView.setVisibility(View.INVISIBLE);
        if ((b==true)&&(gAdIndex==0)){
            if (mAdMobadView!=null){
            	mAdMobadView.setVisibility(View.VISIBLE);
            }
        }

    }
    public boolean IsShow(){
        return mbShow;
    }
	
	private class CrownSwitchThread extends Thread{

		public CrownSwitchThread() {
		}
		public void run() {
			while(true)
			{
				try {
					// Suspend interrupts this sleep, and the InterruptedException ends the loop by
					// returning from run.
					Thread.sleep(3000);
					SwitchAdFunction();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
	private void SwitchAdFunction(){
		gAdIndex = (gAdIndex + 1) % AD_PROVIDER_COUNT;

		if (mbShow){
			// Views may only be changed on the UI thread, so the visibility update is posted there
			// rather than run on the switch thread.
			mActivity.runOnUiThread(new Runnable(){
				public void run() {
					ShowAd(true);
				}	        	
			});
		}
	}
	
    CrownSwitchThread mThread;
    private Activity mActivity;
    
    /**
     * Records the outcome of the last ad request in mAdmobWrong: true after a failure, false once
     * an ad arrives.
     */
    private AdListener mAdmobAdListener = new AdListener(){

        @Override
        public void onDismissScreen(Ad arg0) {
            
        }

        @Override
        public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
            Log.e(LOGTAG, "onFailedToReceiveAd:"+arg0.toString()+"errorcode:"+arg1);
            mAdmobWrong = true;
        }

        @Override
        public void onLeaveApplication(Ad arg0) {

        }

        @Override
        public void onPresentScreen(Ad arg0) {
            
        }

        @Override
        public void onReceiveAd(Ad arg0) {
            mAdmobWrong = false;
        }
        
    };
    
	public void Resume(){
		// The null check stops a second thread from starting, and Suspend clears the field so a
		// later Resume starts a fresh one.
		if (mThread == null){
			mThread = new CrownSwitchThread();
			mThread.start();
		}
    }
    public void Suspend(){
    	if (mThread != null){
    		mThread.interrupt();
    		mThread = null;
    	}
    }
}
