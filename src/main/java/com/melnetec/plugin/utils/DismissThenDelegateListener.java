/*
 * Wraps a button listener so that the UcfDialog is dismissed before the caller's listener runs. A
 * null listener throws after the dismiss has already happened.
 */
package com.melnetec.plugin.utils;

import android.view.View;

import com.melnetec.plugin.views.UcfDialog;

class DismissThenDelegateListener implements View.OnClickListener {
    private final UcfDialog dialog;
    private final View.OnClickListener listener;

    DismissThenDelegateListener(UcfDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.onClick(view);
    }
}
