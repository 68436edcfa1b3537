/*
 * Passes the result of a deal/coupon check to InvestConfirmActivity: a non-null coupon goes to
 * showCoupon, and a failure's message goes to showCouponError.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.CouponVo;

/**
 * 优惠码校验结果：有效时显示有效期和说明，无效时显示服务器的提示
 */
class InvestConfirmCouponCallback extends RequestCallback<CouponVo> {
	final InvestConfirmActivity activity;

	InvestConfirmCouponCallback(InvestConfirmActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(CouponVo result) {
		// A successful response with no body leaves the coupon area unchanged.
		if (result != null) {
			activity.showCoupon(result);
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.showCouponError(msg);
	}
}
