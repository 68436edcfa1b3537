package com.galrono.firstp2p.fragments;

import android.text.Editable;
import android.text.TextWatcher;

// Keeps at most two digits after the decimal point
class DecimalLimitWatcher implements TextWatcher {
  final FastInvestFragment outer;

  DecimalLimitWatcher(FastInvestFragment paramFastInvestFragment) {
    outer = paramFastInvestFragment;
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public void beforeTextChanged(CharSequence arg1, int arg2, int arg3, int arg4) {
  }

  @Override
  public void afterTextChanged(Editable paramEditable) {
    String str = paramEditable.toString();
    // Example: "12.345" has the point at index 2 and length 6, so text from index 5 is cut, giving
    // "12.34".
    int i = str.indexOf(".");
    // The delete re-triggers this method, which then finds nothing more to trim.
    if ((str.contains(".")) && (i < str.length() - 3))
      paramEditable.delete(i + 3, paramEditable.length());
  }
}
