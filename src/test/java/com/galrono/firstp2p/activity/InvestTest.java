/*
 * Tests the investment flows: the deal detail web page, fast invest from the deal list, the
 * confirm and success screens, the red gift pages and the invite page. They run against
 * BackendServer's in-process State, which the tests change directly (balances, deals, investments,
 * bonus groups) and read back afterwards. login saves a token and tells MobileApplication about
 * it, item builds the list-item extra from the first deal, and confirmIntent wraps that item for
 * the confirm screen. Network replies arrive on other threads, so results are awaited with
 * TestSupport.waitFor and waitForStart. Shares are recorded in the static UMSocialService.SHARED
 * list and triggered through pickFirstShareTarget.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.fragments.RedGiftDialogFragment;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.galrono.firstp2p.vo.CouponVo;
import com.galrono.firstp2p.vo.InvestListItem;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Deal detail, fast invest, confirm, success, red gifts, invite. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private State state;
    private State.User user;
    private State.Deal deal;
    private String dealId;

    @Before
    public void setUp() {
        state = BackendServer.reset();
        user = state.userByName("test");
        // Every test works on the first deal; dealId is its id as a string, the form the
        // "position" extras carry.
        deal = state.deals.get(0);
        dealId = String.valueOf(deal.id);
        // SHARED is a static list, so it is cleared here to make each test's share count start
        // from zero.
        UMSocialService.SHARED.clear();
    }

    /**
     * onTokenChanged makes the application pick up the new token. The "idcard_passed" preference
     * (1 or 0) decides whether investing first sends the user to the ID check.
     */
    private void login(boolean verified) {
        AppUtils.saveToken(state.login(user), context);
        MobileApplication.instance.onTokenChanged();
        AppUtils.putIntPref(context, "config", "idcard_passed", verified ? 1 : 0);
    }

    /**
     * Mirrors the deal in the list-item form the screens take. money_loan is what the deal still
     * needs (total − loaned), and the minimum of "100.00" is the one quoted in the confirm
     * screen's refusal message.
     */
    private InvestListItem item() {
        InvestListItem item = new InvestListItem();
        item.setProductID(String.valueOf(deal.id));
        item.setTitle(deal.name);
        item.setType("消费贷");
        item.setStats(deal.status);
        item.setMini("100.00");
        item.setMoney_loan(deal.total.subtract(deal.loaned).toPlainString());
        item.setAvaliable(deal.total.toPlainString());
        item.setIncome_base_rate(deal.rate);
        item.setTimelimit(deal.period + "个月");
        item.setRepayment("按月付息，到期还本");
        return item;
    }

    private Intent confirmIntent() {
        return new Intent(context, InvestConfirmActivity.class).putExtra("investitem", item())
                .putExtra("position", dealId).putExtra("status", 1);
    }

    /**
     * Each poll pops the next started intent, so intents for other classes are read and dropped
     * until one for the target appears; waitFor keeps polling until then.
     */
    private static Intent waitForStart(Activity activity, Class<?> target) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(target.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Clicks go through BaseActivity's one-second throttle. */
    private static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(1000);
        activity.findViewById(id).performClick();
    }

    private static String fetch(String url) throws Exception {
        // The "\A" delimiter makes the whole UTF-8 stream a single token, so next returns the full
        // body; on an empty body Scanner.next throws instead.
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static String link(String page, String prefix) {
        // Finds the first href beginning with the quoted prefix, fails with the whole page as the
        // message if there is none, and turns "&amp;" back into "&".
        Matcher matcher = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(page);
        assertTrue(page, matcher.find());
        return matcher.group(1).replace("&amp;", "&");
    }

    private static void pickFirstShareTarget() {
        // Picks the first item of the most recent list dialog, which the share flows show as their
        // chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void detailLoadsTheSignedPageAndInvestsWhenTheDealIsOpen() {
        login(true);
        // An earlier investment on the third deal with coupon "F00001"; the confirm intent below
        // carries that coupon as its "codevo".
        State.Investment earlier = new State.Investment();
        earlier.userId = user.id;
        earlier.deal = state.deals.get(2);
        earlier.money = new BigDecimal("100");
        earlier.coupon = "F00001";
        state.investments.add(earlier);
        InvestDetailWebviewActivity detail = Robolectric.buildActivity(InvestDetailWebviewActivity.class,
                new Intent().putExtra("position", dealId).putExtra("status", 1).putExtra("investitem", item())).setup().get();
        String url = shadowOf(detail.webView).getLastLoadedUrl();
        // The detail URL carries the deal id and the user's token first, followed by a site_id and
        // a signature.
        assertTrue(url, url.startsWith(BackendServer.baseUrl() + "deal/detail?id=" + dealId + "&token=" + user.token));
        assertTrue(url, url.contains("site_id=") && url.contains("&signature="));
        // a link to another host is left to the WebView, without the signature and headers
        WebView view = detail.webView;
        // Returning false leaves the link to the WebView itself, so no new signed load happens and
        // the last loaded URL stays the same.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/?back=" + url));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // The invest button is enabled only after the deal's state arrives asynchronously.
        TestSupport.waitFor(detail.investButton::isEnabled);
        detail.investButton.performClick();
        Intent confirm = waitForStart(detail, InvestConfirmActivity.class);
        assertEquals(dealId, confirm.getStringExtra("position"));
        assertEquals("F00001", ((CouponVo) confirm.getSerializableExtra("codevo")).getCoupon());
    }

    @Test
    public void investButtonAsksForLoginThenVerificationAndResumesAfterIt() throws Exception {
        InvestDetailWebviewActivity detail = Robolectric.buildActivity(InvestDetailWebviewActivity.class,
                new Intent().putExtra("position", dealId).putExtra("status", 1).putExtra("investitem", item())).setup().get();
        TestSupport.waitFor(detail.investButton::isEnabled);
        detail.investButton.performClick();
        // With no token, the button starts LoginActivity as a plain start, carrying marks that
        // tell it to resume a common invest for this deal.
        Intent loginIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertEquals("Invest", loginIntent.getStringExtra("Investment_Marks"));
        assertEquals("commonInvest", loginIntent.getStringExtra("special_or_common"));
        assertEquals(dealId, loginIntent.getStringExtra("position"));
        assertFalse("the detail page stays for the login to come back to", detail.isFinishing());

        // an unverified user logs in and is sent to the ID check
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("test");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(login::isFinishing);
        // The user's idcardPassed is 0 in the backend, so a successful login moves on to
        // AuthenticationActivity instead of investing.
        Intent authIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), authIntent.getComponent().getClassName());
        assertEquals("Invest", authIntent.getStringExtra("Investment_Marks"));

        // the ID check's broadcast resumes the invest on the detail page
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, authIntent).setup().get();
        ((EditText) auth.findViewById(R.id.authentication_person_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.authentication_person_id)).setText("11010519491231002X");
        // The authentication layout acts as the submit control; the confirm screen is then started
        // from the detail page, not from the ID check.
        auth.findViewById(R.id.authentication_layout).performClick();
        Intent confirm = waitForStart(detail, InvestConfirmActivity.class);
        assertEquals(1, user.idcardPassed);
        assertEquals(dealId, confirm.getStringExtra("position"));
        // Unlike the first test, this user has no earlier investment, so no coupon is passed
        // along.
        assertNull(confirm.getSerializableExtra("codevo"));
    }

    @Test
    public void listButtonFastInvestsAfterLoginAndVerification() {
        // the deal list of the main screen, its first row being the first deal
        TabMainActivity host = Robolectric.buildActivity(TabMainActivity.class, new Intent()).setup().get();
        ListView list = (ListView) host.fragments.get(0).getView().findViewById(R.id.invest_xlistview);
        // Waits until the adapter holds at least one row beyond its headers and footers, which
        // shows the deal list has loaded.
        TestSupport.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int first = list.getHeaderViewsCount();
        // getView builds a fresh row for the first deal's position, so its button is clicked with
        // the adapter's current state.
        View row = list.getAdapter().getView(first, null, list);
        row.findViewById(R.id.invest_list_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Without a login, fast invest asks for one with request code 112 and the "FastInvest"
        // mark.
        assertEquals(112, login.requestCode);
        assertEquals("FastInvest", login.intent.getStringExtra("Investment_Marks"));

        login(true);
        // The row is rebuilt after logging in, and the sleep lets the second click pass
        // BaseActivity's one-second throttle.
        row = list.getAdapter().getView(first, null, list);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        row.findViewById(R.id.invest_list_button).performClick();
        Intent confirm = waitForStart(host, InvestConfirmActivity.class);
        assertEquals(dealId, confirm.getStringExtra("position"));

        // the first fast invest, resumed on the main screen, carries the same deal
        host.handleIntent(new Intent().putExtra("Investment_Marks", "FirstFastInvest"));
        assertEquals(dealId, waitForStart(host, InvestConfirmActivity.class).getStringExtra("position"));
        // an amount that is not a number counts as none
        assertEquals(0, AppUtils.parseAmount("1 000"), 0);
    }

    @Test
    public void confirmChecksTheCouponOnBlurAndBidsIntoTheSuccessScreen() throws Exception {
        login(true);
        InvestConfirmActivity confirm = Robolectric.buildActivity(InvestConfirmActivity.class, confirmIntent()).setup().get();
        // The balance is filled in asynchronously, so its text being non-empty shows the account
        // has loaded.
        TestSupport.waitFor(() -> confirm.accountText.getText().length() > 0);
        assertEquals("10000.00元", confirm.accountText.getText().toString());
        // prefilled with the smaller of the balance and what the deal still needs
        assertEquals("10000.00", confirm.amountEdit.getText().toString());

        confirm.amountEdit.setText("2000");
        // Focusing the code field and then moving focus back to the amount blurs the code field,
        // and that blur starts the coupon check.
        confirm.codeEdit.requestFocus();
        confirm.codeEdit.setText("F00001");
        confirm.amountEdit.requestFocus();
        TestSupport.waitFor(() -> confirm.codeSuccessView.getVisibility() == View.VISIBLE);
        assertEquals("有效期:2015-01-01至2030-12-31", ((TextView) confirm.codeSuccessView).getText().toString());

        confirm.findViewById(R.id.invest_confirm_button).performClick();
        Intent success = waitForStart(confirm, InvestSuccessActivity.class);
        assertEquals("2", success.getStringExtra(InvestSuccessActivity.KEY_BONUS_AMOUNT));
        assertEquals(deal.name, success.getStringExtra(InvestSuccessActivity.KEY_TITLE));
        // The backend applied the bid: a balance of 10000 − 2000 = 8000, and loaned up from 0 to
        // 2000.
        assertEquals(0, new BigDecimal("8000").compareTo(user.money));
        assertEquals(0, new BigDecimal("2000").compareTo(deal.loaned));
        assertEquals("F00001", state.investments.get(0).coupon);
    }

    @Test
    public void bidsUnderTheMinimumOverTheBalanceOrTheNeedOrWithABadCouponAreRefused() throws Exception {
        login(true);
        InvestConfirmActivity confirm = Robolectric.buildActivity(InvestConfirmActivity.class, confirmIntent()).setup().get();
        TestSupport.waitFor(() -> confirm.accountText.getText().length() > 0);

        confirm.codeEdit.requestFocus();
        confirm.codeEdit.setText("NOSUCH");
        confirm.amountEdit.requestFocus();
        TestSupport.waitFor(() -> confirm.codeErrorView.getVisibility() == View.VISIBLE);
        assertEquals("优惠码无效", ((TextView) confirm.codeErrorView).getText().toString());

        // In order: 50 is under the 100.00 minimum, 20000 is over the 10000 balance, and 1000 is
        // valid but paired with an unknown coupon.
        String[][] cases = {{"50", "", "投资金额不能低于起投金额100.00元"}, {"20000", "", "账户余额不足，请先充值"},
                {"1000", "NOSUCH", "优惠码无效"}};
        for (String[] bid : cases) {
            confirm.amountEdit.setText(bid[0]);
            confirm.codeEdit.setText(bid[1]);
            // The toast count is taken before each click, so the wait only ends on the new toast,
            // not on an earlier one.
            int shown = ShadowToast.shownToastCount();
            click(confirm, R.id.invest_confirm_button);
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(bid[2], ShadowToast.getTextOfLatestToast());
        }
        // Raising the balance to 50000 lets 30000 pass the balance check, so the refusal comes
        // from the deal needing only 20000.
        user.money = new BigDecimal("50000");
        confirm.amountEdit.setText("30000");
        int shown = ShadowToast.shownToastCount();
        click(confirm, R.id.invest_confirm_button);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("投资金额超过项目可投金额20000.00元", ShadowToast.getTextOfLatestToast());
        // None of the refused bids reached the backend.
        assertTrue(state.investments.isEmpty());
        assertEquals(0, BigDecimal.ZERO.compareTo(deal.loaned));
    }

    @Test
    public void successRefreshesTheBalanceAndSendsTheRedGift() {
        login(true);
        // The success screen fetches the balance again and stores it in the "money" preference,
        // where it is awaited.
        user.money = new BigDecimal("1234.5");
        Intent intent = new Intent(context, InvestSuccessActivity.class)
                .putExtra(InvestSuccessActivity.KEY_TITLE, "借款项目1")
                .putExtra(InvestSuccessActivity.KEY_BONUS_AMOUNT, "2")
                .putExtra(InvestSuccessActivity.KEY_BONUS_TITLE, "test送您2个红包")
                .putExtra(InvestSuccessActivity.KEY_BONUS_URL, BackendServer.baseUrl() + "bonus/get?sn=9")
                .putExtra(InvestSuccessActivity.KEY_BONUS_CONTENT, "投资送红包")
                .putExtra(InvestSuccessActivity.KEY_BONUS_COUPON, "获得2个红包");
        InvestSuccessActivity success = Robolectric.buildActivity(InvestSuccessActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> "1234.5".equals(AppUtils.getStringPref(context, "config", "money")));

        // The red gift dialog is shown under the tag "redgift" with the bonus amount from the
        // intent.
        RedGiftDialogFragment gift = (RedGiftDialogFragment) success.getSupportFragmentManager().findFragmentByTag("redgift");
        assertEquals("2", ((TextView) gift.getDialog().findViewById(R.id.sendredgiftdialog_tv_redgiftcount)).getText().toString());
        gift.getDialog().findViewById(R.id.sendredgiftdialog_btn_send).performClick();
        pickFirstShareTarget();
        assertEquals(1, UMSocialService.SHARED.size());
        BaseShareContent shared = UMSocialService.SHARED.get(0).content;
        // The shared link is the bonus URL with "&site_id=1" appended.
        assertEquals(BackendServer.baseUrl() + "bonus/get?sn=9&site_id=1", shared.targetUrl);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redGiftLinksReceiveShareRefreshAndOpenDetails() throws Exception {
        login(true);
        // A group of 3 gifts of 5.00 each from a new user, "friend", which the logged-in user then
        // receives.
        State.BonusGroup group = new State.BonusGroup();
        group.id = state.nextId();
        group.userId = state.addUser("friend", "123456", "13900000000").id;
        group.count = 3;
        group.each = new BigDecimal("5.00");
        state.bonusGroups.add(group);
        // Calls the group's get link once over HTTP before the red gift list page is opened.
        fetch(BackendServer.baseUrl() + "bonus/get?sn=" + group.id + "&mobile=13800000000");
        WebViewRedGiftActivity gifts = Robolectric.buildActivity(WebViewRedGiftActivity.class).setup().get();
        String page = fetch(shadowOf(gifts.webView).getLastLoadedUrl());

        gifts.webView.getWebViewClient().shouldOverrideUrlLoading(gifts.webView, link(page, "bonus://receive"));
        String receive = shadowOf(gifts.webView).getLastLoadedUrl();
        assertTrue(receive, receive.contains("bonus/receive?id=") && receive.contains("&signature="));
        assertTrue(fetch(receive).contains("领取成功"));
        // Receiving one gift adds 5.00, so the balance of 10000 becomes 10005.
        assertEquals(0, new BigDecimal("10005").compareTo(user.money));

        gifts.webView.getWebViewClient().shouldOverrideUrlLoading(gifts.webView,
                "bonus://share?title=t&content=c&url=" + BackendServer.baseUrl() + "bonus/get");
        // Loads about:blank before the share is picked; once the share is done, the page is
        // reloaded to bonus/index.
        gifts.webView.loadUrl("about:blank");
        pickFirstShareTarget();
        assertEquals(1, UMSocialService.SHARED.size());
        assertTrue(shadowOf(gifts.webView).getLastLoadedUrl().contains("bonus/index"));

        // A bonus detail link opens WebViewRedGiftDetailActivity with the URL as its extra,
        // instead of loading it in place.
        gifts.webView.getWebViewClient().shouldOverrideUrlLoading(gifts.webView, BackendServer.baseUrl() + "bonus/detail?id=1");
        Intent detail = shadowOf(gifts).getNextStartedActivity();
        assertEquals(WebViewRedGiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(BackendServer.baseUrl() + "bonus/detail?id=1", detail.getStringExtra("keyredgiftdetailurl"));
    }

    @Test
    public void invitePageSharesTheCodeAndStoresTheLoadedFlag() throws Exception {
        login(true);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        WebView webView = invite.webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        String page = fetch(url);
        // The invite page shows the user's code, built as "F0000" followed by the user id.
        assertTrue(page, page.contains("F0000" + user.id));

        // The first page finish records in AppConfig that the page has loaded and hides the
        // waiting view.
        webView.getWebViewClient().onPageFinished(webView, url);
        assertTrue(AppConfig.getInstance(context).isInviteActivityLoaded());
        assertEquals(View.GONE, invite.findViewById(R.id.invitenew_wait).getVisibility());

        // offline, the failed page gives way to a message, once
        webView.getWebViewClient().onReceivedError(webView, -2, "", url);
        webView.getWebViewClient().onPageFinished(webView, url);
        Object offline = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertNotNull(offline);
        webView.getWebViewClient().onPageFinished(webView, "about:blank");
        assertSame(offline, shadowOf(webView).getLastLoadDataWithBaseURL());

        webView.getWebViewClient().shouldOverrideUrlLoading(webView, link(page, "invite://share"));
        pickFirstShareTarget();
        assertTrue((UMSocialService.SHARED.get(0).content).targetUrl
                .startsWith(BackendServer.baseUrl() + "invite/register?cn=F0000" + user.id));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
