/*
 * Initializes the activity's gesture helper with the activity context when run; it does nothing
 * else.
 */
package com.galrono.firstp2p.activity;

class GesturePWSettingRunnable implements Runnable {
	
	final GesturePWSettingActivity activity;

	GesturePWSettingRunnable(GesturePWSettingActivity gesturePWSettingActivity) {
		this.activity = gesturePWSettingActivity;
	}

	@Override
	public void run() {                 
            activity.gestureHelper.init(activity.getContext());
    }
}
