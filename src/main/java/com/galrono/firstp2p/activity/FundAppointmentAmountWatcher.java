/*
 * Keeps the fund amount to at most eight whole digits and two decimals, and removes a leading dot.
 * beforeTextChanged saves the edit start on the activity, and afterTextChanged deletes one
 * character there when a limit is broken.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FundAppointmentAmountWatcher implements TextWatcher {
	
	final FundAppointmentConfirmActivity activity;

	FundAppointmentAmountWatcher(FundAppointmentConfirmActivity fundAppointmentConfirmActivity) {
		this.activity = fundAppointmentConfirmActivity;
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
		// Example: with "12345678" in the field, a "9" typed at index 8 gives length 9, so the
		// range 8 to 9 is deleted and eight digits remain.
		int start1 = activity.amountEditStart + 1;
		if (dot == -1) {
			if (editable.length() > 8 && start1 <= s.length()) {
				s.delete(activity.amountEditStart, start1);
			}
		} else {
			if (dot == 0) {
				s.delete(activity.amountEditStart, start1);
			} else if (dot > 8 && start1 <= s.length()) {
				s.delete(activity.amountEditStart, start1);
			} else if (dot < editable.length() - 3) {
				// Example: "12.345" has its dot at 2 and length 6; 2 < 3, so text from index 5 on
				// is cut, leaving "12.34".
				s.delete(dot + 3, s.length());
			}
		}
	}
}
