package com.galrono.firstp2p.fragments;

import android.view.View;

class FocusClickListener implements View.OnClickListener {
  final FastInvestFragment outer;
  final View view;

  FocusClickListener(FastInvestFragment paramFastInvestFragment, View paramView) {
    outer = paramFastInvestFragment;
    view = paramView;
  }

  @Override
  public void onClick(View paramView) {
    // Makes the tapped layout focusable so requestFocus can pull focus away from the amount field.
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
  }
}
