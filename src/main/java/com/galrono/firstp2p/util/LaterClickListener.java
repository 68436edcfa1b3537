/*
 * Relays a tap on the red-packet dialog's "later" button to onNegative with the dialog id. A null
 * callback is ignored.
 */
package com.galrono.firstp2p.util;

import android.view.View;

final class LaterClickListener implements View.OnClickListener {
    final int id;
    final DialogUtil.DialogActionListener callback;

    LaterClickListener(DialogUtil.DialogActionListener callback, int id) {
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
