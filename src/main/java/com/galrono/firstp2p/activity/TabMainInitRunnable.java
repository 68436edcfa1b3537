/*
 * Registers TabMainActivity as the application's main activity when run.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.MobileApplication;

class TabMainInitRunnable implements Runnable {

	final TabMainActivity activity;
	
	TabMainInitRunnable(TabMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MobileApplication.setMainActivity(activity);
	}
}
