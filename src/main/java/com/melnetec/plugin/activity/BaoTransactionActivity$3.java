package com.melnetec.plugin.activity;

import android.view.View;

class BaoTransactionActivity$3 implements View.OnClickListener {
  final BaoTransactionActivity activity;

  BaoTransactionActivity$3(BaoTransactionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.goToInputPasswd();
  }
}
