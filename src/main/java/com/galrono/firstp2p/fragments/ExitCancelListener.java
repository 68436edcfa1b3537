/*
 * Cancel handler for ExitDialogFragment: it only closes the dialog, so the app keeps running.
 */
package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.view.View;

class ExitCancelListener implements View.OnClickListener {
  final ExitDialogFragment outer;
  final Dialog dialog;

  ExitCancelListener(ExitDialogFragment fragment, Dialog dialog) {
    outer = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
