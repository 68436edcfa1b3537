package com.melnetec.plugin.activity;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Logger;

class PostSuccessActivity$1 implements View.OnClickListener {
  final PostSuccessActivity activity;

  PostSuccessActivity$1(PostSuccessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Logger.log("avin", "exit btn clicked");
    CommonUtil.sendExitBroadcast(activity);
    ResultReceiver receiver = activity.getIntent().getParcelableExtra("key_receiver");
    if (receiver != null) {
      Logger.log("avin", "mCallback is not null");
      Bundle bundle = new Bundle();
      bundle.putString("respMsg", activity.mSuccessMsg);
      receiver.send(0, bundle);
    } else {
      Logger.log("avin", "mCallback is  null");
    }
  }
}
