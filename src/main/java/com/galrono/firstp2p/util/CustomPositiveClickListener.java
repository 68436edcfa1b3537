/*
 * Relays a tap on a custom dialog's right button, labelled with the caller's text, to onPositive
 * with the dialog's id. Nothing happens if the callback is null.
 */
package com.galrono.firstp2p.util;

import android.view.View;

final class CustomPositiveClickListener implements View.OnClickListener {
    final int id;
    final DialogUtil.DialogActionListener callback;

    CustomPositiveClickListener(DialogUtil.DialogActionListener callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onPositive(id);
        }
    }
}
