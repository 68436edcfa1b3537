/*
 * Looks up the InputMethodManager once and hides the soft keyboard for the window whose token is
 * passed. With HIDE_NOT_ALWAYS, a keyboard shown with SHOW_FORCED stays open.
 */
package com.galrono.firstp2p.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

	private Context context;
	private InputMethodManager inputMethodManager;

	@SuppressWarnings("ResourceType")
	public KeyboardHelper(Context context) {
		this.context = context;
		this.inputMethodManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void hideKeyboard(IBinder binder) {
		inputMethodManager.hideSoftInputFromWindow(binder,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
