package com.galrono.firstp2p.fragments;

import android.view.View;

import com.galrono.firstp2p.appsupport.BackgroundLockManager;

class ExitOkListener implements View.OnClickListener {
  final ExitDialogFragment outer;

  ExitOkListener(ExitDialogFragment paramExitDialogFragment) {
    outer = paramExitDialogFragment;
  }

  @Override
  public void onClick(View paramView) {
    // Runs first because System.exit below ends the process at once.
    BackgroundLockManager.onEnterBackground(outer.rootActivity, false);
    outer.getActivity().finish();
    System.exit(0);
  }
}
