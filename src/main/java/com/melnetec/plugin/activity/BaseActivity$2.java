package com.melnetec.plugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the screen on the plug-in's EXIT broadcast.
 */
class BaseActivity$2 extends BroadcastReceiver {
    final BaseActivity activity;

    BaseActivity$2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
