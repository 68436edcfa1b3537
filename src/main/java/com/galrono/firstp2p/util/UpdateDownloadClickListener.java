/*
 * OK-button handler of RootUpdateListener's forced-update dialog. It clears Umeng's download
 * listener and hands the path and forceUpdate flag to ApkDownloader.downloadOrWarn. Then it
 * dismisses the dialog it was built with, which is separate from the checker's dialog field.
 */
package com.galrono.firstp2p.util;

import android.app.Dialog;
import android.view.View;

import com.umeng.update.UmengUpdateAgent;

class UpdateDownloadClickListener implements View.OnClickListener {
    final RootUpdateListener parent;
    final String path;
    final Dialog dialog;

    UpdateDownloadClickListener(RootUpdateListener parent, String path, Dialog dialog) {
        this.parent = parent;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UmengUpdateAgent.setDownloadListener(null);
        ApkDownloader.downloadOrWarn(parent.activity, path, parent.checker.forceUpdate);
        dialog.dismiss();
    }
}
