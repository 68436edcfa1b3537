/*
 * Handles the reply to a coupon request. On success, the received CouponVo is attached to an
 * intent prepared by the caller, under the "codevo" extra, and that intent is started from the
 * adapter's context. Failures go to the base callback's handling.
 */
package com.galrono.firstp2p.adapter;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.CouponVo;

/**
 * 获取可用code
 */
class CouponCallback extends RequestCallback<CouponVo> {

    private final InvestListAdapter parent;
    private final Intent intent;

    CouponCallback(InvestListAdapter parent, Context context, Intent intent) {
        super(context);
        this.parent = parent;
        this.intent = intent;
    }

    @Override
    public void onSuccess(CouponVo resData) {
        intent.putExtra("codevo", resData);
        parent.context.startActivity(intent);
    }

    @Override
    public void onFailure(String failCode, String errorMsg) {
        super.onFailure(failCode, errorMsg);
    }
}
