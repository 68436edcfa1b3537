package com.melnetec.plugin.utils;

import android.view.View;

import com.melnetec.plugin.views.UcfDialog;

/**
 * Dismisses the dialog before running the wrapped listener, which must not be null.
 */
class DismissThenDelegateListener implements View.OnClickListener {
    private final UcfDialog dialog;
    private final View.OnClickListener listener;

    DismissThenDelegateListener(UcfDialog dialogParam, View.OnClickListener actionListener) {
        this.dialog = dialogParam;
        this.listener = actionListener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.onClick(view);
    }
}
