/*
 * Handles the feedback-submit response. On a non-null result it shows a one-button dialog whose
 * action, through FeedbackDialogListener, closes the feedback screen. Failures are left to the
 * base class.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;

class FeedbackCallback extends RequestCallback<Object> {
	final FeedbackActivity activity;
	FeedbackCallback(FeedbackActivity feedback, Context context) {
		super(context);
		this.activity = feedback;
	}

	@Override
	public void onSuccess(Object result) {
		DialogUtil.hideLoading();
		if (result != null) {
			
			activity.dialog = DialogUtil.showSingleActionDialog(activity.getActivity(), 11, "提示",
					"反馈提交成功", new FeedbackDialogListener(this));
			// Showing is skipped once the activity has been destroyed.
			if(!activity.isDestory()){
				activity.dialog.show();
			}
			
		}
	}
}
