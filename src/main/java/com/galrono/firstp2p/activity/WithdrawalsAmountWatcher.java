/*
 * Enforces the withdrawal amount format: up to eight integer digits, up to two decimals, and no
 * dot in first position. beforeTextChanged stores where the edit begins on the activity, and
 * afterTextChanged deletes one character from there when a limit is broken.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;

class WithdrawalsAmountWatcher implements TextWatcher {

	final WithdrawalsActivity activity;

	WithdrawalsAmountWatcher(WithdrawalsActivity withdrawals) {
		this.activity = withdrawals;
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.amountEditStart = start;

	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String editable = s.toString();
		int dot = editable.indexOf(".");
		// start1 is one past the stored start, so the range covers exactly the character inserted
		// at that point.
		int start1 = activity.amountEditStart + 1;
		if (dot == -1) {
			if (editable.length() > 8 && start1 <= s.length()) {
				s.delete(activity.amountEditStart, start1);
			}
		} else {
			if (dot == 0) {
				s.delete(activity.amountEditStart, start1);
			} else if (dot > 8 && start1 <= s.length()) {
				// Example: inserting a digit before the dot in "12345678.5" puts the dot at index
				// 9, so that digit is deleted again.
				s.delete(activity.amountEditStart, start1);
			} else if (dot < editable.length() - 3) {
				// Digits past the second decimal are dropped: "1.005" has its dot at 1 and length
				// 5, so index 4 on is cut, giving "1.00".
				s.delete(dot + 3, s.length());
			}
		}

	}

}
