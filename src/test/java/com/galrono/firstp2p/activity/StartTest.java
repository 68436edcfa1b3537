/*
 * Robolectric tests of the app's start sequence. Each test builds SplashActivity with an intent,
 * advances the main looper past the splash delay, and reads the screen it opened from its shadow.
 * setUp gives each test a fresh back-end State. The test then seeds AppConfig flags, a saved token
 * or a file before launch, and this chooses the splash's branch. Later screens (guide, login, main
 * tab) are built from the intents the previous screen started, so the chain follows the real
 * navigation. Asynchronous work is awaited with TestSupport.waitFor conditions.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.galrono.firstp2p.vo.CateVo;
import com.galrono.firstp2p.vo.InvestListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Start, download coupon, deal link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application context shared by the preference, AppConfig and token calls in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private State state;

    @Before
    public void setUp() {
        // The reset runs before every test, so users, tokens and releases from an earlier test do
        // not carry over. The returned State is what tests change to seed users and sessions.
        state = BackendServer.reset();
    }

    /**
     * Turns the intent into a launcher start (MAIN action, LAUNCHER category). The deal-link test
     * passes a VIEW intent without these instead.
     */
    private static Intent launch(Intent intent) {
        return intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts the splash and lets its delay run out; returns the screen it opened. */
    private static Intent splashTo(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // idleFor runs every task posted to the paused main looper within 1.6 s, which includes
        // the splash's delayed navigation. The next line checks that the splash finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // following start or null.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch(new Intent())).setup().get();
        // The cached type list read below is checked only after the splash's loading field turns
        // false.
        TestSupport.waitFor(() -> !splash.loading);
        // The list is read back as an object preference under "deals"/"typelist". Entries 0 and 3
        // are checked to confirm the order the back end served.
        @SuppressWarnings("unchecked")
        List<CateVo> types = (List<CateVo>) AppUtils.getObjectPref(context, "deals", "typelist");
        assertEquals("不限", types.get(0).getName());
        assertEquals("车贷", types.get(3).getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        // The guide is built from the intent the splash started. The test jumps to its third and
        // last page and clicks that page's guide_onclick view. The click must set guide status 1,
        // start the main screen and finish the guide.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        guide.viewPager.setCurrentItem(2);
        guide.pageViews.get(2).findViewById(com.galrono.firstp2p.R.id.guide_onclick).performClick();
        assertEquals(1, AppConfig.getInstance(context).getGuideStatus());
        assertEquals(TabMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // With guide status now 1, a second launcher start skips the guide and goes straight to
        // the main screen.
        assertEquals(TabMainActivity.class.getName(), splashTo(launch(new Intent())).getComponent().getClassName());
    }

    @Test
    public void laterRunsFollowTheGestureLockAndPassOnThePushAndRefreshTheProfile() {
        // Guide already seen and gesture status 2 are set directly. The server-side user gets a
        // real name, so the later profile refresh has a value to store.
        AppConfig.getInstance(context).setGuideStatus(1);
        AppConfig.getInstance(context).setGesturePasswordStatus(2);
        State.User user = state.userByName("test");
        user.realName = "张三";
        // The token is stored in preferences first and onTokenChanged is called after it. The
        // application is therefore notified of a token that is already saved.
        AppUtils.saveToken(state.login(user), context);
        MobileApplication.instance.onTokenChanged();

        // The extras a notification hands over when it opens the app. "{}" is an empty custom
        // payload.
        Intent push = launch(new Intent()).putExtra("isNotify", true).putExtra("message", "新项目上线")
                .putExtra("customContentString", "{}");
        Intent next = splashTo(push);
        // With gesture status 2, the splash opens the gesture screen in input mode and carries the
        // push message along.
        assertEquals(GesturePWActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("inputenterpwd", false));
        assertEquals("新项目上线", next.getStringExtra("message"));
        // The profile refresh runs asynchronously. The test waits until the real name lands under
        // key_usertruename in the "config" preferences.
        TestSupport.waitFor(() -> "张三".equals(AppUtils.getStringPref(context, "config", "key_usertruename")));

        // Status 0 turns the lock off, and the same launch now goes to the main screen.
        AppConfig.getInstance(context).setGesturePasswordStatus(0);
        assertEquals(TabMainActivity.class.getName(), splashTo(launch(new Intent())).getComponent().getClassName());
    }

    /** Logs in on the login screen the intent opens; returns it finished. */
    private static LoginActivity logIn(Intent intent, String username) {
        // Fills in the username and the password "123456", which every seeded user here shares,
        // then clicks login. Login finishes only after the server answers, hence the wait on
        // isFinishing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(com.galrono.firstp2p.R.id.username)).setText(username);
        ((EditText) login.findViewById(com.galrono.firstp2p.R.id.password)).setText("123456");
        login.findViewById(com.galrono.firstp2p.R.id.login_button).performClick();
        TestSupport.waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void anExpiredSessionsReloginIsNotCoveredAndTheStartGoesOnAfterIt() {
        AppConfig.getInstance(context).setGuideStatus(1);
        State.User user = state.userByName("test");
        AppUtils.saveToken(state.login(user), context);
        MobileApplication.instance.onTokenChanged();
        // A second login gives the user a new token on the server. The token saved in the app is
        // now unknown, which acts as an expired session.
        state.login(user); // the server no longer knows the app's token

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch(new Intent())).setup().get();
        // The login screen is started for a result once the splash's request is rejected. peek
        // leaves it in place for the get on the next line.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult relogin = shadowOf(splash).getNextStartedActivityForResult();
        // The same value 40002 reaches the handler for an expired session in RequestPipelineTest.
        assertEquals(40002, relogin.requestCode);
        assertFalse(MobileApplication.instance.isLoggedIn());
        // Even after the splash delay has run out, the splash stays unfinished while the login
        // screen is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse("the splash does not navigate over the re-login screen", splash.isFinishing());

        LoginActivity login = logIn(relogin.intent, "test");
        // The login's result code and intent are passed to the splash by hand with receiveResult.
        // Only then does the splash go on and finish into the main screen.
        shadowOf(splash).receiveResult(relogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(splash.isFinishing());
        assertEquals(TabMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersLoginDropsThePreviousUsersGestureLock() {
        // A second user with the same password is added. "test" logs in and sets a pattern with
        // status 2, then "other" logs in.
        AppConfig config = AppConfig.getInstance(context);
        config.setGuideStatus(1);
        state.addUser("other", "123456", "13900000000");
        logIn(new Intent(), "test");
        config.setGesturePassword("0,4,8,7");
        config.setGesturePasswordStatus(2);

        logIn(new Intent(), "other");
        // The other user's login empties the stored pattern. The start then goes to the main
        // screen even though status 2 was set.
        assertEquals("", config.getGesturePassword());
        assertEquals(TabMainActivity.class.getName(), splashTo(launch(new Intent())).getComponent().getClassName());
    }

    @Test
    public void aDownloadedCouponApkLeavesItsCode() throws Exception {
        // An empty file named ncf_A8K2.apk in the download directory is enough. The splash stores
        // the part between the prefix and the extension, lowercased, so A8K2 becomes a8k2.
        File dir = new File(AppUtils.downloadDirectory);
        dir.mkdirs();
        new File(dir, "ncf_A8K2.apk").createNewFile();
        Robolectric.buildActivity(SplashActivity.class, launch(new Intent())).setup();
        TestSupport.waitFor(() -> "a8k2".equals(AppConfig.getInstance(context).getDownloadCoupon()));
    }

    @Test
    public void aDealLinkOpensTheDealsDetailPage() {
        // A VIEW intent with no launcher category. The splash passes it to the main screen with
        // its scheme kept.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("firstp2p://deal?id=5"));
        Intent main = splashTo(link);
        assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("firstp2p", main.getScheme());

        TabMainActivity tabMain = Robolectric.buildActivity(TabMainActivity.class, main).setup().get();
        Intent[] detail = new Intent[1];
        // The main screen can start several activities. Each pass drains every recorded start,
        // keeps the detail page's intent, and reports done once one has been seen.
        TestSupport.waitFor(() -> {
            Intent started;
            while ((started = shadowOf(tabMain).getNextStartedActivity()) != null) {
                if (InvestDetailWebviewActivity.class.getName().equals(started.getComponent().getClassName())) {
                    detail[0] = started;
                }
            }
            return detail[0] != null;
        });
        // The item for id 5 carries the server's title. The position extra repeats the id, and
        // needrefresh is set.
        InvestListItem item = (InvestListItem) detail[0].getSerializableExtra("investitem");
        assertEquals("5", item.getProductID());
        assertEquals("借款项目4", item.getTitle());
        assertEquals("5", detail[0].getStringExtra("position"));
        assertTrue(detail[0].getBooleanExtra("needrefresh", false));
    }
}
