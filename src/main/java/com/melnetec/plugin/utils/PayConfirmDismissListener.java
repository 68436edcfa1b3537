/*
 * Dismisses the tapped AlertDialog; used for a failed state in the promote result flow.
 */
package com.melnetec.plugin.utils;

import android.content.DialogInterface;

class PayConfirmDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
