/*
 * Exercises deal search and fund booking. Search tests pick a period in a dialog fragment and an
 * area on a separate screen, hand the area result back by hand, and compare the results with a
 * count computed from the backend's deals. Other tests cover an empty filter, pages of ten and a
 * quick invest from a result row. Fund tests load the detail web page, book through the confirm
 * screen, refuse a malformed amount, and resume booking through a broadcast after ID verification.
 * logIn and tap set up the state and the input that the screens expect.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.fragments.FastInvestFragment;
import com.galrono.firstp2p.fragments.SearchDialogFragment;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.galrono.firstp2p.vo.InvestListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Scanner;

/** Search and filter deals, quick invest from a result, fund detail and booking. */
@RunWith(RobolectricTestRunner.class)
public class SearchFundTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private State state;
    private State.User user;
    /**
     * Time of the last tap in milliseconds. It starts at 0, so the first tap of each test never
     * waits; JUnit builds a new instance per test.
     */
    private long lastTap;

    @Before
    public void setUp() {
        state = BackendServer.reset();
        user = state.userByName("test");
    }

    /** The user logged in as the login screen leaves it; verified or not. */
    private void logIn(boolean verified) {
        AppUtils.saveToken(state.login(user), app);
        MobileApplication.instance.onTokenChanged();
        // The idcard_passed preference, 1 or 0, decides whether booking goes straight to confirm
        // or first to ID verification, as the last test shows.
        AppUtils.putIntPref(app, "config", "idcard_passed", verified ? 1 : 0);
    }

    /** A tap as the user makes it: screens drop a second tap within a second. */
    private void tap(View view) throws InterruptedException {
        // Example: last tap at 5000 ms and now at 5300 ms means a 700 ms sleep. If more than a
        // second has passed, max clamps the negative wait to 0.
        Thread.sleep(Math.max(0, lastTap + 1000 - System.currentTimeMillis()));
        view.performClick();
        lastTap = System.currentTimeMillis();
        // Idling runs the work the click posted before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchListsTheDealsOfTheChosenPeriodAndArea() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        tap(search.findViewById(R.id.newsearch_periodo));
        SearchDialogFragment picker = (SearchDialogFragment) search.getSupportFragmentManager().findFragmentByTag("search");
        ListView options = (ListView) picker.getView().findViewById(R.id.newsearch_listview);
        // Position 2 picks the third option, whose label the period text then shows.
        options.performItemClick(null, 2, 2);
        assertEquals("3-6个月", ((TextView) search.findViewById(R.id.newsearch_periodo_text)).getText().toString());

        tap(search.findViewById(R.id.newsearch_area));
        // The area screen is started for a result, so its intent is taken from the for-result
        // record.
        Intent toArea = shadowOf(search).getNextStartedActivityForResult().intent;
        SearchAreaActivity areas = Robolectric.buildActivity(SearchAreaActivity.class, toArea).setup().get();
        TestSupport.waitFor(() -> areas.adapter.getCount() == 6);
        int shanghai = 0;
        // Linear scan by name. If the area is absent, get throws and the test fails.
        while (!"上海".equals(areas.adapter.data.get(shanghai).getName())) {
            shanghai++;
        }
        areas.adapter.getView(shanghai, null, areas.listView).performClick();
        assertTrue(areas.isFinishing());
        // Robolectric does not route results back by itself, so the area screen's result is handed
        // to search as RESULT_OK.
        shadowOf(search).receiveResult(toArea, Activity.RESULT_OK, shadowOf(areas).getResultIntent());

        tap(search.findViewById(R.id.newsearch_button));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next(search)).setup().get();
        TestSupport.waitFor(() -> results.investList.size() > 0);
        int expected = 0;
        for (State.Deal deal : state.deals) {
            // The expected count repeats the filter: area id 2 and a period above 3 and up to 6.
            // The chosen area is thus expected to map to id 2.
            if (deal.areaId == 2 && deal.period > 3 && deal.period <= 6) {
                expected++;
            }
        }
        assertEquals(expected, results.investList.size());
        for (InvestListItem item : results.investList) {
            // Every matching deal is expected to show the same 6个月 limit.
            assertEquals("6个月", item.getTimelimit());
        }
    }

    @Test
    public void filterThatMatchesNothingShowsTheEmptyView() {
        // Area 5 combined with profit 0 matches no deal in the seeded data.
        Intent intent = new Intent(app, SearchResultActivity.class).putExtra("area", "5").putExtra("profit", "0");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> results.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, results.investList.size());
    }

    @Test
    public void resultsComeInPagesOfTen() {
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class)).setup().get();
        // The first page holds 10, and each onLoadMore adds up to 10 until the list reaches the
        // number of deals. Item 24 matching deal 24 shows that the order is kept and that there
        // are at least 25 deals.
        TestSupport.waitFor(() -> results.investList.size() == 10);
        results.onLoadMore();
        TestSupport.waitFor(() -> results.investList.size() == 20);
        results.onLoadMore();
        TestSupport.waitFor(() -> results.investList.size() == state.deals.size());
        assertEquals(state.deals.get(24).name, results.investList.get(24).getTitle());
    }

    @Test
    public void quickInvestFromAResultPlacesTheBid() throws Exception {
        logIn(true);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class)).setup().get();
        TestSupport.waitFor(() -> results.investList.size() == 10);
        // Uses the result adapter itself, not the list's, so position 0 is the first result.
        View row = results.adapter.getView(0, null, results.listView);
        tap(row.findViewById(R.id.invest_list_button));
        TestSupport.waitFor(() -> results.getSupportFragmentManager().findFragmentByTag("fastinvest") != null);
        FastInvestFragment dialog = (FastInvestFragment) results.getSupportFragmentManager().findFragmentByTag("fastinvest");
        EditText amount = (EditText) dialog.getView().findViewById(R.id.fast_invest_editnum);
        // Waits until the field has been filled before typing 500.
        TestSupport.waitFor(() -> amount.getText().length() > 0);
        amount.setText("500");
        dialog.getView().findViewById(R.id.fast_invest_ok_button).performClick();
        TestSupport.waitFor(() -> shadowOf(results).peekNextStartedActivity() != null);
        assertEquals(InvestSuccessActivity.class.getName(), next(results).getComponent().getClassName());
        // setScale(2) is needed because BigDecimal.equals also compares scale. The balance is
        // expected to reach 9500.00 after the 500 bid.
        assertEquals(new BigDecimal("9500.00"), user.money.setScale(2));
        assertEquals(1, state.investments.size());
    }

    @Test
    public void fundBookingFromTheDetailPageOpensTheSuccessScreen() throws Exception {
        logIn(true);
        State.Fund fund = state.funds.get(0);
        FundDetailWebviewActivity detail = Robolectric.buildActivity(FundDetailWebviewActivity.class,
                new Intent(app, FundDetailWebviewActivity.class).putExtra("FundId", fund.id)
                        .putExtra("FundName", fund.name).putExtra("FundStatus", 1)).setup().get();
        String url = shadowOf(detail.webView).getLastLoadedUrl();
        // The loaded URL carries session and signature parameters. Fetching it from the backend
        // shows the page names the fund; the \A delimiter reads the whole stream as one token.
        assertTrue(url.contains("sessionId=") && url.contains("signature="));
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains(fund.name));
        }
        tap(detail.findViewById(R.id.fund_detail_button));
        FundAppointmentConfirmActivity confirm = Robolectric.buildActivity(FundAppointmentConfirmActivity.class,
                next(detail)).setup().get();
        ((EditText) confirm.findViewById(R.id.fundappointment_money)).setText("20000");
        tap(confirm.findViewById(R.id.fundappointment_button));
        TestSupport.waitFor(confirm::isFinishing);
        Intent success = next(confirm);
        assertEquals(FundBuySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The buy info extra is the fund name, a space, the amount and 元.
        assertEquals(fund.name + " 20000元", success.getStringExtra(FundBuySuccessActivity.KEY_BUY_INFO));
        assertEquals(1, state.bookings.size());
        // The detail page's finishing is checked only after the success screen has been built.
        Robolectric.buildActivity(FundBuySuccessActivity.class, success).setup();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void bookingAmountOfTheWrongFormIsRefused() throws Exception {
        logIn(true);
        State.Fund fund = state.funds.get(0);
        FundAppointmentConfirmActivity confirm = Robolectric.buildActivity(FundAppointmentConfirmActivity.class,
                new Intent(app, FundAppointmentConfirmActivity.class).putExtra("FundId", fund.id)
                        .putExtra("FundName", fund.name)).setup().get();
        ((EditText) confirm.findViewById(R.id.fundappointment_money)).setText("20000.");
        // A trailing dot makes the amount malformed. The screen shows the toast, stays open,
        // starts nothing and stores no booking.
        tap(confirm.findViewById(R.id.fundappointment_button));
        TestSupport.waitFor(() -> "预约金额格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!confirm.isFinishing());
        assertNull(next(confirm));
        assertEquals(0, state.bookings.size());
    }

    @Test
    public void bookingResumesAfterIdVerification() throws Exception {
        logIn(false);
        State.Fund fund = state.funds.get(0);
        FundDetailWebviewActivity detail = Robolectric.buildActivity(FundDetailWebviewActivity.class,
                new Intent(app, FundDetailWebviewActivity.class).putExtra("FundId", fund.id)
                        .putExtra("FundName", fund.name).putExtra("FundStatus", 1)).setup().get();
        // An unverified user is sent to AuthenticationActivity with a marker naming the fund
        // confirm flow.
        tap(detail.findViewById(R.id.fund_detail_button));
        Intent auth = next(detail);
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("FundComfirmInvest", auth.getStringExtra("Investment_Marks"));
        // what AuthVerifyCallback sends once the ID is verified
        app.sendBroadcast(new Intent(AppConfig.fundDetailWebviewAppointmentConfirmAction));
        // Idling delivers the broadcast to the detail page, which then opens the confirm screen
        // with the fund's id and name.
        shadowOf(Looper.getMainLooper()).idle();
        Intent booking = next(detail);
        assertEquals(FundAppointmentConfirmActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(fund.id, booking.getIntExtra("FundId", 0));
        assertNotNull(booking.getStringExtra("FundName"));
    }
}
