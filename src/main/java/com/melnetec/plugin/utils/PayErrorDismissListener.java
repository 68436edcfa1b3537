/*
 * Dismisses the tapped AlertDialog; showPayResult uses it when the state is not a success.
 */
package com.melnetec.plugin.utils;

import android.content.DialogInterface;

class PayErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
