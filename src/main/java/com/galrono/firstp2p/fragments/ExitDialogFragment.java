package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.os.Bundle;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.view.DialogView;

/**
 * Quit prompt: OK ends the whole process, Cancel only closes the dialog.
 */
public class ExitDialogFragment extends SafeDialogFragment {
  RootActivity rootActivity;

  public static ExitDialogFragment newInstance(String paramString) {
    ExitDialogFragment localExitDialogFragment = new ExitDialogFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("title", paramString);
    localExitDialogFragment.setArguments(localBundle);
    return localExitDialogFragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle paramBundle) {
    // The message is read from the "title" argument, so build instances through newInstance or
    // getArguments() is null here.
    String str = getArguments().getString("title");
    Dialog localDialog = new Dialog(getActivity(), R.style.noTitleDialog);
    DialogView dialogView = new DialogView(getActivity());
    // Kept for ExitOkListener; it stays null until this method has run.
    rootActivity = ((RootActivity) getActivity());
    dialogView.setMessage(str);
    dialogView.setTitle(getString(R.string.btn_str_prompt));
    dialogView.setOkButton(new ExitOkListener(this), getString(R.string.btn_str_ok));
    dialogView.setCancelButton(new ExitCancelListener(this, localDialog), getString(R.string.btn_str_cancel));
    localDialog.setContentView(dialogView.getRootView());
    return localDialog;
  }
}
