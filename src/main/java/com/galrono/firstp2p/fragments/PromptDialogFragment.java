package com.galrono.firstp2p.fragments;

import android.app.Dialog;
import android.os.Bundle;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.view.DialogView;

/**
 * Prompt whose only button sends the user to the login page.
 */
public class PromptDialogFragment extends SafeDialogFragment {

	BaseActivity activity;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity(), R.style.noTitleDialog);
		// Back cannot close the dialog, so the OK button is the only way out. Set on the fragment,
		// which applies it to the dialog once attached.
		setCancelable(false);
		DialogView promptDialog = new DialogView(getActivity());
		promptDialog.setTitle(getString(R.string.btn_str_prompt));
		promptDialog.setMessage(getString(R.string.gesture_wrong_message));
		promptDialog.setOkButton(new LoginRedirectListener(this), getString(R.string.btn_str_ok));
		dialog.setContentView(promptDialog.getRootView());
		return dialog;
	}

	/**
	 * Create it through this factory. LoginRedirectListener starts login from the activity that
	 * hosts the dialog.
	 */
	public static PromptDialogFragment newInstance(BaseActivity baseActivity) {
		PromptDialogFragment fragment = new PromptDialogFragment();
		fragment.activity = baseActivity;
		return fragment;
	}

}
