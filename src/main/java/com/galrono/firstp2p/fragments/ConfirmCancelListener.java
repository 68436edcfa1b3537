/*
 * Cancel handler for ConfirmDialogFragment: closes the dialog it was built with and leaves the
 * login state unchanged.
 */
package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
  final ConfirmDialogFragment outer;
  final Dialog dialog;

  ConfirmCancelListener(ConfirmDialogFragment fragment, Dialog dialog) {
    outer = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
