/*
 * Answers the two buttons of the optional-update confirm dialog built by BaseUpdateListener. Both
 * dismiss the dialog kept in the shared UpdateChecker, and the positive button then passes the
 * download path and current forceUpdate flag to ApkDownloader.downloadOrWarn.
 */
package com.galrono.firstp2p.util;

class BaseUpdateDialogCallback implements DialogUtil.DialogActionListener {
    final BaseUpdateListener parent;
    final String path;

    BaseUpdateDialogCallback(BaseUpdateListener parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onPositive(int type) {
        parent.checker.dialog.dismiss();
        ApkDownloader.downloadOrWarn(parent.activity, path, parent.checker.forceUpdate);
    }

    @Override
    public void onNegative(int type) {
        parent.checker.dialog.dismiss();
    }
}
