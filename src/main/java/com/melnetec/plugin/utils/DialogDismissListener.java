/*
 * Closes the AlertDialog whose button was tapped, with no other effect.
 */
package com.melnetec.plugin.utils;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
