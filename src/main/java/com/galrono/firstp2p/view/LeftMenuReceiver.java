/*
 * Reacts to the logout, recharge and withdrawals broadcasts that LeftMenuView registers with its
 * activity. Each action is checked in its own if, and the action string must be non-null because
 * equals is called on it.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.activity.RechargeActivity;
import com.galrono.firstp2p.appsupport.AppConfig;

class LeftMenuReceiver implements RootActivity.ActivityActionListener {
    final LeftMenuView menu;

    /**
     * 处理登出、充值、提现广播
     */
    LeftMenuReceiver(LeftMenuView leftmenuview) {
        menu = leftmenuview;
    }

    public void onReceive(String s, Context context, Intent intent) {
        if (s.equals(AppConfig.logoutAction)) {
            // Logout blanks the five amounts and drops the held account, so the next
            // AccountCallback treats its summary as a first fetch and redraws. refreshLoginState
            // then shows the logged-out layout.
            menu.balanceText.setText("");
            menu.frozenText.setText("");
            menu.redGiftText.setText("");
            menu.collectingText.setText("");
            menu.totalAssetsText.setText("");
            menu.account = null;
            menu.refreshLoginState();
        }
        if (s.equals(AppConfig.rechargeAction)) {
            intent = new Intent(menu.activity, RechargeActivity.class);
            menu.activity.startActivity(intent);
        }
        // This path goes straight to startWithdrawals without the real-name check that onClick
        // applies.
        if (s.equals(AppConfig.withdrawalsAction))
            menu.startWithdrawals();
    }
}
