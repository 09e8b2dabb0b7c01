// Stand-in for the engine's Debug (org.anddev.andengine.util): logs errors to android.util.Log.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {

	private static final String TAG = "Engine";

	public static void e(final Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
