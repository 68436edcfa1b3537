/*
 * Handles the coupon lookup that TabMainActivity.startInvest sends, and on success opens the
 * intent that startInvest prepared, with the coupon attached.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.CouponVo;

class TabMainCouponCallback extends RequestCallback<CouponVo> {

	final TabMainActivity activity;
	final Intent intent;
	
	TabMainCouponCallback(TabMainActivity activity, Context context, Intent intent) {
		super(context);
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onSuccess(CouponVo result) {
		// Loading is hidden first, then the coupon result is attached to the prepared intent as
		// "codevo", even when null.
		DialogUtil.hideLoading();
		intent.putExtra("codevo", result);
		// The screen is started through the activity's context, so the intent must already name
		// its target.
		activity.getContext().startActivity(intent);
	}

	@Override
	public void onFailure(String errCode, String errorDesc) {
		// Failure is handled by the base callback only, and the target screen is not opened.
		super.onFailure(errCode, errorDesc);
	}

}
