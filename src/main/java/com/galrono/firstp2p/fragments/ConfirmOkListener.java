/*
 * OK handler for ConfirmDialogFragment: sets the application's login state to false with the
 * context the fragment stored in onCreateDialog(), then closes the dialog.
 */
package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.view.View;

import com.galrono.firstp2p.MobileApplication;

class ConfirmOkListener implements View.OnClickListener
{
  final ConfirmDialogFragment outer;
  final Dialog dialog;

  ConfirmOkListener(ConfirmDialogFragment fragment, Dialog dialog)
  {
    outer = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    ((MobileApplication)outer.getActivity().getApplication()).setLoginState(outer.context, false);
    dialog.dismiss();
  }
}
