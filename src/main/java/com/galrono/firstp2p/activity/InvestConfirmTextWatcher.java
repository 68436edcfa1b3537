/*
 * Trims the invest amount to two decimal places after each edit, and hides the clear button once
 * the field is empty; this class never shows the button again.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InvestConfirmTextWatcher implements TextWatcher {
	final InvestConfirmActivity activity;

	InvestConfirmTextWatcher(InvestConfirmActivity investConfirmActivity) {
		this.activity = investConfirmActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			activity.amountClearView.setVisibility(View.GONE);
		}
		String editable = s.toString();
		int dot = editable.indexOf(".");
		if (editable.contains(".")) {
			// Example: "5.678" has its dot at 1 and length 5; 1 < 2, so text from index 4 is
			// removed, giving "5.67". A trailing "5." is kept.
			if (dot < editable.length() - 3) {
				s.delete(dot + 3, s.length());
			}
		}
	}

}
