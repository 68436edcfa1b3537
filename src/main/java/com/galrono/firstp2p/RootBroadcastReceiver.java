/*
 * Receiver owned by a RootActivity. While the app is in the foreground, it opens TabMainActivity
 * on a logout broadcast and the push dialog on a foreground push broadcast. It then relays every
 * received intent, whatever its action, to each callback in the activity's broadcast callback list
 * in list order.
 */
package com.galrono.firstp2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrono.firstp2p.activity.PushDialogActivity;
import com.galrono.firstp2p.activity.TabMainActivity;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LogUtil;

class RootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (AppConfig.logoutAction.equals(intent.getAction()) && AppUtils.isAppForeground(activity.getActivity())) {
            // The extra defaults to true, so a sender must pass false explicitly for
            // TabMainActivity not to be opened.
            if (intent.getBooleanExtra("needgototabmain", true)) {
                Intent i = new Intent(activity, TabMainActivity.class);
                activity.startActivity(i);
            }
        }
        // A push while the app is in front (MyPushMessageReceiver) opens the push dialog over the top screen.
        if (AppConfig.foregroundPushAction.equals(intent.getAction()) && AppUtils.isAppForeground(activity.getActivity())) {
            Intent i = new Intent(activity, PushDialogActivity.class);
            // Copies all of the broadcast's extras into the dialog's intent, so the dialog
            // receives the push data.
            i.putExtras(intent);
            activity.startActivity(i);
        }
        if (activity.getListBroadcastCallBack().size() > 0) {
            String action = intent.getAction();
            //接收广播
            for (int i = 0; i < activity.getListBroadcastCallBack().size(); i++) {
                activity.getListBroadcastCallBack().get(i).onReceive(action, context,
                        intent);
                LogUtil.logInfo("receiveBroadCase Action is :" + action + "  index is :" + i);
            }
        }
    }

    final RootActivity activity;

    RootBroadcastReceiver(RootActivity rootActivity) {
        activity = rootActivity;
    }
}
