/*
 * Background thread for the splash screen that scans download directories, printing any exception
 * instead of rethrowing it.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.appsupport.AppUtils;

class SplashInitThread extends Thread {

	final SplashActivity activity;
	
	SplashInitThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run(){
		try {
			new AppUtils().scanDownloadDirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
