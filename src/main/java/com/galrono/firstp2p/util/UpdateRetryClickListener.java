/*
 * Reruns checkUpdate on the same UpdateChecker and RootActivity, which registers a fresh
 * RootUpdateListener and queries Umeng again.
 */
package com.galrono.firstp2p.util;

import android.view.View;

class UpdateRetryClickListener implements View.OnClickListener {
    final RootUpdateListener parent;
    UpdateRetryClickListener(RootUpdateListener parent) { this.parent = parent; }
    @Override
    public void onClick(View v) {
        parent.checker.checkUpdate(parent.activity);
    }
}
