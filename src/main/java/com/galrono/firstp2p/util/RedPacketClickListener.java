/*
 * Relays a tap on the red-packet dialog's send button to onPositive with the dialog id. A null
 * callback makes it a no-op.
 */
package com.galrono.firstp2p.util;

import android.view.View;

final class RedPacketClickListener implements View.OnClickListener {
    final int id;
    final DialogUtil.DialogActionListener callback;

    RedPacketClickListener(DialogUtil.DialogActionListener callback, int id) {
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
