/*
 * Reports a verification code request's outcome to VerifyActivity. Both paths hide the loading
 * dialog. Success shows a fixed sent message whatever the reply holds, and failure shows the
 * server's error text.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;

/**
 * 获取验证码回调方法
 */
class VerifyCodeCallback extends RequestCallback<Object> {

	final VerifyActivity activity;
	
	VerifyCodeCallback(VerifyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {

		DialogUtil.hideLoading();
		activity.showMessage("验证码短信已发送");
	}

	@Override
	public void onFailure(String errCode, String errorDesc) {
		DialogUtil.hideLoading();
		activity.showMessage(errorDesc);
	}
}
