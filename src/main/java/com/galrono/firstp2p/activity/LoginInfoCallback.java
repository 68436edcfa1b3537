/*
 * Refreshes the stored login info from the invest success screen: a non-null reply is saved
 * through LoginInfoStore.saveLoginInfoWithRefresh, while a null reply, and any failure left to the
 * base callback, changes nothing here.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.appsupport.LoginInfoStore;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.LoginVo;

class LoginInfoCallback extends RequestCallback<LoginVo> {
    final InvestSuccessActivity activity;

    LoginInfoCallback(InvestSuccessActivity investSuccessActivity, Context context) {
        super(context);
        this.activity = investSuccessActivity;
    }

    @Override
    public void onSuccess(LoginVo result) {
        if (result != null) {
            LoginInfoStore.saveLoginInfoWithRefresh(this.activity, result);
        }
    }
}
