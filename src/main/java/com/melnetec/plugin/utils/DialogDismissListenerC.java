package com.melnetec.plugin.utils;

import android.view.View;

import com.melnetec.plugin.views.UcfDialog;

class DialogDismissListenerC implements View.OnClickListener {
    private final UcfDialog dialog;
    private final View.OnClickListener listener;

    DialogDismissListenerC(UcfDialog d, View.OnClickListener listener) {
        this.dialog = d;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
