/*
 * Retargets the given intent to TabMainActivity so its extras carry over, starts it and closes the
 * splash.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;

import com.galrono.firstp2p.appsupport.LogUtil;

class SplashOpenMainRunnable implements Runnable {
	
	final SplashActivity activity;
	final Intent intent;
		
	SplashOpenMainRunnable(SplashActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		// The caller's intent object is stored and changed in place, not copied.
		activity.nextIntent = intent;
		activity.nextIntent.setClass(activity.getContext(), TabMainActivity.class);
		LogUtil.traceActivity(activity.getActivity());
		activity.getContext().startActivity(activity.nextIntent);
		activity.finish();
	}

}
