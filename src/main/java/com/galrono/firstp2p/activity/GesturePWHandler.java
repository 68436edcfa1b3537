/*
 * Clears the drawn pattern and redraws the gesture view for every message it receives, whatever
 * the message holds.
 */
package com.galrono.firstp2p.activity;

import android.os.Handler;
import android.os.Message;

class GesturePWHandler extends Handler {
	final GesturePWActivity activity;

	GesturePWHandler(GesturePWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.gestureView.reset();

		activity.gestureView.invalidate();
	}
}
