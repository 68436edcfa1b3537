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

  BidCallback(FastInvestFragment paramFastInvestFragment, Context paramContext) {
    super(paramContext);
    outer = paramFastInvestFragment;
  }

  @Override
  public void onSuccess(BidVo paramInvestVo) {
    // The dialog is dismissed even if the result is null. In that case the success screen does not
    // open and the tab is not notified.
    MobclickAgent.onEvent(outer.activity, "fastinvestsuccess");
    DialogUtil.hideLoading();
    outer.dismiss();
    if (paramInvestVo != null) {
      String str = paramInvestVo.getRecommendation();
      Intent localIntent = new Intent(outer.activity, InvestSuccessActivity.class);
      localIntent.putExtra("message", str);
      EventCallback localBaseTabActivityEventCallback = MobileApplication.getCallback(TabMainActivity.class);
      // The main tab is notified only if it has registered a callback.
      if (localBaseTabActivityEventCallback != null)
        localBaseTabActivityEventCallback.onEvent(0, true);
      outer.activity.startActivity(localIntent);
    }
  }

  @Override
  public void onFailure(String paramString1, String paramString2) {
    // On failure only the loading dialog closes; the invest dialog stays open for a retry.
    super.onFailure(paramString1, paramString2);
    DialogUtil.hideLoading();
  }
}
