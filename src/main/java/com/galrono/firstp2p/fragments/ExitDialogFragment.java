/*
 * Builds the confirm-to-exit prompt: the text given to newInstance() under "title" becomes the
 * message and the prompt string becomes the heading. OK goes to ExitOkListener, which shuts the
 * app down, and Cancel goes to ExitCancelListener, which closes the dialog.
 */
package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.os.Bundle;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.view.DialogView;

public class ExitDialogFragment extends SafeDialogFragment {
  RootActivity rootActivity;

  public static ExitDialogFragment newInstance(String title) {
    ExitDialogFragment fragment = new ExitDialogFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    String message = getArguments().getString("title");
    Dialog dialog = new Dialog(getActivity(), R.style.noTitleDialog);
    DialogView dialogView = new DialogView(getActivity());
    // The cast needs a RootActivity host; ExitOkListener reads this field when OK is clicked.
    rootActivity = (RootActivity) getActivity();
    dialogView.setMessage(message);
    dialogView.setTitle(getString(R.string.btn_str_prompt));
    dialogView.setOkButton(new ExitOkListener(this), getString(R.string.btn_str_ok));
    dialogView.setCancelButton(new ExitCancelListener(this, dialog), getString(R.string.btn_str_cancel));
    dialog.setContentView(dialogView.getRootView());
    return dialog;
  }
}
