package com.melnetec.plugin.activity;

import android.view.View;

class BaoTransactionActivity$1 implements View.OnClickListener {
  final BaoTransactionActivity activity;

  BaoTransactionActivity$1(BaoTransactionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.backBtnPressed();
  }
}
