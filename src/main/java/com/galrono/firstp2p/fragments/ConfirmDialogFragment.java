/*
 * Builds a prompt dialog whose message is the text passed to newInstance() under "title" and whose
 * heading is the prompt string. OK goes to ConfirmOkListener, which logs the user out, and Cancel
 * goes to ConfirmCancelListener; both get this fragment and the dialog so they can close it.
 */
package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.view.DialogView;

public class ConfirmDialogFragment extends SafeDialogFragment {
  Context context;

  public static ConfirmDialogFragment newInstance(String title) {
    ConfirmDialogFragment fragment = new ConfirmDialogFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Kept in a field because ConfirmOkListener reads it when OK is clicked, after this method has
    // run.
    context = getActivity();
    String message = getArguments().getString("title");
    Dialog dialog = new Dialog(context, R.style.noTitleDialog);
    DialogView dialogView = new DialogView(getActivity());
    dialogView.setMessage(message);
    dialogView.setTitle(getString(R.string.btn_str_prompt));
    dialogView.setOkButton(new ConfirmOkListener(this, dialog), getString(R.string.btn_str_ok));
    dialogView.setCancelButton(new ConfirmCancelListener(this, dialog), getString(R.string.btn_str_cancel));
    dialog.setContentView(dialogView.getRootView());
    return dialog;
  }
}
