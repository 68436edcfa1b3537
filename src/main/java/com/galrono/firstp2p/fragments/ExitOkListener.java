/*
 * OK handler for ExitDialogFragment that exits the app.
 */
package com.galrono.firstp2p.fragments;

import android.view.View;

import com.galrono.firstp2p.appsupport.BackgroundLockManager;

class ExitOkListener implements View.OnClickListener {
  final ExitDialogFragment outer;

  ExitOkListener(ExitDialogFragment fragment) {
    outer = fragment;
  }

  @Override
  public void onClick(View v) {
    BackgroundLockManager.onEnterBackground(outer.rootActivity, false);
    outer.getActivity().finish();
    // Ends the process after the lock manager is told about going to the background and the
    // activity is finished.
    System.exit(0);
  }
}
