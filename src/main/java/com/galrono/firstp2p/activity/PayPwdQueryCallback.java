package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.QueryPayPwdVo;

/**
 * Shows the set or the modify pay password view, depending on whether the query returns "00".
 */
class PayPwdQueryCallback extends RequestCallback<QueryPayPwdVo> {
    final /* synthetic */ PaySettingActivity activity;

    PayPwdQueryCallback(PaySettingActivity paySettingActivity, Context context) {
        super(context);
        this.activity = paySettingActivity;
    }

    @Override
    public void onSuccess(QueryPayPwdVo result) {
        if (result != null) {
            // Visibility 8 is GONE and 0 is VISIBLE, so exactly one of the two views shows.
            if ("00".equals(result.getSuccess().toString())) {
                this.activity.setPayPwdView.setVisibility(8);
                this.activity.modifyPayPwdView.setVisibility(0);
            } else {
                this.activity.setPayPwdView.setVisibility(0);
                this.activity.modifyPayPwdView.setVisibility(8);
            }
        }
        // A null result keeps the current views and only hides the loading dialog.
        DialogUtil.hideLoading();
    }

    @Override
    public void onFailure(String code, String msg) {
        // On failure, the set password view is shown by default.
        DialogUtil.hideLoading();
        this.activity.setPayPwdView.setVisibility(0);
        this.activity.modifyPayPwdView.setVisibility(8);
    }
}
