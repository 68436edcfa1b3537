package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.view.DialogView;

/**
 * Yes/no prompt. OK clears the login state through MobileApplication, and Cancel only closes the
 * dialog.
 */
public class ConfirmDialogFragment extends SafeDialogFragment {
  Context context;

  public static ConfirmDialogFragment newInstance(String paramString) {
    ConfirmDialogFragment localConfirmDialogFragment = new ConfirmDialogFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("title", paramString);
    localConfirmDialogFragment.setArguments(localBundle);
    return localConfirmDialogFragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle paramBundle) {
    // Kept for ConfirmOkListener; it stays null until this method runs.
    context = getActivity();
    // The message comes from the "title" argument, so create instances through newInstance.
    String str = getArguments().getString("title");
    Dialog localDialog = new Dialog(context, R.style.noTitleDialog);
    DialogView dialogView = new DialogView(getActivity());
    dialogView.setMessage(str);
    dialogView.setTitle(getString(R.string.btn_str_prompt));
    dialogView.setOkButton(new ConfirmOkListener(this, localDialog), getString(R.string.btn_str_ok));
    dialogView.setCancelButton(new ConfirmCancelListener(this, localDialog), getString(R.string.btn_str_cancel));
    localDialog.setContentView(dialogView.getRootView());
    return localDialog;
  }
}
