/*
 * Exercises the tabbed main screen under Robolectric against a backend reset per test: the paged
 * deal list and its cache, the offline layout, the self-advancing ad banner, the fund list, the
 * side menu, tab switching, quitting and logout, the signing web page and the loading popup.
 * start() builds TabMainActivity and drains the main looper, list() reaches into a tab fragment's
 * list, and rows() counts only data rows. Asynchronous loads are awaited with TestSupport.waitFor,
 * while timed UI such as banner paging and menu animation is driven by idling the main looper for
 * set durations. logIn() changes both the server user and the local preferences, so it must run
 * before the screens that read them are built or reloaded.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.view.InfiniteViewPager;
import com.galrono.firstp2p.vo.InvestListItem;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Deal list, banner, fund list, side menu, tabs, quit and logout, web page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Application context for preferences, connectivity and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Server data of the current test, whose users and funds a test may change before the screens
     * load.
     */
    private State state;

    @Before
    public void setUp() {
        // Each test starts from the same server data.
        state = BackendServer.reset();
    }

    /**
     * Marks the id card as verified or not on both the server user and the local "idcard_passed"
     * preference, logs in on the server and saves the token. onTokenChanged tells the application
     * that the token changed.
     */
    private void logIn(boolean verified) {
        State.User user = state.userByName("test");
        user.idcardPassed = verified ? 1 : 0;
        AppUtils.saveToken(state.login(user), context);
        MobileApplication.instance.onTokenChanged();
        AppUtils.putIntPref(context, "config", "idcard_passed", verified ? 1 : 0);
    }

    private static TabMainActivity start() {
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class, new Intent()).setup().get();
        // Runs the work posted during setup, so the fragments and first requests are under way
        // before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView list(TabMainActivity activity, int tab) {
        // Tab 0 holds the deal list and tab 1 the fund list. The fragment's view must already
        // exist, or getView() returns null.
        return (ListView) activity.fragments.get(tab).getView().findViewById(R.id.invest_xlistview);
    }

    /** Rows of the list's own adapter, without the pull header, banner header and footer. */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The list adapter counts headers and footers too. For example, with two headers, one
        // footer and ten deals the count is 13, and this returns 10.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void waitForRows(ListView list, int count) {
        TestSupport.waitFor(() -> rows(list) == count);
    }

    private static void tapFooter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the last adapter position. A freshly built footer view is clicked to ask
        // for the next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
    }

    private static Intent started(TabMainActivity activity, Class<?> target) {
        // A one-element array lets the lambda store its finding.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent next;
            // Drains every started intent and keeps the last match, so non-matching intents are
            // used up and a later call sees only newer ones.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A finger drawn down the list from its top. */
    private static void pull(View list) {
        // One down time for the whole gesture. Points run at y 10, 110 … 510: a DOWN at 10 and
        // five MOVEs, then an UP at 510, a 500-pixel drag from near the top.
        long down = SystemClock.uptimeMillis();
        for (int y = 10; y <= 510; y += 100) {
            int action = y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 510, 0);
        list.dispatchTouchEvent(up);
        up.recycle();
    }

    private static void pause() throws InterruptedException {
        // the screens drop a second tap within a second
        Thread.sleep(1000);
    }

    @Test
    public void dealListLoadsPagesOfTenCachesTheFirstAndRefreshesOnPull() throws Exception {
        TabMainActivity activity = start();
        ListView list = list(activity, 0);
        // The first page has ten rows.
        waitForRows(list, 10);
        assertTrue(MobclickAgent.EVENTS.stream().anyMatch(e -> "tab_InvestListFragment".equals(e.name)));
        @SuppressWarnings("unchecked")
        List<InvestListItem> cached = (List<InvestListItem>) AppUtils.getObjectPref(context, "deals", "investList");
        assertEquals(10, cached.size());
        assertEquals("借款项目1", cached.get(0).getTitle());
        // Each footer tap loads one more page: 10 to 20, then 25, so the third page holds only
        // five deals.
        tapFooter(list);
        waitForRows(list, 20);
        tapFooter(list);
        waitForRows(list, 25);
        // a short page ends loading more
        ListAdapter adapter = list.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        // After the short page the footer's content is hidden, so no further page can be asked
        // for.
        assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());

        // The pull reloads from the first page, bringing the list back to ten rows.
        pull(list);
        waitForRows(list, 10);

        // the progress bar reads an amount left in 万 too
        InvestListItem big = new InvestListItem();
        big.setTotal("10万");
        big.setAvaliable("2.5万");
        // A total of 10万 with 2.5万 still available gives (10 − 2.5) / 10 = 75 percent.
        assertEquals(75, big.getProgress());
    }

    @Test
    public void offlineShowsTheNoNetworkLayoutOnlyWhileTheListIsEmpty() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The real network info is kept for restoring later. Null makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        TabMainActivity activity = start();
        View offline = activity.fragments.get(0).getView().findViewById(R.id.invest_lin_nonetwork);
        TestSupport.waitFor(() -> offline.getVisibility() == View.VISIBLE);
        // While no rows have loaded, the list gives way to the no-network layout.
        assertEquals(View.GONE, list(activity, 0).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the reload button requests the first page again.
        offline.findViewById(R.id.invest_btn_reloadnonetwork).performClick();
        waitForRows(list(activity, 0), 10);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.VISIBLE, list(activity, 0).getVisibility());

        // with rows on screen (the cached first page) a failed refresh keeps them and only toasts
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline again, but now the first page is cached from the load above, so a new main
        // screen shows those ten rows and signals the failure only by a toast.
        int toasts = ShadowToast.shownToastCount();
        TabMainActivity again = start();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(10, rows(list(again, 0)));
        assertEquals(View.GONE, again.fragments.get(0).getView().findViewById(R.id.invest_lin_nonetwork).getVisibility());
    }

    @Test
    public void bannerShowsTheAdsAdvancesByItselfAndOpensTheTappedAd() {
        TabMainActivity activity = start();
        InfiniteViewPager banner = (InfiniteViewPager) activity.findViewById(R.id.productGallery);
        // The server supplies three ads.
        TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getRealCount() == 3);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.gallery_point_linear);
        // Six dot children for three ads. The asserts below find the dot for ad n at child 2n.
        assertEquals(6, dots.getChildCount());

        // Idling 4100 ms of main-looper time moves the banner on by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, banner.getCurrentItem());
        assertEquals(R.drawable.main_pagebar_light,
                shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());

        // Tapping an ad opens it in WebViewActivity with the server's ad page address.
        banner.findViewById(R.id.img).performClick();
        Intent page = started(activity, WebViewActivity.class);
        assertEquals("活动详情", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith(BackendServer.baseUrl() + "common/adv_page?id="));
        // the list's view built again (back from another tab) keeps one page per ad
        activity.fragments.get(0).onCreateView(activity.getLayoutInflater(), null, null);
        assertEquals(3, banner.getAdapter().getRealCount());
    }

    @Test
    public void bannerWrapsFromTheLastAdToTheFirst() {
        TabMainActivity activity = start();
        InfiniteViewPager banner = (InfiniteViewPager) activity.findViewById(R.id.productGallery);
        TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getRealCount() == 3);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.gallery_point_linear);
        // Three timed steps go 1, 2 and then wrap to 0. After that, dot 0 (ad 0) is lit and dot 4
        // (ad 2) is not.
        for (int expected : new int[] {1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
            assertEquals(expected, banner.getCurrentItem());
        }
        assertEquals(R.drawable.main_pagebar_light,
                shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.main_pagebar,
                shadowOf(((ImageView) dots.getChildAt(4)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fundListRowsAndButtonsGoToLoginDetailOrBooking() throws Exception {
        // The second fund has no name, for the row-reuse check below.
        state.funds.get(1).name = null;
        TabMainActivity activity = start();
        // Tapping the second title switches to the fund tab.
        activity.findViewById(R.id.titlebar_tv_title2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(activity, 1);
        waitForRows(list, 3);
        int first = list.getHeaderViewsCount();
        // a row reused for a fund without a name shows no name
        View reused = list.getAdapter().getView(first + 1, list.getAdapter().getView(first, null, list), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.item_fund_name)).getText().toString());

        // Logged out, a row tap leads to login marked "FundInvest", and the row's button leads to
        // login marked "FundFastInvest".
        list.performItemClick(list.getAdapter().getView(first, null, list), first, list.getAdapter().getItemId(first));
        Intent login = started(activity, LoginActivity.class);
        assertEquals("FundInvest", login.getStringExtra("Investment_Marks"));
        list.getAdapter().getView(first, null, list).findViewById(R.id.invest_list_button).performClick();
        assertEquals("FundFastInvest", started(activity, LoginActivity.class).getStringExtra("Investment_Marks"));

        logIn(true);
        // The throttle wait stops the next row tap from being dropped.
        pause();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, list.getAdapter().getItemId(first));
        Intent detail = started(activity, FundDetailWebviewActivity.class);
        int fundId = state.funds.get(0).id;
        // Logged in and verified, a row tap opens the fund detail for the first fund's id, and the
        // button opens the booking confirmation for that id.
        assertEquals(fundId, detail.getIntExtra("FundId", 0));
        list.getAdapter().getView(first, null, list).findViewById(R.id.invest_list_button).performClick();
        assertEquals(fundId, started(activity, FundAppointmentConfirmActivity.class).getIntExtra("FundId", 0));
    }

    @Test
    public void sideMenuShowsTheAccountSummaryAndOpensItsEntries() throws Exception {
        logIn(true);
        TabMainActivity activity = start();
        // The logged-in part of the menu header is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlc_lin_login).getVisibility());
        activity.findViewById(R.id.userinfo).performClick();
        assertTrue(activity.slidingMenu.isOpen());
        // 400 ms lets the menu's opening animation end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TextView balance = (TextView) activity.findViewById(R.id.rlc_tv_account_balance);
        // The balance comes from the server and is also saved as the "money" preference.
        TestSupport.waitFor(() -> "10000.00".equals(balance.getText().toString()));
        assertEquals("10000.00", AppUtils.getStringPref(context, "config", "money"));

        activity.findViewById(R.id.rlc_rela_financialrecord).performClick();
        started(activity, MoneyLogActivity.class);
        // The throttle wait stops the recharge tap from being dropped after the previous tap.
        pause();
        activity.findViewById(R.id.rlc_lin_recharge).performClick();
        started(activity, RechargeActivity.class);

        // With the menu open, back closes the menu and does not start the quit dialog.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.slidingMenu.isOpen());
    }

    @Test
    public void tabsSwitchOnTapAndColourTheSelectedTitle() {
        TabMainActivity activity = start();
        TextView first = (TextView) activity.findViewById(R.id.titlebar_tv_title1);
        TextView second = (TextView) activity.findViewById(R.id.titlebar_tv_title2);
        // Only one child is in the scroll-line container.
        assertEquals(1, activity.scrollLineContainer.getChildCount());
        int selected = activity.getResources().getColor(R.color.tabsel_tabtext_sel_color);

        second.performClick();
        // 300 ms lets the page switch settle before the title colours are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(selected, second.getCurrentTextColor());
        assertTrue(selected != first.getCurrentTextColor());
    }

    @Test
    public void quitAsksFirstAndLogoutFromTheMenuHeaderEmptiesTheMenu() throws Exception {
        logIn(true);
        TabMainActivity activity = start();
        // With the menu closed, back shows the "exit" dialog instead of finishing. Cancel
        // dismisses it and the activity stays.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exit");
        assertTrue(exit.getDialog().isShowing());
        exit.getDialog().findViewById(R.id.dv_btn_cancel).performClick();
        assertFalse(exit.getDialog().isShowing());
        assertFalse(activity.isFinishing());

        // The menu header title opens MoreActivity, whose logout confirmation is the "logout"
        // dialog.
        activity.findViewById(R.id.rlctop_lin_title).performClick();
        Intent more = started(activity, MoreActivity.class);
        MoreActivity moreActivity = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        moreActivity.findViewById(R.id.more_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) moreActivity.getSupportFragmentManager().findFragmentByTag("logout");
        confirm.getDialog().findViewById(R.id.dv_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MobileApplication.instance.isLoggedIn());
        // The still-open main screen switches its menu to the logged-out layout and blanks the
        // balance.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlc_lin_notlogin).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.rlc_tv_account_balance)).getText().toString());
    }

    @Test
    public void webPageLoadsTheServersOwnUrlSigned() {
        String url = BackendServer.baseUrl() + "common/adv_page?id=1";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "活动详情").putExtra("url", url)).setup().get();
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        // A server address is loaded with a "&signature=" parameter appended.
        assertTrue(loaded, loaded.startsWith(url + "&signature="));
        assertEquals("活动详情", ((TextView) page.findViewById(R.id.titleText)).getText().toString());

        WebView webView = page.webView;
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BackendServer.baseUrl() + "x"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "firstp2p://deal?id=2"));

        // another host's page is not signed, even with the server's address in its query
        String other = "http://other.example/?back=" + url;
        WebViewActivity outside = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "活动详情").putExtra("url", other)).setup().get();
        // A page on another host is loaded exactly as given, even though the server's address
        // appears in its query.
        assertEquals(other, shadowOf(outside.webView).getLastLoadedUrl());
    }

    @Test
    public void theLoadingPopupNeverStaysOnScreen() {
        TabMainActivity activity = start();
        // Any shown view can anchor the popup. The user info view is used here and hidden in the
        // last step.
        View anchor = activity.findViewById(R.id.userinfo);
        ShadowApplication popups = shadowOf(activity.getApplication());
        // hidden right after it was asked for, before it showed
        DialogUtil.showLoading(activity, anchor);
        // Hiding right after asking, before the looper has run, must still leave nothing on screen
        // once it runs.
        DialogUtil.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popups.getLatestPopupWindow().isShowing());
        // asked for twice, then hidden once
        DialogUtil.showLoading(activity, anchor);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow first = popups.getLatestPopupWindow();
        // A second request while the first popup shows, then one hide: neither the first nor the
        // latest popup may remain.
        DialogUtil.showLoading(activity, anchor);
        shadowOf(Looper.getMainLooper()).idle();
        DialogUtil.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertFalse(popups.getLatestPopupWindow().isShowing());
        // hidden after its anchor went away
        DialogUtil.showLoading(activity, anchor);
        shadowOf(Looper.getMainLooper()).idle();
        // With its anchor gone, a hide must still take the popup down.
        anchor.setVisibility(View.GONE);
        DialogUtil.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popups.getLatestPopupWindow().isShowing());
    }
}
