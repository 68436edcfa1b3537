/*
 * Picks between the set and modify pay password views after asking whether a pay password exists.
 * A success code of "00" shows the modify view and any other code the set view, and a failure also
 * falls back to the set view. The two views are always switched together so exactly one is
 * visible.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.view.View;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.QueryPayPwdVo;

class PayPwdQueryCallback extends RequestCallback<QueryPayPwdVo> {
    final PaySettingActivity activity;

    PayPwdQueryCallback(PaySettingActivity paySettingActivity, Context context) {
        super(context);
        this.activity = paySettingActivity;
    }

    @Override
    public void onSuccess(QueryPayPwdVo result) {
        if (result != null) {
            // Exactly one of the two views shows.
            if ("00".equals(result.getSuccess().toString())) {
                this.activity.setPayPwdView.setVisibility(View.GONE);
                this.activity.modifyPayPwdView.setVisibility(View.VISIBLE);
            } else {
                this.activity.setPayPwdView.setVisibility(View.VISIBLE);
                this.activity.modifyPayPwdView.setVisibility(View.GONE);
            }
        }
        // Hidden after the views change; a null result leaves both views as they were and only
        // hides the dialog.
        DialogUtil.hideLoading();
    }

    @Override
    public void onFailure(String code, String msg) {
        DialogUtil.hideLoading();
        this.activity.setPayPwdView.setVisibility(View.VISIBLE);
        this.activity.modifyPayPwdView.setVisibility(View.GONE);
    }
}
