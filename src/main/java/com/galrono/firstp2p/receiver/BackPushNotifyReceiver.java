/*
 * Turns a notification-tap broadcast into an activity launch. It reads the extras "message" and
 * "customContentString", the same keys MyPushMessageReceiver puts on its background notification
 * intent. AppStateChecker picks the target: SplashActivity when the app is not running,
 * TabMainActivity when it is in the background, and nothing in the foreground. Both launches carry
 * isNotify=true and the two strings unchanged, so the started screen can tell it came from a push.
 * An intent without extras is ignored.
 */
package com.galrono.firstp2p.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrono.firstp2p.activity.SplashActivity;
import com.galrono.firstp2p.activity.TabMainActivity;
import com.galrono.firstp2p.util.AppStateChecker;

public class BackPushNotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String message = bundle.getString("message");
            String customContentString = bundle.getString("customContentString");
            switch (AppStateChecker.getAppState(context)) {
                case 0: {
                    Intent notifyIntent = new Intent();
                    notifyIntent.setClass(context, SplashActivity.class);
                    notifyIntent.putExtra("isNotify", true);
                    notifyIntent.putExtra("message", message);
                    notifyIntent.putExtra("customContentString", customContentString);
                    // NEW_TASK is required because a receiver's Context is not an Activity and has
                    // no task to start into.
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(notifyIntent);
                    break;
                }
                case 2: {
                    Intent notifyIntent = new Intent(context, TabMainActivity.class);
                    notifyIntent.putExtra("isNotify", true);
                    notifyIntent.putExtra("message", message);
                    notifyIntent.putExtra("customContentString", customContentString);
                    // SINGLE_TOP lets a TabMainActivity already at the top of its task take the
                    // intent through onNewIntent instead of being stacked again.
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(notifyIntent);
                    break;
                }
                default:
                    break;
            }
        }
    }

}
