/*
 * Feeds push-service broadcasts to MyPushMessageReceiver and checks the app's reaction. deliver
 * first resolves the intent through the package manager to confirm the manifest routes it to the
 * expected receiver. It then calls onReceive directly and idles the main looper. tasks fakes
 * ActivityManager's running-task list: with the app's task on top, a message opens
 * PushDialogActivity. Otherwise a notification is posted whose content intent goes through
 * BackPushNotifyReceiver to TabMainActivity. Bind results are checked through BindFlagStore and
 * the "Config" preferences.
 */
package com.galrono.firstp2p.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.galrono.firstp2p.activity.MoreActivity;
import com.galrono.firstp2p.activity.PushDialogActivity;
import com.galrono.firstp2p.activity.SplashActivity;
import com.galrono.firstp2p.activity.TabMainActivity;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.util.BindFlagStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The push service's broadcasts reach MyPushMessageReceiver; a message opens the app in front or in the background. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The push service's broadcast, delivered as Android does to the receiver the manifest names for it. */
    private void push(Intent intent) {
        deliver(intent, MyPushMessageReceiver.class);
    }

    private void deliver(Intent intent, Class<? extends BroadcastReceiver> receiver) {
        List<ResolveInfo> targets = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Only the first resolved receiver is compared, so the test fails if another receiver is
        // listed ahead of it for the same action.
        assertEquals(receiver.getName(), targets.get(0).activityInfo.name);
        try {
            // newInstance needs a public no-argument constructor. Reflection failures are turned
            // into assertion errors.
            receiver.newInstance().onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs what onReceive posted to the main thread before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An ACTION_MESSAGE broadcast carrying the text and the custom JSON under the extra keys the
     * service uses.
     */
    private Intent message(String text, String custom) {
        return new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
                .putExtra("message_string", text).putExtra("custom_content_string", custom);
    }

    /** Tasks as ActivityManager reports them: the app's task on top, or under another app's. */
    private void tasks(Class<?> top, boolean appInFront) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        ActivityManager.RunningTaskInfo ours = new ActivityManager.RunningTaskInfo();
        ours.baseActivity = new ComponentName(app, SplashActivity.class);
        ours.topActivity = new ComponentName(app, top);
        // In the background case another app's task is listed first, so the app's task is no
        // longer first in the list.
        if (!appInFront) {
            ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
            other.baseActivity = other.topActivity = new ComponentName("com.android.launcher", "Launcher");
            tasks.add(other);
        }
        tasks.add(ours);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    @Test
    public void theStartBindsThisInstall() {
        // A launcher start against a fresh server binds the install. Both stored ids must be all
        // digits.
        BackendServer.reset();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BindFlagStore.isBound(app));
        assertTrue(AppUtils.getStringPref(app, "Config", "channelId").matches("\\d+"));
        assertTrue(AppUtils.getStringPref(app, "Config", "baiduUserId").matches("\\d+"));
    }

    @Test
    public void bindStoresFlagAndChannel() {
        // A bind with error_code 0 stores the bound flag, the channel id and the user id.
        push(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).putExtra("method", "method_bind")
                .putExtra("error_code", 0).putExtra("app_id", "a1").putExtra("user_id", "u1").putExtra("channel_id", "c1"));
        assertTrue(BindFlagStore.isBound(app));
        assertEquals("c1", AppUtils.getStringPref(app, "Config", "channelId"));
        assertEquals("u1", AppUtils.getStringPref(app, "Config", "baiduUserId"));

        // An unbind with a nonzero error code leaves the flag set.
        push(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).putExtra("method", "method_unbind").putExtra("error_code", 30607));
        assertTrue("a failed unbind keeps the flag", BindFlagStore.isBound(app));
    }

    @Test
    public void messageInFrontOpensPushDialog() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The app's task is on top with MoreActivity. The message is shown as PushDialogActivity
        // started from that activity, and no notification is posted.
        tasks(MoreActivity.class, true);
        push(message("新标上线", "{\"notif_title\":\"通知\"}"));

        Intent dialogIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(PushDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        PushDialogActivity dialog = Robolectric.buildActivity(PushDialogActivity.class, dialogIntent).setup().get();
        // Clicking the message text starts the main screen from the application with isNotify and
        // the message.
        dialog.findViewById(com.galrono.firstp2p.R.id.message_text).performClick();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isNotify", false));
        assertEquals("新标上线", main.getStringExtra("message"));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void messageInBackgroundNotifiesAndTapOpensMain() {
        tasks(TabMainActivity.class, false);
        push(message("回款到账", "{\"notif_title\":\"回款通知\"}"));
        // Notifications are keyed by the message text's hashCode, so two different texts give two
        // notifications. Empty custom content falls back to the app name as the title.
        push(message("无标题", "{}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification("回款到账".hashCode());
        assertEquals("回款通知", shadowOf(shown).getContentTitle());
        assertEquals("a message without a title gets the app's name", app.getString(com.galrono.firstp2p.R.string.app_name),
                shadowOf(shadowOf(manager).getNotification("无标题".hashCode())).getContentTitle());

        // the older notification still opens its own message
        deliver(shadowOf(shown.contentIntent).getSavedIntent(), BackPushNotifyReceiver.class);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isNotify", false));
        assertEquals("回款到账", main.getStringExtra("message"));
    }
}
