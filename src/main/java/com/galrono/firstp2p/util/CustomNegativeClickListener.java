/*
 * Relays a tap on a custom dialog's left button, which carries the caller's own text, to
 * onNegative with the dialog's id. A null callback is skipped.
 */
package com.galrono.firstp2p.util;

import android.view.View;

final class CustomNegativeClickListener implements View.OnClickListener {
    final int id;
    final DialogUtil.DialogActionListener callback;

    CustomNegativeClickListener(DialogUtil.DialogActionListener callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onNegative(id);
        }
    }
}
