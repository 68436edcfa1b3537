/*
 * Button handler of the "update before use" dialog: it clears Umeng's download listener and
 * finishes the RootActivity held by the parent listener.
 */
package com.galrono.firstp2p.util;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

class UpdateExitClickListener implements View.OnClickListener {
    final RootUpdateListener parent;
    UpdateExitClickListener(RootUpdateListener parent) { this.parent = parent; }
    @Override
    public void onClick(View v) {
        UmengUpdateAgent.setDownloadListener(null);
        parent.activity.finish();
    }
}
