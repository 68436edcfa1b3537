package com.melnetec.plugin.activity;

import android.content.DialogInterface;

/**
 * A cancelable loading dialog that is dismissed drops the request and frees the next button.
 */
class BaseActivity$3 implements DialogInterface.OnDismissListener {
    final BaseActivity activity;

    BaseActivity$3(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.cancel();
        activity.setNextBtnClickable(true);
    }
}
