/*
 * Drives the login, re-login, registration, SMS check, session-expiry and logout screens under
 * Robolectric against a backend that is reset before every test. Each test then checks the saved
 * token and preferences, the toasts, the activity result and the next started screen. Most screens
 * are built from the intent the previous screen started, so the app's own navigation and extras
 * are followed. Server replies arrive asynchronously, so tests poll with TestSupport.waitFor on a
 * toast count, on finishing or on a started activity. Repeated clicks first wait a second to get
 * past the screens' click throttle.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Log in, re-login, register, session expiry, logout bounce. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Application context, used for preferences and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Server-side data of the current test, read to get tokens, captchas and SMS codes the screens
     * never show.
     */
    private State state;

    @Before
    public void setUp() {
        // A fresh State per test, so users created or attempts made in one test are not seen by
        // the next.
        state = BackendServer.reset();
    }

    /**
     * The id must name an EditText in the activity's layout, or the cast or lookup fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks go through BaseActivity's one-second throttle. */
    private static void click(Activity activity, int id) throws InterruptedException {
        // Sleeping before the click, not after, keeps any two calls at least a second apart,
        // including the first one after setup.
        Thread.sleep(1000);
        activity.findViewById(id).performClick();
    }

    private static void clickAndWaitForToast(Activity activity, int id) throws InterruptedException {
        // The count is taken before clicking so the wait ends on a new toast even when its text
        // repeats, as with three identical wrong-password toasts.
        int shown = ShadowToast.shownToastCount();
        click(activity, id);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    @Test
    public void loginFromTheMenuSavesTheProfileAndOpensTheMainScreen() throws Exception {
        // An empty intent and setup() run the main screen through create, start and resume.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.rlc_btn_login).performClick();
        // The login screen gets the exact intent the main screen started, extras included.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        type(login, R.id.username, "test");
        type(login, R.id.password, "123456");
        // The first click on a freshly built screen needs no throttle wait, so performClick is
        // called directly.
        login.findViewById(R.id.login_button).performClick();
        // The screen finishes only after the login reply is handled, which makes isFinishing the
        // end of the asynchronous flow.
        TestSupport.waitFor(login::isFinishing);

        assertEquals(state.userByName("test").token, MobileApplication.instance.getToken());
        assertEquals("13800000000", AppUtils.getStringPref(context, "config", "mobile"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The broadcast action comes from appsupport.AppConfig, a different class from the
        // imported AppConfig.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> com.galrono.firstp2p.appsupport.AppConfig.loginAction.equals(i.getAction())));
        // After login the user is sent to TabMainActivity.
        assertEquals(TabMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordsBringTheCaptchaWhichMustMatch() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        View captcha = login.findViewById(R.id.verifi_layout);
        type(login, R.id.username, "test");
        type(login, R.id.password, "654321");
        // Three logins with a wrong password each end in an error toast, and the captcha stays
        // hidden throughout.
        for (int i = 0; i < 3; i++) {
            clickAndWaitForToast(login, R.id.login_button);
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, captcha.getVisibility());

        // errno 30005: the captcha appears, without a toast
        type(login, R.id.password, "123456");
        // The count is kept so the next check can prove the captcha step shows no toast.
        int shown = ShadowToast.shownToastCount();
        click(login, R.id.login_button);
        // The wait also requires that the server has issued a captcha, so state.captchas can be
        // read next.
        TestSupport.waitFor(() -> captcha.getVisibility() == View.VISIBLE && !state.captchas.isEmpty());
        assertEquals(shown, ShadowToast.shownToastCount());

        // errno 30004: a wrong code is refused and a new one drawn
        String first = state.captchas.values().iterator().next();
        // Types a code guaranteed to differ from the issued one: "1111" if the server drew "0000",
        // otherwise "0000".
        type(login, R.id.verification_edit, first.equals("0000") ? "1111" : "0000");
        clickAndWaitForToast(login, R.id.login_button);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Waiting out the throttle and idling the main looper lets the refused reply, and the new
        // captcha it brings, be handled before the code is read again.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.verification_edit, state.captchas.values().iterator().next());
        // The second sleep above already covers the throttle, so a plain click is enough.
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertTrue(MobileApplication.instance.isLoggedIn());
    }

    @Test
    public void reloginReturnsTheResultWithoutRouting() {
        // A remembered user name, which the login screen is expected to prefill.
        AppConfig.getInstance(context).setPreviousName("test");
        Activity caller = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // startLogin is called with true, and the assertions below show that the started login
        // then hands back a result instead of opening another screen.
        AppUtils.startLogin(caller, true);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("test", ((EditText) login.findViewById(R.id.username)).getText().toString());
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("isLoginSuccess", false));
        // No next activity: on re-login the caller gets its result and no screen is routed to.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(MobileApplication.instance.isLoggedIn());
    }

    @Test
    public void registerSendsTheSmsCodeThenCreatesTheUserAndLogsIn() {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.rlc_btn_register).performClick();
        // Register is started for a result, so its intent is taken from the for-result queue.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        type(regist, R.id.phone, "13900000001");
        type(regist, R.id.username, "newuser");
        type(regist, R.id.password, "abcdef");
        regist.findViewById(R.id.regist_button).performClick();
        ShadowActivity shadowRegist = shadowOf(regist);
        // Sending the SMS happens before VerifyActivity is started, so waiting for that start also
        // means the code exists in state.smsCodes.
        TestSupport.waitFor(() -> shadowRegist.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowRegist.getNextStartedActivityForResult();

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, next.intent).setup().get();
        // The code is read from the server, since the SMS itself never reaches the test.
        type(verify, R.id.regist_code, state.smsCodes.get("13900000001"));
        verify.findViewById(R.id.check_verify).performClick();
        TestSupport.waitFor(verify::isFinishing);

        // VerifyActivity finishes with result code 993 instead of RESULT_OK.
        assertEquals(993, shadowOf(verify).getResultCode());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(state.userByName("newuser").token, MobileApplication.instance.getToken());
        assertEquals("13900000001", state.userByName("newuser").mobile);

        // The verify result is handed back to the register screen by hand, and register then
        // finishes with RESULT_OK itself.
        shadowRegist.receiveResult(next.intent, 993, shadowOf(verify).getResultIntent());
        assertTrue(regist.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowRegist.getResultCode());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        // VerifyActivity is built directly with the registration fields as extras, without going
        // through the register screen.
        Intent intent = new Intent(context, VerifyActivity.class).putExtra("mobile", "13900000002")
                .putExtra("username", "other").putExtra("password", "abcdef").putExtra("invite", "");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        // Resend asks the server for a code, which fills state.smsCodes for this mobile number.
        clickAndWaitForToast(verify, R.id.resend_verify);
        assertEquals("验证码短信已发送", ShadowToast.getTextOfLatestToast());

        String code = state.smsCodes.get("13900000002");
        // Same trick as the captcha: if the real code is "000000" it types "111111", otherwise
        // "000000".
        type(verify, R.id.regist_code, code.equals("000000") ? "111111" : "000000");
        clickAndWaitForToast(verify, R.id.check_verify);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        // A refused code leaves the screen open and creates no user.
        assertNull(state.userByName("other"));
    }

    @Test
    public void anExpiredSessionClearsTheLoginAndOpensReLogin() throws Exception {
        // A token the server never issued, so the feedback request is rejected as an expired
        // session.
        AppUtils.saveToken("stale", context);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.feedback_edittext, "意见");
        feedback.findViewById(R.id.feedback_button).performClick();
        // The session loss starts LoginActivity for a result, so the test polls the for-result
        // queue.
        TestSupport.waitFor(() -> shadowOf(feedback).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult next = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertTrue(next.intent.getBooleanExtra("key_istokenlose", false));
        // Request code 40002, so the feedback screen can match the login result when it comes
        // back.
        assertEquals(40002, next.requestCode);
        assertFalse(MobileApplication.instance.isLoggedIn());
    }

    @Test
    public void logoutBouncesTheScreenOnTopToTheMainScreen() throws Exception {
        // Logs the test user in on the server and stores the token that comes back, so the app
        // starts logged in.
        AppUtils.saveToken(state.login(state.userByName("test")), context);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, MoreActivity.class);
        // A fake running task with MoreActivity on top, since the logout bounce depends on which
        // activity the task list reports as top.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        more.findViewById(R.id.more_login).performClick();
        // Idling lets the confirm dialog be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dv_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MobileApplication.instance.isLoggedIn());
        // With MoreActivity on top, logging out opens TabMainActivity.
        assertEquals(TabMainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
