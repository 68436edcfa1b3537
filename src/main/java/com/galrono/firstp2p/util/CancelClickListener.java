/*
 * Relays a click on the confirm dialog's cancel button to onNegative with the stored id. A null
 * callback makes it a no-op, and the dialog is not dismissed here.
 */
package com.galrono.firstp2p.util;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final int id;
    final DialogUtil.DialogActionListener callback;

    CancelClickListener(DialogUtil.DialogActionListener callback, int id) {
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
