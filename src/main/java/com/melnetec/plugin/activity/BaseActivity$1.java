package com.melnetec.plugin.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the loading dialog on MSG_CLOSE_LOADING_DIALOG.
 */
class BaseActivity$1 extends Handler {
    final BaseActivity activity;

    BaseActivity$1(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.MSG_CLOSE_LOADING_DIALOG) {
            activity.closeProgressDialog();
        }
    }
}
