/*
 * Answers the optional-update confirm dialog built by RootUpdateListener. The positive button
 * hands the path and current forceUpdate flag to ApkDownloader.downloadOrWarn and then dismisses
 * the checker's dialog, while the negative button only dismisses it.
 */
package com.galrono.firstp2p.util;

class UpdateDialogCallback implements DialogUtil.DialogActionListener {
    final RootUpdateListener parent;
    final String path;

    UpdateDialogCallback(RootUpdateListener parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onPositive(int type) {
        ApkDownloader.downloadOrWarn(parent.activity, path, parent.checker.forceUpdate);
        parent.checker.dialog.dismiss();
    }

    @Override
    public void onNegative(int type) {
        parent.checker.dialog.dismiss();
    }
}
