/*
 * Given to the title and amount rows of FastInvestFragment; a tap makes the row focusable and
 * focused, pulling focus off the amount field.
 */
package com.galrono.firstp2p.fragments;

import android.view.View;

class FocusClickListener implements View.OnClickListener {
  final FastInvestFragment outer;
  final View view;

  FocusClickListener(FastInvestFragment fragment, View view) {
    outer = fragment;
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
  }
}
