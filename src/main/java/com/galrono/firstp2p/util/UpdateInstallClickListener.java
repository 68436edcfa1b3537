/*
 * OK-button handler of BaseUpdateListener's forced-update dialog. It starts the download through
 * ApkDownloader.downloadOrWarn, sets the activity's result, and then dismisses the dialog it was
 * built with.
 */
package com.galrono.firstp2p.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class UpdateInstallClickListener implements View.OnClickListener {
    final BaseUpdateListener parent;
    final String path;
    final Dialog dialog;

    UpdateInstallClickListener(BaseUpdateListener parent, String path, Dialog dialog) {
        this.parent = parent;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ApkDownloader.downloadOrWarn(parent.activity, path, parent.checker.forceUpdate);
        // The activity's own launch intent is reused as result data with "ischeckupdate" set to
        // true, so a caller that started this activity for a result gets RESULT_OK with that flag.
        Intent data = parent.activity.getIntent();
        data.putExtra("ischeckupdate", true);
        parent.activity.setResult(Activity.RESULT_OK, data);
        dialog.dismiss();
    }
}
