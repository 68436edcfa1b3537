package com.melnetec.plugin.activity;

import android.view.View;

/**
 * Transfer out done: the notice closes the screen.
 */
class BaoTransactionActivity$10 implements View.OnClickListener {
  final BaoTransactionActivity activity;

  BaoTransactionActivity$10(BaoTransactionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}
