/*
 * Trims the amount field of FastInvestFragment while the user types.
 */
package com.galrono.firstp2p.fragments;

import android.text.Editable;
import android.text.TextWatcher;

// Keeps at most two digits after the decimal point
class DecimalLimitWatcher implements TextWatcher {
  final FastInvestFragment outer;

  DecimalLimitWatcher(FastInvestFragment fragment) {
    outer = fragment;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    String text = s.toString();
    int point = text.indexOf(".");
    // Deleting calls afterTextChanged once more. For example, "12.3456" has the point at 2 and
    // length 7, so everything from index 5 goes, giving "12.34", which passes the test on the next
    // call.
    if ((text.contains(".")) && (point < text.length() - 3))
      s.delete(point + 3, s.length());
  }
}
