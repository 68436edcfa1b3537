package com.galrono.firstp2p.fragments;

import android.content.Context;

import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.CouponVo;

class CouponCallback extends RequestCallback<CouponVo> {
  final FastInvestFragment outer;

  CouponCallback(FastInvestFragment paramFastInvestFragment, Context paramContext) {
    super(paramContext);
    outer = paramFastInvestFragment;
  }

  @Override
  public void onSuccess(CouponVo paramCodeVo) {
    // A null result is ignored, so the previous coupon view stays.
    if (paramCodeVo != null)
      outer.showCoupon(paramCodeVo);
  }

  @Override
  public void onFailure(String paramString1, String paramString2) {
    // Hides the validity lines and shows the server message from the second argument.
    outer.couponVerify1Text.setVisibility(8);
    outer.couponVerify2Text.setVisibility(8);
    outer.couponWrongText.setVisibility(0);
    outer.couponWrongText.setText(paramString2);
  }
}
