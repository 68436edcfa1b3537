/*
 * Receives the reply to the coupon check sent by FastInvestFragment.requestCoupon() and shows
 * either a valid coupon through showCoupon() or the server's error in place of the validity lines.
 */
package com.galrono.firstp2p.fragments;

import android.content.Context;
import android.view.View;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.CouponVo;

class CouponCallback extends RequestCallback<CouponVo> {
  final FastInvestFragment outer;

  CouponCallback(FastInvestFragment fragment, Context context) {
    super(context);
    outer = fragment;
  }

  @Override
  public void onSuccess(CouponVo couponVo) {
    // A null reply leaves the coupon rows as they were.
    if (couponVo != null)
      outer.showCoupon(couponVo);
  }

  @Override
  public void onFailure(String errorCode, String errorMessage) {
    // Hides the validity lines and shows the server message.
    outer.couponVerify1Text.setVisibility(View.GONE);
    outer.couponVerify2Text.setVisibility(View.GONE);
    outer.couponWrongText.setVisibility(View.VISIBLE);
    outer.couponWrongText.setText(errorMessage);
  }
}
