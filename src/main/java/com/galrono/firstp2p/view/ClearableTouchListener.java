/*
 * Touch listener for a ClearableEditText that returns false for every event, so each touch
 * continues to the text field's own handling.
 */
package com.galrono.firstp2p.view;

import android.view.MotionEvent;
import android.view.View;

class ClearableTouchListener implements View.OnTouchListener {
	final ClearableEditText editText;

	ClearableTouchListener(ClearableEditText editText) {
		this.editText = editText;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (editText.getCompoundDrawables()[2] != null
				&& event.getAction() == MotionEvent.ACTION_UP)
			;
		return false;
	}

}
