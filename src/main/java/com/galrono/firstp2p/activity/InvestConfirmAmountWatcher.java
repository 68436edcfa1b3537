/*
 * Keeps the invest amount to at most eight digits before the point and two after, and rejects a
 * dot typed first. The edit start saved in beforeTextChanged is used to remove the character that
 * broke the rule.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InvestConfirmAmountWatcher implements TextWatcher {
	final InvestConfirmActivity activity;

	InvestConfirmAmountWatcher(InvestConfirmActivity investConfirmActivity) {
		this.activity = investConfirmActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		activity.amountEditStart = start;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String editable = s.toString();
		int dot = editable.indexOf(".");
		int start1 = activity.amountEditStart + 1;
		if (dot == -1) {
			// Example: typing a ninth digit at index 8 gives length 9, so the range 8 to 9 is
			// removed. The start1 <= length check keeps the range inside the text.
			if (editable.length() > 8 && start1 <= s.length()) {
				s.delete(activity.amountEditStart, start1);
			}
		} else {
			if (dot == 0) {
				// A dot typed into an empty field sits at index 0 and is removed from the edit
				// start, which leaves the field empty.
				s.delete(activity.amountEditStart, start1);
			} else if (dot > 8 && start1 <= s.length()) {
				s.delete(activity.amountEditStart, start1);
			} else if (dot < editable.length() - 3) {
				s.delete(dot + 3, s.length());
			}
		}
	}

}
