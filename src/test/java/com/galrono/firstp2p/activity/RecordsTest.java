/*
 * Checks the account record screens against the in-process backend: the investment list and its
 * detail and redeem pages, the money log grouped by day with one entry opened, paging and empty
 * views, the repayment plan tabs and the recharge records. Every test starts from a reset backend
 * with user test logged in. Data comes either from bids placed straight on the backend over HTTP
 * or from edits to the shared State, which the screens then show. Screens load asynchronously, so
 * each one is polled with TestSupport.waitFor before it is inspected.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;

/** My investments and redeem, money log and one of its entries, repayment plan, recharge records. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private State state;
    private State.User user;

    @Before
    public void setUp() throws Exception {
        state = BackendServer.reset();
        user = state.userByName("test");
        AppUtils.saveToken(state.login(user), context);
        // Called after the token is saved so the application picks it up before any screen is
        // built.
        MobileApplication.instance.onTokenChanged();
    }

    /** A bid as InvestConfirmActivity sends it. */
    private void bid(int index, String money) throws Exception {
        // Opening the stream sends the GET and the single read waits on the response, so the bid
        // is in the state when the method returns. The body is ignored, and try-with-resources
        // closes the connection.
        try (InputStream in = new URL(BackendServer.baseUrl() + "deal/bid?token=" + user.token + "&id=" + state.deals.get(index).id
                + "&money=" + money).openStream()) {
            in.read();
        }
    }

    private static View row(android.widget.ListView list, int position) {
        // Inflates a row through the list's own adapter with a throwaway FrameLayout parent. Its
        // positions start one before the records: with one investment, position 1 is that
        // investment, as the first test asserts.
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
    }

    @Test
    public void aBidShowsInMyInvestmentsAndOpensItsDetailPage() throws Exception {
        bid(0, "2000");
        LoadListActivity loads = Robolectric.buildActivity(LoadListActivity.class).setup().get();
        TestSupport.waitFor(() -> loads.adapter != null);
        assertEquals(1, loads.records.size());
        View row = row(loads.listView, 1);
        assertEquals(state.deals.get(0).name, ((TextView) row.findViewById(R.id.load_list_deal_name)).getText().toString());
        // The amount is shown with two decimals and the unit, so a bid of "2000" reads 2000.00元.
        assertEquals("2000.00元", ((TextView) row.findViewById(R.id.load_list_deal_load_money)).getText().toString());

        row.findViewById(R.id.load_list_deal_lin_parentcontent).performClick();
        Intent detail = shadowOf(loads).getNextStartedActivity();
        assertEquals(WebViewInvestActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL is built from the investment id and the user's token.
        assertEquals(BackendServer.baseUrl() + "account/deal_load_detail?id=" + state.investments.get(0).id
                + "&token=" + user.token, detail.getStringExtra("url"));

        // the repaid filter has nothing: the empty view
        loads.findViewById(R.id.load_list_type_payoff).performClick();
        // Switching the filter reloads asynchronously, so the test waits for the empty layout to
        // become visible.
        TestSupport.waitFor(() -> loads.findViewById(R.id.no_recode_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCompoundInvestmentIsRedeemedFromItsDetailPageAndOffersTheRedPacket() throws Exception {
        // dealType is set before the bid and status after it. With both, the row shows its redeem
        // button, as the assertion below checks.
        state.deals.get(0).dealType = 1;
        bid(0, "2000");
        state.deals.get(0).status = 4;
        int id = state.investments.get(0).id;
        LoadListActivity loads = Robolectric.buildActivity(LoadListActivity.class).setup().get();
        TestSupport.waitFor(() -> loads.adapter != null);
        assertEquals(View.VISIBLE, row(loads.listView, 1).findViewById(R.id.load_list_deal_btn_redeem).getVisibility());

        // Built the same way as the row click's intent, with title and url extras, so the detail
        // page can be opened directly.
        Intent detailIntent = new Intent(context, WebViewInvestActivity.class).putExtra("title", "投资详情")
                .putExtra("url", BackendServer.baseUrl() + "account/deal_load_detail?id=" + id + "&token=" + user.token);
        WebViewInvestActivity detail = Robolectric.buildActivity(WebViewInvestActivity.class, detailIntent).setup().get();
        // The web view client's hook is called as the page would call it when navigating. A
        // telprompt link becomes a dial intent; an applyredeem link carries the investment id to
        // the redeem screen.
        detail.webView.getWebViewClient().shouldOverrideUrlLoading(detail.webView, "telprompt:4008900000");
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
        detail.webView.getWebViewClient().shouldOverrideUrlLoading(detail.webView, "applyredeem://?id=" + id);
        Intent redeemIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(String.valueOf(id), redeemIntent.getStringExtra("id"));

        WebViewRedeemActivity redeem = Robolectric.buildActivity(WebViewRedeemActivity.class, redeemIntent).setup().get();
        assertTrue(shadowOf(redeem.webView).getLastLoadedUrl().contains("account/redeem?id=" + id));
        redeem.webView.getWebViewClient().shouldOverrideUrlLoading(redeem.webView, "redeem://?id=" + id);
        TestSupport.waitFor(redeem::isFinishing);
        assertEquals("赎回申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, state.investments.get(0).compoundStatus);
        assertTrue(detail.isFinishing());
        TestSupport.waitFor(() -> loads.bonusDialog != null && loads.bonusDialog.isShowing());

        // a second redeem is refused and the page reloads
        WebViewRedeemActivity again = Robolectric.buildActivity(WebViewRedeemActivity.class, redeemIntent).setup().get();
        // The same intent is used again on the already-redeemed investment. The backend refuses
        // it, and the screen shows the toast and stays open.
        again.webView.getWebViewClient().shouldOverrideUrlLoading(again.webView, "redeem://?id=" + id);
        TestSupport.waitFor(() -> "该投资不可赎回".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void moneyLogGroupsEntriesByDayAndOpensOneEntry() throws Exception {
        bid(0, "2000");
        // Shifts the first entry back two days so the two bids fall on different days. That gives
        // 2 headers plus 2 entries, 4 items. Index 0 is a header of adapter type 1, and index 1 is
        // the newer -300.00 entry.
        state.moneyLog.get(0).time -= 2 * 24 * 3600 * 1000L;
        bid(1, "300");
        MoneyLogActivity log = Robolectric.buildActivity(MoneyLogActivity.class).setup().get();
        TestSupport.waitFor(() -> log.adapter != null);
        assertEquals(4, log.groupedItems.size());
        assertEquals(1, log.groupedItems.get(0).getAdapterType());
        assertEquals("-300.00", log.groupedItems.get(1).getMoney());

        // List position 2 reaches groupedItems index 1, the -300.00 entry, one past its grouped
        // index as in the other lists.
        row(log.listView, 2).findViewById(R.id.transaction_item).performClick();
        Intent entry = shadowOf(log).getNextStartedActivity();
        TransactionRecordsActivity record = Robolectric.buildActivity(TransactionRecordsActivity.class, entry).setup().get();
        assertEquals("投标", ((TextView) record.findViewById(R.id.transrecord_tv_type)).getText().toString());
        assertEquals("-300.00", ((TextView) record.findViewById(R.id.transrecord_tv_money)).getText().toString());
        // The entry screen shows the same full time string that the grouped item holds.
        assertEquals(log.groupedItems.get(1).getWholeTime(), ((TextView) record.findViewById(R.id.transrecord_tv_time)).getText().toString());
        record.findViewById(R.id.backImg).performClick();
        assertTrue(record.isFinishing());
    }

    @Test
    public void pagesStopAtTheLastOneAndAnEmptyLogShowsTheEmptyView() {
        // Built before any entries exist, so the first load is empty and shows the empty layout.
        MoneyLogActivity empty = Robolectric.buildActivity(MoneyLogActivity.class).setup().get();
        TestSupport.waitFor(() -> empty.findViewById(R.id.no_recode_layout).getVisibility() == View.VISIBLE);

        for (int i = 0; i < 25; i++) {
            // Logs 25 entries with amounts 1 to 25 and remarks 充值0 to 充值24.
            state.log(user, "充值", "充值" + i, new BigDecimal(i + 1));
        }
        MoneyLogActivity log = Robolectric.buildActivity(MoneyLogActivity.class).setup().get();
        TestSupport.waitFor(() -> log.adapter != null);
        // The first page holds 20 of the 25 entries; onLoadMore fetches the remaining 5.
        assertEquals(20, log.moneyLogs.size());
        log.onLoadMore();
        TestSupport.waitFor(() -> log.moneyLogs.size() == 25);
        // 25 entries plus a single header, so all entries fall into one day group.
        assertEquals(26, log.groupedItems.size());
        // The first entry logged ends up last, so the log lists newest first.
        assertEquals("充值0", log.moneyLogs.get(24).getRemark());
    }

    @Test
    public void repaymentPlanListsDueAndPaidPaymentsInTwoTabs() throws Exception {
        bid(0, "1200");
        LoanPlanActivity plan = Robolectric.buildActivity(LoanPlanActivity.class).setup().get();
        TestSupport.waitFor(() -> plan.adapter != null);
        // deal 1: 6 months of interest, then the principal; 10 a page, a header before each month
        assertEquals(7, plan.incomeLogs.size());
        assertEquals(1, plan.groupedItems.get(0).getAdapterType());
        assertEquals("本金", plan.incomeLogs.get(6).getType());
        assertEquals("1200.00", plan.incomeLogs.get(6).getMoney());

        // The right tab switches incomeType to 2 and reloads. Nothing has been paid yet, so that
        // tab is empty.
        plan.findViewById(R.id.tab_tv_rightsel).performClick();
        TestSupport.waitFor(() -> plan.findViewById(R.id.no_recode_layout).getVisibility() == View.VISIBLE);
        assertEquals(2, plan.incomeType);
        assertEquals(0, plan.incomeLogs.size());
    }

    @Test
    public void rechargeRecordsShowTheirStatus() {
        // Opened before any recharge exists, to check the empty layout.
        ChargeRecordsActivity empty = Robolectric.buildActivity(ChargeRecordsActivity.class).setup().get();
        TestSupport.waitFor(() -> empty.findViewById(R.id.no_recode_layout).getVisibility() == View.VISIBLE);

        // Adds three recharges of 100 with status 0, 1 and 2 and serial numbers R0 to R2.
        for (int status = 0; status < 3; status++) {
            State.Recharge recharge = new State.Recharge();
            recharge.userId = user.id;
            recharge.sn = "R" + status;
            recharge.money = new BigDecimal("100");
            recharge.status = status;
            state.recharges.add(recharge);
        }
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The recharge screen's right title button opens the records list; that screen is built
        // from the recorded intent.
        recharge.findViewById(R.id.right_button).performClick();
        Intent opened = shadowOf(recharge).getNextStartedActivity();
        ChargeRecordsActivity records = Robolectric.buildActivity(ChargeRecordsActivity.class, opened).setup().get();
        TestSupport.waitFor(() -> records.adapter != null);
        // Position 1 is the first record, and it holds R2, the last one added with status 2. The
        // checks expect its status text, the payment_failure colour and the serial number line.
        View failed = row(records.listView, 1);
        assertEquals("充值失败", ((TextView) failed.findViewById(R.id.records_status)).getText().toString());
        assertEquals(context.getResources().getColor(R.color.payment_failure),
                ((TextView) failed.findViewById(R.id.records_status)).getCurrentTextColor());
        assertEquals("充值单号: R2", ((TextView) failed.findViewById(R.id.records_odder_numbers)).getText().toString());
    }
}
