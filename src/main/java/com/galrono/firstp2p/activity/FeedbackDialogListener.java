/*
 * Closes the feedback screen when the success dialog's button is pressed, reaching the activity
 * through the callback that built the dialog; the action index is ignored.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.util.DialogUtil;

class FeedbackDialogListener implements DialogUtil.SingleActionListener {
	final FeedbackCallback callback;	
	FeedbackDialogListener(FeedbackCallback feedbackCallback) {
		this.callback = feedbackCallback;
	}

	@Override
	public void onAction(int actionIndex) {
		callback.activity.finish();
	}

}
