/*
 * Drives the More screen under Robolectric against a freshly reset in-process backend. The first
 * test logs in by saving a token and the name and phone preferences, then reaches More from the
 * main tab screen. It logs out through the confirm dialog and checks that a logged-out More screen
 * sends an account-only link to login. The second test submits feedback and checks the backend's
 * stored content and that confirming the result dialog closes the screen.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The More screen and feedback sent from it. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void moreShowsLoginStateAndLogsOut() {
        // Login state is the saved token plus the two config preferences below, which the More
        // screen shows as its name and phone texts.
        State state = BackendServer.reset();
        AppUtils.saveToken(state.login(state.userByName("test")), app);
        AppUtils.putStringPref(app, "config", "key_previousname", "test");
        AppUtils.putStringPref(app, "config", "mobile", "13800000000");
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.rlctop_lin_title).performClick();
        // Robolectric records started activities without launching them, so More is built from the
        // intent the title click recorded.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("test", text(more, R.id.more_name));
        assertEquals("13800000000", text(more, R.id.more_phone_num));

        more.findViewById(R.id.more_login).performClick();
        // Idling the main looper runs the work the click posted, so the confirm dialog exists
        // before getLatestDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dv_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未登录", text(more, R.id.more_name));
        assertEquals("登录", text(more, R.id.more_login));

        // Built after logout with no intent, so it starts from the cleared login state rather than
        // from the first screen's.
        MoreActivity loggedOut = Robolectric.buildActivity(MoreActivity.class).setup().get();
        loggedOut.findViewById(R.id.more_authentication).performClick();
        assertEquals("links that need an account ask for login first", LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndScreenCloses() {
        State state = BackendServer.reset();
        // No token is saved in this test, so feedback is expected to go through while logged out.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_feedback).performClick();
        Intent open = shadowOf(more).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();

        ((EditText) feedback.findViewById(R.id.feedback_edittext)).setText("希望增加短期标");
        feedback.findViewById(R.id.feedback_button).performClick();
        // The submit completes asynchronously, so the test polls until the activity holds its
        // result dialog instead of asserting at once.
        TestSupport.waitFor(() -> feedback.dialog != null);
        Dialog dialog = feedback.dialog;
        assertEquals("反馈提交成功", ((TextView) dialog.findViewById(R.id.dv_tv_message)).getText().toString());
        assertEquals("希望增加短期标", state.feedback.get(0).content);
        dialog.findViewById(R.id.dv_btn_ok).performClick();
        assertTrue(feedback.isFinishing());
    }
}
