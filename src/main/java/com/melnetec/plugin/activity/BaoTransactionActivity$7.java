package com.melnetec.plugin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the amount to two decimals.
 */
class BaoTransactionActivity$7 implements TextWatcher {
  final BaoTransactionActivity activity;

  BaoTransactionActivity$7(BaoTransactionActivity activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public void afterTextChanged(Editable s) {
    int point = s.toString().indexOf('.');
    if (point >= 0 && s.length() - point > 3) {
      s.delete(point + 3, s.length());
    }
  }
}
