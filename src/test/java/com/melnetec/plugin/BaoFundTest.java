/*
 * Drives the plug-in's fund-account, fund-password, Bao transfer and escrow bank-binding screens
 * under Robolectric against the in-process backend, whose State each test shapes before it starts
 * a flow. Most tests enter through LoadingActivity with an enter_from value and a "data" bundle,
 * then follow each started screen with next, typing and clicking views by resource name. The
 * host's answer arrives in the shared receiver, which stores its code in resultCode, and tests
 * check both that code and the server State the flow changed. A few tests build one screen
 * directly from a hand-made PayGateModel to probe its input rules.
 */
package com.melnetec.plugin;

import static com.galrono.firstp2p.TestSupport.waitFor;
import static com.melnetec.plugin.PluginTestSupport.idle;
import static com.melnetec.plugin.PluginTestSupport.next;
import static com.melnetec.plugin.PluginTestSupport.type;
import static com.melnetec.plugin.PluginTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.melnetec.plugin.activity.BaoHomePageActivity;
import com.melnetec.plugin.activity.BaoInputPasswdActivity;
import com.melnetec.plugin.activity.BaoQueryActivity;
import com.melnetec.plugin.activity.BaoResultDetailActivity;
import com.melnetec.plugin.activity.BaoTransactionActivity;
import com.melnetec.plugin.activity.EscrowChooseBankActivity;
import com.melnetec.plugin.activity.ForgetPayPasswdActivity;
import com.melnetec.plugin.activity.FundBankIntroActivity;
import com.melnetec.plugin.activity.FundBindedPayActivity;
import com.melnetec.plugin.activity.FundOpenAccountActivity;
import com.melnetec.plugin.activity.OpenAccountActivity;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.WXBSubscribe;
import com.melnetec.plugin.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** The pay plug-in's fund account and fund pay, Bao and escrow card binding. */
@RunWith(RobolectricTestRunner.class)
public class BaoFundTest {

    /**
     * Fresh backend state from setUp; tests change its pay and bao fields before a flow so the
     * gateway replies as the case needs, and read them back afterwards to see what the flow did.
     */
    private State state;
    /**
     * Null until the plug-in answers the host, so a test can wait on it; JUnit makes a new
     * instance per test, so one test's code never carries into the next.
     */
    private Integer resultCode;
    /**
     * With a null Handler, ResultReceiver runs onReceiveResult on the thread that sends, so
     * resultCode is already set when the plug-in's send returns.
     */
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            resultCode = code;
        }
    };

    @Before
    public void setUp() {
        // Resetting the server before each test keeps the flows independent of the order JUnit
        // runs them in.
        state = BackendServer.reset();
    }

    /** The host's start of the plug-in: enter_from, its "data" bundle and the receiver. */
    private Activity startLoading(String enterFrom, Bundle data) {
        return PluginTestSupport.startLoading(enterFrom, data, receiver);
    }

    /**
     * Entry bundle for the "wxb" path; the home screen is expected straight after LoadingActivity,
     * and "wxbYue" is the balance the home page shows as available to transfer in.
     */
    private Activity startBao() {
        Bundle data = new Bundle();
        data.putString("key_merchant_id", "100000001");
        data.putString("key_user_id", "1");
        data.putString("wxbMerchantId", "300000001");
        data.putString("wxbFundcode", "F001");
        data.putString("wxbProductcode", "P001");
        data.putString("sign", "sign");
        data.putString("wxbYue", "500.00");
        return next(startLoading("wxb", data), BaoHomePageActivity.class);
    }

    /**
     * Bundle for the "registerFund" and "validatePasswd" entries; its keys differ from the Bao
     * entry's "key_"-prefixed ones, so the two bundles are not interchangeable.
     */
    private Bundle fund() {
        Bundle data = new Bundle();
        data.putString("merchantId", "100000001");
        data.putString("userId", "1");
        data.putString("fundMerchantId", "200000001");
        return data;
    }

    private String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    @Test
    public void openFundAccountEndsWithSuccess() {
        Activity open = next(startLoading("registerFund", fund()), FundOpenAccountActivity.class);
        // The digits after the bank name come from state.pay.cardNo: with it emptied below, the
        // same line ends with nothing after 尾号.
        assertTrue(text(open, "name").endsWith("中国工商银行尾号0123"));
        view(open, "next").performClick();
        Activity intro = next(open, FundBankIntroActivity.class);
        view(intro, "next").performClick();
        // The intro screen's next answers the host with 0, which the receiver records at once, so
        // no wait is needed.
        assertEquals(Integer.valueOf(0), resultCode);

        // a bound card the gateway gives without its number still opens the screen
        state.pay.cardNo = "";
        Activity again = next(startLoading("registerFund", fund()), FundOpenAccountActivity.class);
        assertTrue(text(again, "name").endsWith("中国工商银行尾号"));
    }

    @Test
    public void fundPasswordAnswersTheHost() {
        Activity pay = next(startLoading("validatePasswd", fund()), FundBindedPayActivity.class);
        type(pay, "passwd", "123456");
        // The password is checked through the backend, so the answer is not there when type
        // returns and the test polls for it.
        waitFor(() -> resultCode != null);
        assertEquals(Integer.valueOf(0), resultCode);
    }

    @Test
    public void wrongFundPasswordForgetOpensResetWithTheFundCard() {
        // Makes the gateway reject any password, so typing six digits brings up an alert instead
        // of an answer to the host.
        state.pay.passwordRight = false;
        Activity pay = next(startLoading("validatePasswd", fund()), FundBindedPayActivity.class);
        type(pay, "passwd", "654321");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button of that alert is the one that leads on to the password reset screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Activity forget = next(pay, ForgetPayPasswdActivity.class);
        // The reset screen is told it came from the fund flow and gets the fund card as accountNo
        // in its PayGateModel.
        assertTrue(forget.getIntent().getBooleanExtra("FROMFUND", false));
        assertEquals(state.pay.cardNo, ((PayGateModel) forget.getIntent().getSerializableExtra("data")).accountNo);
    }

    @Test
    public void transferInFromHomeEndsWithItsTimeline() {
        // paid lets the gateway accept the purchase, and amount is what the backend moves into the
        // Bao balance, checked at the end as 100.00.
        state.pay.paid = true;
        state.bao.amount = new BigDecimal("100.00");
        Activity home = startBao();
        view(home, "transfer_in").performClick();
        Activity transfer = next(home, BaoTransactionActivity.class);
        type(transfer, "count_edit", "100");
        view(transfer, "confirm_btn").performClick();
        Activity passwd = next(transfer, BaoInputPasswdActivity.class);
        type(passwd, "passwd", "123456");
        Activity detail = next(passwd, BaoResultDetailActivity.class);
        assertEquals("转入100.00元", text(detail, "amount"));
        // A copy of the result screen's intent with a large totalFee shows the formatting:
        // "1234567.89" is shown as "1,234,567.89" with comma grouping, while 100.00 needs no
        // separator.
        Intent large = new Intent(detail.getIntent());
        WXBSubscribe subscribe = (WXBSubscribe) large.getSerializableExtra("subscribe");
        subscribe.totalFee = "1234567.89";
        large.putExtra("subscribe", subscribe);
        assertEquals("转入1,234,567.89元", text(Robolectric.buildActivity(BaoResultDetailActivity.class, large).setup().get(), "amount"));
        // finish_button answers the host with 0; the balance check after it shows the transfer
        // reached the server.
        view(detail, "finish_button").performClick();
        assertEquals(Integer.valueOf(0), resultCode);
        assertEquals(new BigDecimal("100.00"), state.bao.balance);
    }

    @Test
    public void transferOverTheBalanceCannotBeConfirmed() {
        // The transfer screen is built directly with only accountBalance set, the limit the typed
        // amount is compared against.
        PayGateModel gate = new PayGateModel();
        gate.accountBalance = "500.00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoTransactionActivity.class);
        intent.putExtra("transfer_in", true);
        intent.putExtra("data", gate);
        intent.putExtra("earntime", "2026-01-02");
        Activity transfer = Robolectric.buildActivity(BaoTransactionActivity.class, intent).setup().get();
        // 500.01 is one cent over the 500.00 balance, so the tip shows and confirm is off.
        type(transfer, "count_edit", "500.01");
        assertTrue(view(transfer, "up_exceeding_tip").isShown());
        assertFalse(view(transfer, "confirm_btn").isEnabled());
        // A third decimal place is cut off rather than rounded up: 500.009 becomes 500.00, equal
        // to the balance, which is allowed.
        type(transfer, "count_edit", "500.009");
        assertEquals("500.00", text(transfer, "count_edit"));
        assertFalse(view(transfer, "up_exceeding_tip").isShown());
        assertTrue(view(transfer, "confirm_btn").isEnabled());
        // A click on the checkbox turns confirm off again though the amount is valid, so confirm
        // needs both a valid amount and the checkbox in the state the screen opened with.
        view(transfer, "checkbox").performClick();
        assertFalse(view(transfer, "confirm_btn").isEnabled());
    }

    @Test
    public void transferOutShowsSuccessAndItsRecord() {
        state.bao.balance = new BigDecimal("200.00");
        state.bao.amount = new BigDecimal("50.00");
        Activity home = startBao();
        view(home, "transfer_out").performClick();
        Activity transfer = next(home, BaoTransactionActivity.class);
        type(transfer, "count_edit", "50");
        view(transfer, "confirm_btn").performClick();
        // The started intent is peeked before next consumes it, so the password screen's result
        // can be handed back to the transfer screen by hand further down.
        Intent started = shadowOf(transfer).peekNextStartedActivity();
        Activity passwd = next(transfer, BaoInputPasswdActivity.class);
        type(passwd, "passwd", "123456");
        waitFor(passwd::isFinishing);
        // Robolectric does not route a finished screen's result to the screen that started it, so
        // the test delivers passwd's result code to transfer itself; only then does transfer show
        // its notice.
        shadowOf(transfer).receiveResult(started, shadowOf(passwd).getResultCode(), null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("转出成功", ((TextView) notice.findViewById(ResourceUtils.getId(transfer, "dialog_content"))).getText());
        // 200.00 less the 50.00 moved out leaves 150.00 on the server.
        assertEquals(new BigDecimal("150.00"), state.bao.balance);

        view(home, "record_out").performClick();
        final Activity records = next(home, BaoQueryActivity.class);
        final ListView list = (ListView) view(records, "pullListView");
        // The records list fills from the backend, so the test waits for more than one row before
        // reading the first.
        waitFor(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("50.00", ((TextView) row.findViewById(ResourceUtils.getId(records, "amount"))).getText());
        // the earnings tab before any fund account shows its empty panel
        ((ViewGroup) view(records, "top_menu")).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, view(records, "empty_record").getVisibility());
    }

    @Test
    public void chosenEscrowBankAndCardGoBackToTheCaller() {
        // OpenAccountActivity is built directly with the host's receiver; its bank choice comes
        // back from EscrowChooseBankActivity through the activity result, not through the
        // receiver.
        PayGateModel gate = new PayGateModel();
        gate.merchantId = "100000001";
        gate.realName = "张三";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenAccountActivity.class);
        intent.putExtra("data", gate);
        intent.putExtra("key_receiver", receiver);
        Activity open = Robolectric.buildActivity(OpenAccountActivity.class, intent).setup().get();
        view(open, "tv_select_bank").performClick();
        Intent started = shadowOf(open).peekNextStartedActivity();
        Activity banks = next(open, EscrowChooseBankActivity.class);
        final ListView list = (ListView) view(banks, "listview");
        waitFor(() -> list.getAdapter().getCount() > 1);
        // Row 1 is chosen once the list has loaded; its name reaches tv_select_bank and its code
        // reaches bankNo only after the result is delivered on the next line.
        list.performItemClick(null, 1, 1);
        shadowOf(open).receiveResult(started, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(open, "tv_select_bank"));
        type(open, "card_number_edittext", "6227001234567890");
        type(open, "phone_number_edittext", "13800000000");
        // With bank, card and phone filled, next sets the screen's result intent with the bound
        // card in a PayGateModel under "data", which is how the choice goes back to the caller.
        view(open, "next").performClick();
        PayGateModel bound = (PayGateModel) shadowOf(open).getResultIntent().getSerializableExtra("data");
        assertEquals("CCB", bound.bankNo);
        assertEquals("6227001234567890", bound.accountNo);
    }
}
