package com.galrono.firstp2p.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galrono.firstp2p.util.StringUtil;

class InvestConfirmFocusListener implements View.OnFocusChangeListener {
	final InvestConfirmActivity activity;

	InvestConfirmFocusListener(InvestConfirmActivity investConfirmActivity) {
		this.activity = investConfirmActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On blur, a non-empty amount triggers a refresh, and the keyboard is hidden either way.
		if (!hasFocus) {
			if (!StringUtil.isEmpty(activity.amountEdit.getText().toString())) {
				activity.requestRefresh("Refresh");
			}
			// 隐藏软键盘
			activity.inputMethodManager.hideSoftInputFromWindow(activity.amountEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
}
