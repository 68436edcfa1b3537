/*
 * Ties the invest code field's hint and result views to focus changes. On blur, a non-empty code
 * goes to verifyCode, an empty one hides the result view, and the keyboard is hidden. On focus,
 * the summary, success and error views are hidden and the hint is shown.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galrono.firstp2p.util.StringUtil;

class InvestConfirmCodeFocusListener implements View.OnFocusChangeListener {
	final InvestConfirmActivity activity;

	InvestConfirmCodeFocusListener(InvestConfirmActivity investConfirmActivity) {
		this.activity = investConfirmActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {
			if (!StringUtil.isEmpty(activity.codeEdit.getEditableText().toString())) {
				activity.verifyCode(activity.codeEdit.getEditableText().toString());
			} else {
				activity.codeResultView.setVisibility(View.GONE);
			}
			// 隐藏软键盘
			activity.inputMethodManager.hideSoftInputFromWindow(activity.amountEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			// Earlier verification output is hidden on focus, so only the hint shows while the
			// code is being edited.
			activity.summaryView.setVisibility(View.GONE);
			activity.codeSuccessView.setVisibility(View.GONE);
			activity.codeErrorView.setVisibility(View.GONE);
			activity.codeHintView.setVisibility(View.VISIBLE);
		}

	}
}
