/*
 * When the watched field gains focus, swaps the system soft keyboard for the activity's own number
 * keyboard. It fetches the input method service into the activity's shared field, toggles the soft
 * input, disables the soft keyboard on inputEdit, then shows the number keyboard; losing focus
 * does nothing.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galrono.firstp2p.appsupport.AppUtils;

class AuthFocusChangeListener implements View.OnFocusChangeListener {
    final AuthenticationActivity activity;

    AuthFocusChangeListener(AuthenticationActivity authenticationActivity) {
        this.activity = authenticationActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            this.activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            AppUtils.disableSoftKeyboard(this.activity.inputEdit);
            this.activity.showNumberKeyboard();
        }
    }
}
