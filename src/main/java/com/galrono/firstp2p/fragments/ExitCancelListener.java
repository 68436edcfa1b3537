package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the quit prompt: closes it and keeps the app running.
 */
class ExitCancelListener implements View.OnClickListener {
  final ExitDialogFragment outer;
  final Dialog dialog;

  ExitCancelListener(ExitDialogFragment paramExitDialogFragment, Dialog paramDialog) {
    outer = paramExitDialogFragment;
    dialog = paramDialog;
  }

  @Override
  public void onClick(View paramView) {
    dialog.dismiss();
  }
}
