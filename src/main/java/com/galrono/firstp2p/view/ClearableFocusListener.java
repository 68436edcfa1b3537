/*
 * Shows the clear icon of a ClearableEditText when it gains focus with non-empty text, and hides
 * the icon whenever focus is lost.
 */
package com.galrono.firstp2p.view;

import android.view.View;

class ClearableFocusListener implements View.OnFocusChangeListener {
	final ClearableEditText editText;

	ClearableFocusListener(ClearableEditText editText) {
		this.editText = editText;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			editText.hideClearIcon();
		} else if (!editText.getText().toString().equals("")) {
			editText.showClearIcon();
		}
	}
}
