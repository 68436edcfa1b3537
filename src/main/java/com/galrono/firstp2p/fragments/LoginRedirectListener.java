/*
 * Click handler for the prompt dialog's OK button. It asks the host activity to open the login
 * screen, flagged as coming from the gesture path, and then dismisses the dialog.
 */
package com.galrono.firstp2p.fragments;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.activity.LoginActivity;

class LoginRedirectListener implements View.OnClickListener {

	final PromptDialogFragment owner;

	LoginRedirectListener(PromptDialogFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), LoginActivity.class);
		intent.putExtra("isFromGesture", true);// 用于区分是手势弹出登录页面，还是首页、我的页面点击登录标识
		// The activity starts it, so the result with request code 2 comes back to that activity's
		// onActivityResult.
		owner.getActivity().startActivityForResult(intent, 2);
		owner.dismiss();
	}

}
