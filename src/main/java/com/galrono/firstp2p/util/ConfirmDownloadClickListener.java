/*
 * OK button of the non-Wi-Fi download warning. It enqueues the download, dismisses the dialog,
 * then finishes the activity if finishAfter was set. The download starts before finishing because
 * downloadApk needs the activity for system services and preferences.
 */
package com.galrono.firstp2p.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class ConfirmDownloadClickListener implements View.OnClickListener {
    final Activity activity;
    final String url;
    final Dialog dialog;
    final boolean finishAfter;

    ConfirmDownloadClickListener(Activity activity, String url, Dialog dialog, boolean finishAfter) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onClick(View v) {
        ApkDownloader.downloadApk(activity, url);
        dialog.dismiss();
        if (finishAfter) {
            activity.finish();
        }
    }
}
