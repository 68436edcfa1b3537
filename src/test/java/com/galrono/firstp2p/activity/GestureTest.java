/*
 * Drives the gesture lock screens in Robolectric against a freshly reset in-process BackendServer,
 * with the "test" user already logged in. setUp gives every test a clean backend and a saved
 * token, and lockOn stores a known pattern in AppConfig so the screens take their unlock paths.
 * draw turns a list of cell indices into touch events at the cells' centres, tapSwitch flips the
 * settings switch, and leave sends a screen to the background for the timer tests. Each test then
 * checks AppConfig, the views, or the intents the shadowed activities started.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.fragments.PromptDialogFragment;
import com.galrono.firstp2p.receiver.ChangeLocTimeReceiver;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.galrono.firstp2p.view.PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/** Gesture password set / unlock, gesture settings, the lock after 180 s in the background. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppConfig config;

    @Before
    public void setUp() {
        // reset returns new backend state, so no user, token or investment carries over from an
        // earlier test; the token from logging in "test" makes every screen act as a logged-in
        // session.
        State state = BackendServer.reset();
        AppUtils.saveToken(state.login(state.userByName("test")), context);
        config = AppConfig.getInstance(context);
        config.setPreviousName("test");
    }

    /**
     * Stores the pattern "0125" (the top row, then the middle cell of the right column) with
     * status 2. The first test shows that a freshly saved pattern gets this same status, so the
     * unlock screens compare drawn patterns against this one.
     */
    private void lockOn() {
        config.setGesturePassword("0125");
        config.setGesturePasswordStatus(2);
    }

    /** Draws through the cells' centres, laid out as PatternLockView lays them (bottom-aligned square grid). */
    private static void draw(PatternLockView view, int... cells) {
        // Runs the main looper's work that falls due within the next second before any touch, so a
        // pattern drawn right after another begins once whatever the previous touches scheduled
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The width of the gesture_circle bitmap is taken as the diameter of each of the nine
        // cells in the grid arithmetic below.
        int dot = BitmapFactory.decodeResource(view.getResources(), R.drawable.gesture_circle).getWidth();
        // The width left after three dots is split into four equal gaps: one at each edge and two
        // between columns. For example, a width of 600 and a dot of 100 give a margin of 75.
        int margin = (view.getWidth() - 3 * dot) / 4;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The column is cell % 3. With width 600 and dot 100, cell 5 is in column 2, so x = 75
            // + 2*175 + 50 = 475.
            int x = margin + cells[i] % 3 * (dot + margin) + dot / 2;
            // The grid is a square as wide as the view, sitting at its bottom, so rows start at
            // height − width, and the row is cell / 3. With height 800 and width 600, cell 5 is in
            // row 1, so y = 200 + 75 + 175 + 50 = 500.
            int y = view.getHeight() - view.getWidth() + margin + cells[i] / 3 * (dot + margin) + dot / 2;
            // The first cell is a down event and every later one a move, all with the same
            // timestamps; only the cell centres are sent, never points between them.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event ends the gesture, and the tests rely on it to complete the pattern; its
        // position is not one of the cells.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.gesture_message_top)).getText().toString();
    }

    @Test
    public void aNewPatternDrawnTwiceIsStoredAndTurnsTheLockOn() {
        GesturePWActivity gesture = Robolectric.buildActivity(GesturePWActivity.class,
                new Intent(context, GesturePWActivity.class)).setup().get();
        // Without the "inputenterpwd" extra the screen is in setting mode. A first draw only asks
        // for the pattern again, and the small preview at the top marks cell 4 as selected.
        draw(gesture.gestureView, 0, 4, 8, 7);
        assertEquals("请再次绘制手势密码", message(gesture));
        assertEquals(R.drawable.gesture_top_selected, shadowOf(gesture.topPoints[4].getDrawable()).getCreatedFromResId());
        draw(gesture.gestureView, 0, 4, 8, 7);

        // The stored password is the drawn cell indices in order, written as digits.
        assertEquals("0487", config.getGesturePassword());
        assertEquals(2, config.getGesturePasswordStatus());
        assertTrue(gesture.isFinishing());
    }

    @Test
    public void theRightPatternUnlocksIntoTheMainScreen() {
        lockOn();
        // The "inputenterpwd" extra switches the screen to unlock mode, which checks drawings
        // against lockOn's "0125".
        GesturePWActivity gesture = Robolectric.buildActivity(GesturePWActivity.class,
                new Intent(context, GesturePWActivity.class).putExtra("inputenterpwd", true)).setup().get();
        draw(gesture.gestureView, 0, 1, 2, 5);

        assertTrue(gesture.isFinishing());
        assertEquals(TabMainActivity.class.getName(), shadowOf(gesture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPatternsAreCountedAndTooManySendTheUserToLogin() {
        lockOn();
        GesturePWActivity gesture = Robolectric.buildActivity(GesturePWActivity.class,
                new Intent(context, GesturePWActivity.class).putExtra("inputenterpwd", true).putExtra("goback", true)).setup().get();
        draw(gesture.gestureView, 0, 1, 2, 4);
        // A single wrong drawing leaves 4 tries, so the limit is five wrong drawings.
        assertEquals("手势密码错误，还可以再输入4次", message(gesture));
        assertFalse(gesture.isFinishing());
        for (int i = 0; i < 4; i++) {
            draw(gesture.gestureView, 0, 1, 2, 4);
        }
        // The wrong count is kept in AppConfig, not only in the screen.
        assertEquals(5, config.getGestureWrongTimes());
        // once locked out, even the right pattern no longer unlocks
        draw(gesture.gestureView, 0, 1, 2, 5);
        assertFalse(gesture.isFinishing());

        // After the fifth wrong drawing the lockout prompt is shown under the tag "gesture_wrong";
        // its OK button starts the login for result with request code 2 and the "isFromGesture"
        // flag.
        PromptDialogFragment prompt = (PromptDialogFragment) gesture.getSupportFragmentManager().findFragmentByTag("gesture_wrong");
        prompt.getDialog().findViewById(R.id.dv_btn_ok).performClick();
        ShadowActivity.IntentForResult login = shadowOf(gesture).getNextStartedActivityForResult();
        assertTrue(login.intent.getBooleanExtra("isFromGesture", false));
        assertEquals(2, login.requestCode);
        // the prompt as the platform re-creates it after a rotation, without what its factory set
        PromptDialogFragment recreated = new PromptDialogFragment();
        recreated.show(gesture.getSupportFragmentManager(), "gesture_wrong");
        // Lets the show transaction commit so that getDialog returns the created dialog.
        shadowOf(Looper.getMainLooper()).idle();
        recreated.getDialog().findViewById(R.id.dv_btn_ok).performClick();
        assertEquals(2, shadowOf(gesture).getNextStartedActivityForResult().requestCode);

        // logged in again: the forgotten pattern is dropped and the screen on top is back
        shadowOf(gesture).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("isLoginSuccess", true));
        assertTrue(gesture.isFinishing());
        assertEquals(0, config.getGesturePasswordStatus());
        // nothing was opened after the login screen
        assertEquals(LoginActivity.class.getName(), shadowOf(gesture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPatternSizedToItsRoomIsDrawnAndOneNotMeasuredYetIgnoresTouches() {
        // The view is created outside any layout, so it has no size until it is measured below.
        PatternLockView view = new PatternLockView(context);
        view.setBitmapResources(R.drawable.gesture_normal_out_circle, R.drawable.gesture_selected_out_circle,
                R.drawable.gesture_circle);
        long now = SystemClock.uptimeMillis();
        // Touches sent before any measure or layout must be ignored without failing; the listener
        // is not set yet, so nothing can record them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        // A one-element array lets the lambda write back the pattern it read on release.
        String[] drawn = new String[1];
        view.setOnGestureUpListener(() -> drawn[0] = view.getPwd());
        // AT_MOST bounds of 600 by 800 let the view pick its own size within them, and draw then
        // places the cell centres from that measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        draw(view, 0, 4, 8);
        assertEquals("048", drawn[0]);
    }

    @Test
    public void switchingTheLockOnChecksThePasswordThenOpensThePatternSetter() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // MoreActivity's gesture entry opens GesturePWSettingActivity; its started intent is used
        // to build that screen.
        more.findViewById(R.id.more_gesture_password).performClick();
        GesturePWSettingActivity setting = Robolectric.buildActivity(GesturePWSettingActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The change-pattern entry stays hidden while no pattern is set.
        assertEquals(View.GONE, setting.findViewById(R.id.gesture_pw_setting_change).getVisibility());
        tapSwitch(setting);

        ShadowActivity.IntentForResult check = shadowOf(setting).getNextStartedActivityForResult();
        // Turning the lock on first asks for the account password through LoginActivity, with
        // request code 3.
        assertEquals(3, check.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, check.intent).setup().get();
        // The username field is disabled, so this check only ever takes the password of the
        // logged-in user.
        assertFalse(login.findViewById(R.id.username).isEnabled());
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // The login finishes only after the backend replies on another thread, so the test polls
        // rather than asserting at once.
        TestSupport.waitFor(login::isFinishing);

        // Hands LoginActivity's own result code and intent back to the settings screen, as the
        // platform would.
        shadowOf(setting).receiveResult(check.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(GesturePWActivity.class.getName(), next.getComponent().getClassName());
        // The pattern setter opens without "inputenterpwd", which puts it in setting mode rather
        // than unlock mode.
        assertFalse(next.getBooleanExtra("inputenterpwd", false));
    }

    @Test
    public void switchingTheLockOffAfterThePasswordCheckClearsIt() {
        lockOn();
        GesturePWSettingActivity setting = Robolectric.buildActivity(GesturePWSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapSwitch(setting);

        ShadowActivity.IntentForResult check = shadowOf(setting).getNextStartedActivityForResult();
        // Turning the lock off uses request code 4, and a successful result resets both the status
        // and the password.
        assertEquals(4, check.requestCode);
        shadowOf(setting).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("isLoginSuccess", true));
        assertEquals(0, config.getGesturePasswordStatus());
        assertEquals("", config.getGesturePassword());
    }

    /** Taps the lock switch and lets its slide end. */
    private static void tapSwitch(GesturePWSettingActivity setting) {
        // The down and up events at (5, 5) on the switch track count as a tap, not a drag.
        View track = setting.findViewById(R.id.slide_parent);
        long now = SystemClock.uptimeMillis();
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // Half a second of looper time lets the switch's slide run to its end before its result is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Leaves the screen (RootActivity.onStop) and waits for the background check's thread. */
    private void leave(ActivityController<?> screen) {
        // Reaching onStop starts the background check on its own thread, so the test waits for
        // isInBackground to turn true.
        screen.pause().stop();
        TestSupport.waitFor(() -> config.isInBackground());
    }

    @Test
    public void theUnlockScreenOpensAfterThreeMinutesInTheBackground() {
        lockOn();
        ActivityController<GesturePWSettingActivity> screen = Robolectric.buildActivity(GesturePWSettingActivity.class).setup();
        leave(screen);
        // Moving the stored "backgroundtime" back by exactly 180 000 ms makes the return look
        // three minutes late, which is enough to lock.
        long left = AppUtils.getLongPref(context, "config", "backgroundtime");
        AppUtils.putLongPref(context, "config", "backgroundtime", left - 180 * 1000);
        // Restarting and resuming runs the check; the lock screen opens in unlock mode, with
        // "goback" set so that it returns to this screen.
        screen.restart().resume();

        Intent lock = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(GesturePWActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("inputenterpwd", false));
        assertTrue(lock.getBooleanExtra("goback", false));
    }

    @Test
    public void aReturnWithinThreeMinutesStaysOpenButAClockChangeLocks() {
        lockOn();
        ActivityController<GesturePWSettingActivity> screen = Robolectric.buildActivity(GesturePWSettingActivity.class).setup();
        leave(screen);
        screen.restart().resume();
        // Coming back at once starts nothing and clears the background flag.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        assertFalse(config.isInBackground());

        leave(screen);
        // the clock is set: the system hands the broadcast to the receivers the manifest declares for it
        Intent timeSet = new Intent(Intent.ACTION_TIME_CHANGED);
        // Confirms that the manifest routes ACTION_TIME_CHANGED to ChangeLocTimeReceiver; calling
        // its onReceive directly then plays the delivery.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(timeSet, 0);
        assertEquals(ChangeLocTimeReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new ChangeLocTimeReceiver().onReceive(context, timeSet);
        screen.restart().resume();
        // After a clock change, even an immediate return opens the unlock screen, since the
        // elapsed time can no longer be trusted.
        assertEquals(GesturePWActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
