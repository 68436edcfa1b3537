/*
 * Handles the reply to the bid request sent by FastInvestFragment.submitInvest(). Both outcomes
 * hide the loading dialog that submitInvest() opened. On success the invest dialog is also
 * dismissed; when a reply body is present, the success screen opens with the server's
 * recommendation text and the tab screen's registered callback, if any, gets event 0.
 */
package com.galrono.firstp2p.fragments;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.activity.InvestSuccessActivity;
import com.galrono.firstp2p.activity.TabMainActivity;
import com.galrono.firstp2p.interfaces.EventCallback;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.BidVo;
import com.umeng.analytics.MobclickAgent;

class BidCallback extends RequestCallback<BidVo> {
  final FastInvestFragment outer;

  BidCallback(FastInvestFragment fragment, Context context) {
    super(context);
    outer = fragment;
  }

  @Override
  public void onSuccess(BidVo bidVo) {
    MobclickAgent.onEvent(outer.activity, "fastinvestsuccess");
    DialogUtil.hideLoading();
    outer.dismiss();
    // A null reply still closes the dialog but opens no success screen.
    if (bidVo != null) {
      String recommendation = bidVo.getRecommendation();
      Intent intent = new Intent(outer.activity, InvestSuccessActivity.class);
      intent.putExtra("message", recommendation);
      EventCallback tabCallback = MobileApplication.getCallback(TabMainActivity.class);
      if (tabCallback != null)
        tabCallback.onEvent(0, true);
      outer.activity.startActivity(intent);
    }
  }

  @Override
  public void onFailure(String errorCode, String errorMessage) {
    super.onFailure(errorCode, errorMessage);
    DialogUtil.hideLoading();
  }
}
