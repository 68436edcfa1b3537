/*
 * Relays a tap on the single-action dialog's button to onAction with the id fixed at construction.
 * A null callback is ignored.
 */
package com.galrono.firstp2p.util;

import android.view.View;

final class SingleActionClickListener implements View.OnClickListener {
    final int id;
    final DialogUtil.SingleActionListener callback;

    SingleActionClickListener(DialogUtil.SingleActionListener callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onAction(id);
        }
    }
}
