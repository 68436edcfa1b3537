/*
 * Shared steps for the plug-in tests: start LoadingActivity as the host does, follow a screen to
 * the one it starts, and find or fill views by resource name rather than by R ids. next consumes
 * the started intent and builds a new activity from it, so extras carry over, but results never
 * flow back on their own and tests hand them back with receiveResult.
 */
package com.melnetec.plugin;

import static com.galrono.firstp2p.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;

import com.melnetec.plugin.activity.LoadingActivity;
import com.melnetec.plugin.utils.ResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The plug-in tests' steps: the host's start of the plug-in, the next screen, views by resource name. */
public class PluginTestSupport {

    /** The host's start of the plug-in: enter_from, its "data" bundle and the receiver. */
    public static Activity startLoading(String enterFrom, Bundle data, ResultReceiver receiver) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        intent.putExtra("enter_from", enterFrom);
        intent.putExtra("data", data);
        intent.putExtra("key_receiver", receiver);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    /** Waits for the screen to start the next one and starts it. */
    public static <T extends Activity> T next(final Activity from, Class<T> expected) {
        // Screens often start the next one only after a backend reply, so this polls instead of
        // checking once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a caller who needs it later
        // must peek it before calling next.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static View view(Activity activity, String name) {
        // ResourceUtils resolves the id from its name at run time.
        return activity.findViewById(ResourceUtils.getId(activity, name));
    }

    public static View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtils.getId(dialog.getContext(), name));
    }

    public static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    public static void idle() {
        // Runs every task queued on the main looper, such as posted callbacks and dialog work,
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
