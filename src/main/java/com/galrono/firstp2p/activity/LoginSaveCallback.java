/*
 * Saves, with a refresh, the login data returned to the splash screen through LoginInfoStore. A
 * null reply is ignored, and failures keep the inherited handling because onFailure is not
 * overridden here.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.appsupport.LoginInfoStore;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.LoginVo;

class LoginSaveCallback extends RequestCallback<LoginVo> {

	final SplashActivity activity;
	
	LoginSaveCallback(SplashActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginVo result) {
		if (result != null) {
			LoginInfoStore.saveLoginInfoWithRefresh(activity.getContext(), result);
		} 
	}
}
