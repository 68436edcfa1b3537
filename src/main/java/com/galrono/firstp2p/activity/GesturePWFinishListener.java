/*
 * Finishes the gesture-password screen when event id 1 arrives, logging it first; other event ids
 * are ignored.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.interfaces.EventCallback;

class GesturePWFinishListener implements EventCallback {
	
	final GesturePWActivity activity;

	GesturePWFinishListener(GesturePWActivity gesturePWActivity) {
		this.activity = gesturePWActivity;
	}

	@Override
	public void onEvent(int eventId, Object... data) {
		if (eventId == 1) {
			LogUtil.logInfo("-----------------CBCODE_FINISH-------------------");
			activity.finish();
		}
	}
}
