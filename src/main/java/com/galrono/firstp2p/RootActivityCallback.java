/*
 * Callback tied to a RootActivity that passes a background flag to BackgroundLockManager and
 * records the global background state in AppConfig.
 */
package com.galrono.firstp2p;

import com.galrono.firstp2p.appsupport.BackgroundLockManager;
import com.galrono.firstp2p.interfaces.EventCallback;

class RootActivityCallback implements EventCallback {

    @Override
    public void onEvent(int cmd, Object... args) {
        // Needs at least one argument; parseBoolean turns "true" in any letter case into true and
        // anything else into false, and cmd is ignored.
        boolean inbackground = Boolean.parseBoolean(args[0].toString());
        BackgroundLockManager.onEnterBackground(activity.mAc, inbackground);
        if (!inbackground) {
            AppConfig.getInstance(activity.mAc).setInGlobalBackground(true);
        }
    }

    final RootActivity activity;

    RootActivityCallback(RootActivity rootActivity) {
        activity = rootActivity;
    }
}
