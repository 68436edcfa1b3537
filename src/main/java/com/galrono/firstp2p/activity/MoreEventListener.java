/*
 * Keeps the More screen in step with login state: the login action marks it logged in and the
 * logout action logged out, each followed by refreshViews; any other action is ignored.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.appsupport.AppConfig;

class MoreEventListener implements RootActivity.ActivityActionListener {
    final MoreActivity activity;

    MoreEventListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public void onReceive(String action, Context context, Intent intent) {
        if (AppConfig.loginAction.equals(action)) {
            this.activity.updateLoginState(true);
            this.activity.refreshViews();
        } else if (AppConfig.logoutAction.equals(action)) {
            this.activity.updateLoginState(false);
            this.activity.refreshViews();
        }
    }
}
