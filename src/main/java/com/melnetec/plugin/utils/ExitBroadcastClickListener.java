/*
 * Button listener that only posts the plugin exit broadcast through CommonUtil.sendExitBroadcast,
 * using the context it was built with.
 */
package com.melnetec.plugin.utils;

import android.content.Context;
import android.view.View;

class ExitBroadcastClickListener implements View.OnClickListener {
    private final Context context;

    ExitBroadcastClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        CommonUtil.sendExitBroadcast(context);
    }
}
