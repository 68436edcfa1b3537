/*
 * On a successful coupon request, hides the loading dialog, puts the returned coupon under the
 * "codevo" extra of the intent given at construction, and starts that intent from the invest
 * detail activity.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.CouponVo;

class CouponCallback extends RequestCallback<CouponVo> {
    final InvestDetailWebviewActivity activity;
    final Intent intent;

    CouponCallback(InvestDetailWebviewActivity investDetailWebviewActivity, Context context, Intent intent) {
        super(context);
        this.activity = investDetailWebviewActivity;
        this.intent = intent;
    }

    @Override
    public void onSuccess(CouponVo codeVo) {
        // The caller builds the target intent and this callback only adds the coupon, so a null
        // result is passed on too.
        DialogUtil.hideLoading();
        this.intent.putExtra("codevo", codeVo);
        this.activity.startActivity(this.intent);
    }
}
