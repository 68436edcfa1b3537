/*
 * Handles the reply to a request to change the pay password by turning the app lock off and
 * opening the pay password page with the merchant id, sign and user id from the reply.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.ApplyChgPwdVo;

class ChangePwdCallback extends RequestCallback<ApplyChgPwdVo> {
    final PaySettingActivity activity;

    ChangePwdCallback(PaySettingActivity paySettingActivity, Context context) {
        super(context);
        this.activity = paySettingActivity;
    }

    @Override
    public void onSuccess(ApplyChgPwdVo result) {
        // A null reply leaves both the lock setting and the screen unchanged.
        if (result != null) {
            MobileApplication.instance.setLockEnabled(false);
            this.activity.openPayPwdPage(result.getMerchantId(), result.getSign(), result.getUserId());
        }
    }
}
