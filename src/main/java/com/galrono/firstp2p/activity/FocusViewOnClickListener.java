/*
 * A click on any view moves focus to the view given at construction. That view is first made
 * focusable, in touch mode as well, because requestFocus has no effect on a view that cannot take
 * focus.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

class FocusViewOnClickListener implements View.OnClickListener {
    final InvestConfirmActivity activity;
    final View view;

    FocusViewOnClickListener(InvestConfirmActivity investConfirmActivity, View view) {
        this.activity = investConfirmActivity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        this.view.requestFocus();
    }
}
