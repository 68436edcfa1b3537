/*
 * Receives Baidu Frontia push callbacks. A successful bind stores the bound flag through
 * BindFlagStore and saves channelId and baiduUserId in the "Config" preferences; a successful
 * unbind clears the flag. onMessage delivers pass-through messages according to AppStateChecker.
 * In the foreground they go out as an in-app broadcast on AppConfig.foregroundPushAction.
 * Otherwise they become a system notification whose tap broadcasts AppConfig.backgroundPushAction
 * with the same extras. Tag results and notification clicks are not acted on.
 */
package com.galrono.firstp2p.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.util.AppStateChecker;
import com.galrono.firstp2p.util.BindFlagStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
                       String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid
                + " userId=" + userId + " channelId=" + channelId + " requestId="
                + requestId;
        LogUtil.logInfo(TAG, responseString);

        // Only errorCode 0 records the binding; any other code leaves the stored flag and both ids
        // as they were.
        if (errorCode == 0) {
            BindFlagStore.setBound(context, true);
            AppUtils.putStringPref(context, "Config", "channelId", channelId);
            AppUtils.putStringPref(context, "Config", "baiduUserId", userId);
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = "
                + requestId;
        LogUtil.logInfo(TAG, responseString);

        // A failed unbind leaves the bound flag set.
        if (errorCode == 0) {
            BindFlagStore.setBound(context, false);
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String currentMessage = "透传消息 message=\"" + message + "\" customContentString="
                + customContentString;
        LogUtil.logInfo(TAG, currentMessage);

        // Messages are dropped when push is switched off in the app or when customContentString is
        // null or empty, so a push with text but no custom content never reaches the user.
        if (!MobileApplication.instance.isPushEnabled() || TextUtils.isEmpty(customContentString)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("customContentString", customContentString);
        // Only state 1 counts as foreground; not running (0) and background (2) both take the
        // notification path.
        switch (AppStateChecker.getAppState(context)) {
            case 1: { // if foreground
                // The in-app broadcast carries the bundle as is, and no notification is posted in
                // this case.
                Intent intent = new Intent(AppConfig.foregroundPushAction);
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
                break;
            }
            default: { // if background or not running
                // Tapping the notification fires this broadcast rather than starting an activity,
                // and the bundle keeps the "message" and "customContentString" keys that
                // BackPushNotifyReceiver reads.
                Intent intent = new Intent(AppConfig.backgroundPushAction);
                intent.putExtras(bundle);
                // The request code is the notification id, so each message text keeps its own
                // PendingIntent and tapping an older notification delivers its own message.
                PendingIntent broadPendingIntent = PendingIntent.getBroadcast(context, message.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                String title = AppUtils.getAppString(R.string.app_name);
                try {
                    // Without "notif_title" (or with content that is not JSON) the app name stays.
                    title = new JSONObject(customContentString).optString("notif_title", title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The ticker and the expanded title both use the resolved title, and the timestamp
                // is the moment the message arrived.
                Notification notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
                // FLAG_AUTO_CANCEL removes the notification once it is tapped; DEFAULT_SOUND plays
                // only the default sound, without default vibration or lights.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.setLatestEventInfo(context, title, message, broadPendingIntent);
                // Using message.hashCode() as the id means a second push with identical text
                // replaces the first notification, while pushes with different texts stack.
                notificationManager.notify(message.hashCode(), notification);
                break;
            }
        }
    }

    /**
     * Clicks on notifications shown by the push service itself are not handled here; taps on this
     * class's own notifications go through the broadcast built in onMessage.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {

    }
}
