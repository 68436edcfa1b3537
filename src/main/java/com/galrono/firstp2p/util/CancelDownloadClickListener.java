/*
 * Cancel button of the non-Wi-Fi download warning. It dismisses the dialog without downloading and
 * finishes the activity too when finishAfter was passed to ApkDownloader.downloadOrWarn.
 */
package com.galrono.firstp2p.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class CancelDownloadClickListener implements View.OnClickListener {
    final Dialog dialog;
    final boolean finishAfter;
    final Activity activity;

    CancelDownloadClickListener(Dialog dialog, boolean finishAfter, Activity activity) {
        this.dialog = dialog;
        this.finishAfter = finishAfter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (finishAfter) {
            activity.finish();
        }
    }
}
