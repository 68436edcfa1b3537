/*
 * Keeps the clear icon of a ClearableEditText in step with its text while the field has focus, and
 * forwards each finished edit to the field's optional textChangeListener.
 */
package com.galrono.firstp2p.view;

import android.text.Editable;
import android.text.TextWatcher;

class ClearableTextWatcher implements TextWatcher {
	final ClearableEditText editText;

	ClearableTextWatcher(ClearableEditText editText) {
		this.editText = editText;
	}

	public void afterTextChanged(Editable editable) {
		if (editText.textChangeListener != null)
			editText.textChangeListener.onTextChanged();
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (editText.isFocused())
			editText.updateClearIcon();
	}
}
