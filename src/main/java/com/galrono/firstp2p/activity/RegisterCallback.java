/*
 * Completes registration once VerifyActivity's submit returns. For a non-null reply it hides the
 * loading dialog, updates the application login state and saves the login info. It then shows a
 * success message, logs an analytics event and broadcasts the login action. Finally it notifies
 * the gesture password screen and closes the activity with result code 993. Failures only hide the
 * dialog and show the error text.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.LoginInfoStore;
import com.galrono.firstp2p.interfaces.EventCallback;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.LoginVo;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册提交回调方法
 */
class RegisterCallback extends RequestCallback<LoginVo> {
	
	final VerifyActivity activity;
	
	RegisterCallback(VerifyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginVo result) {
		DialogUtil.hideLoading();
		if (result != null) {
			MobileApplication.instance.setLoginState(activity.getContext(), false);
			LoginInfoStore.saveLoginInfoWithRefresh(activity, result);
			activity.showMessage("注册成功");
			// 友盟统计
			MobclickAgent.onEvent(activity, "registsuccess");
	
			// 注册完成，发送广播
			Intent intent = new Intent(AppConfig.loginAction);
			activity.sendBroadcast(intent);
			// The callback is looked up by class and is null when no gesture password screen has
			// registered one, in which case the notification is skipped.
			EventCallback gestureCallback = MobileApplication.getCallback(GesturePWActivity.class);
			// 若手势密码界面存活，则通知此界面
			if (gestureCallback != null) {
				gestureCallback.onEvent(1, "");
			}
			// finish verify
			activity.setResult(993, activity.getIntent());
			activity.finish();
		} 
	}

	@Override
	public void onFailure(String errCode, String errorDesc) {
		DialogUtil.hideLoading();
		activity.showMessage(errorDesc);
	}

}
