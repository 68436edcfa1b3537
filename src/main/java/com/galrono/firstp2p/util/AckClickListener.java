/*
 * Relays a click on the acknowledge dialog's only button to onPositive, passing the id fixed at
 * construction. A null callback makes the click do nothing.
 */
package com.galrono.firstp2p.util;

import android.view.View;

final class AckClickListener implements View.OnClickListener {
    final int id;
    final DialogUtil.DialogActionListener callback;

    AckClickListener(DialogUtil.DialogActionListener callback, int id) {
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
