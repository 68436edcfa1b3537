/*
 * Handles the withdrawal request's response. A non-null result with success code "00" logs an
 * analytics event and shows an acknowledgement dialog with id 1001 that reports to the activity.
 * Any other code, or a failed request, shows the message as a toast. The loading dialog is hidden
 * first in both paths.
 */
package com.galrono.firstp2p.activity;

import android.app.Dialog;
import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.AuthInfoVo;
import com.umeng.analytics.MobclickAgent;

class WithdrawalsCallback extends RequestCallback<AuthInfoVo> {
	final WithdrawalsActivity activity;

	WithdrawalsCallback(WithdrawalsActivity withdrawals, Context context) {
		super(context);
		this.activity = withdrawals;
	}

	@Override
	public void onSuccess(AuthInfoVo result) {
		DialogUtil.hideLoading();
		if (result != null) {
			if ("00".equals(result.getSuccess())) {
				MobclickAgent.onEvent(activity, "withdrawsuccess");
				Dialog dialog =DialogUtil.showAckDialog(activity.getActivity(), 1001, "提示", result.getMsg().toString(), activity);
				// The dialog is only shown while the activity has not been destroyed.
				if(!activity.isDestory()){
					dialog.show();
				}
			} else {
				activity.showToast(result.getMsg().toString());
			}
		}
	}

	@Override
	public void onFailure(String errorCode, String msg) {
		DialogUtil.hideLoading();
		activity.showToast(msg);
	}

}
