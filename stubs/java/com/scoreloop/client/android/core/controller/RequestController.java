// Stands in for the leaderboard service's request base: a request is worked out on the main
// thread after the caller returns, then answered through the observer.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;

public abstract class RequestController {

	private final RequestControllerObserver mObserver;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	RequestController(RequestControllerObserver observer) {
		mObserver = observer;
	}

	Session getSession() {
		Session session = Session.getCurrentSession();
		if (session == null) {
			throw new IllegalStateException("no client has been created");
		}
		return session;
	}

	void request(final Runnable work) {
		mHandler.post(new Runnable() {
			public void run() {
				try {
					work.run();
				} catch (RuntimeException e) {
					mObserver.requestControllerDidFail(RequestController.this, e);
					return;
				}
				mObserver.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}
}
