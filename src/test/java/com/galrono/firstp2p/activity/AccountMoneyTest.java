/*
 * Drives the account screens under Robolectric against the in-process back-end. Before each test
 * it resets the back-end State and logs in the user named test, so the app holds a fresh token.
 * Helpers start screens from the intents earlier screens fired, click list rows, hand pickers'
 * results back by hand and drain the main looper while waiting for server replies. Each test then
 * checks the screen together with the server State or the stored preferences.
 */
package com.galrono.firstp2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.galrono.firstp2p.vo.QueryBank;
import com.melnetec.plugin.PluginTestSupport;
import com.melnetec.plugin.activity.BindedPayActivity;
import com.melnetec.plugin.activity.BindedPaySelectProCityActivity;
import com.melnetec.plugin.activity.InputPasswdActivity;
import com.melnetec.plugin.activity.LoadingActivity;
import com.melnetec.plugin.activity.PostSuccessActivity;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** ID verification, withdrawal card, recharge, withdraw, pay password. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoneyTest {

    /**
     * The card number used both to prefill the card screen and as the bound card in the withdrawal
     * tests.
     */
    private static final String CARD = "6222020200112233445";
    /**
     * The Robolectric application, used for preferences, intents and the broadcast check.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private State state;
    private State.User user;

    @Before
    public void setUp() {
        // reset gives each test a new State, so balances, logs and bindings from earlier tests do
        // not carry over.
        state = BackendServer.reset();
        user = state.userByName("test");
        AppUtils.saveToken(state.login(user), context);
        // Called only after saveToken, so whatever the application reads on a token change
        // reflects the new login.
        MobileApplication.instance.onTokenChanged();
    }

    /**
     * Marks the user as verified on both sides, the server record and the config preferences, so a
     * screen that checks either one sees a verified user.
     */
    private void verified() {
        user.realName = "张三";
        user.idno = "11010519491231002X";
        user.idcardPassed = 1;
        AppUtils.putIntPref(context, "config", "idcard_passed", 1);
        AppUtils.putStringPref(context, "config", "key_usertruename", "张三");
    }

    /**
     * setText delivers the whole string as one edit; keys below is used where per-keystroke
     * behaviour matters.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A second click on a screen must wait out BaseActivity's one-second throttle. */
    private static void click(Activity activity, int id) throws InterruptedException {
        // Thread.sleep passes only real time, not looper time, so this relies on the throttle
        // being timed by the wall clock.
        Thread.sleep(1000);
        activity.findViewById(id).performClick();
    }

    /** The ack dialog (DialogUtil.showAckDialog), not the loading one. */
    private static View ackButton() {
        // Waits for a dialog that has dv_btn_ok, because while the request runs the latest dialog
        // can still be the loading one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dv_btn_ok) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dv_btn_ok);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // and its start-up requests have been sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the click started, built from the intent it was started with. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes one started intent off the activity's list; if none was started, the null intent
        // throws here instead of the assertion failing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Clicks the row of a list whose text is the name (its clickable view is clickId, or the row itself). */
    private static void clickRow(ListView list, String name, int clickId) {
        // Lists are filled from a server reply, so the test waits for a non-empty adapter before
        // reading rows.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built directly from the adapter rather than read from the laid-out list, so
            // this also reaches rows off screen, provided the adapter sets the click listeners.
            View row = adapter.getView(i, null, list);
            // Outlet rows keep their name in outlets_tv_name; every other list used here,
            // provinces and cities included, uses searchdialog_tv_name.
            TextView text = row.findViewById(clickId == R.id.outlets_lin_name ? R.id.outlets_tv_name : R.id.searchdialog_tv_name);
            // A clickId of 0 clicks the whole row, as for provinces; otherwise the named child
            // inside the row is clicked.
            if (name.equals(text.getText().toString())) {
                (clickId == 0 ? row : row.findViewById(clickId)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Hands a finished picker's result to the screen that started it. */
    private static void answer(Activity caller, Activity picker) {
        // Only a finished picker has a final result. receiveResult matches the picker's starting
        // intent to the caller's request, so the caller's onActivityResult sees the right request
        // code.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Types the ID number on the screen's own keypad: 1-9 at 0-8, X at 9, 0 at 10. */
    private static void keypad(AuthenticationActivity auth, String digits) {
        GridView grid = auth.findViewById(R.id.gridview_softkeyboard);
        for (char c : digits.toCharArray()) {
            // For example, '5' gives '5' - '1' = 4, 'X' gives 9 and '0' gives 10.
            int position = c == 'X' ? 9 : c == '0' ? 10 : c - '1';
            // The item view is built from the adapter, and the position is also passed as the id.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
    }

    @Test
    public void idVerificationStoresTheFlagsAndResumesTheWithdrawal() {
        // The Withdrawals mark is what the broadcast check at the end depends on.
        Intent intent = new Intent(context, AuthenticationActivity.class).putExtra("Recharge_or_Withdrawals", "Withdrawals");
        AuthenticationActivity auth = start(AuthenticationActivity.class, intent);
        type(auth, R.id.authentication_person_name, "张三");
        // Focusing the ID field is what brings up the screen's own keypad, checked on the next
        // line.
        auth.findViewById(R.id.authentication_person_id).requestFocus();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.layout_softkeyboard).getVisibility());
        keypad(auth, "11010519491231002X");
        // Submits the form; the screen finishes only after the server accepts, hence the wait.
        auth.findViewById(R.id.authentication_layout).performClick();
        TestSupport.waitFor(auth::isFinishing);

        // The server record, the application's flag and the preferences are all checked, since
        // each one is updated.
        assertEquals(1, user.idcardPassed);
        assertEquals(1, MobileApplication.instance.getRealValidated());
        assertEquals("11010519491231002X", AppUtils.getStringPref(context, "config", "idno"));
        assertEquals("张三", AppUtils.getStringPref(context, "config", "key_usertruename"));
        // The withdrawals broadcast is expected because the screen was started with the
        // Withdrawals mark.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConfig.withdrawalsAction.equals(i.getAction())));
    }

    @Test
    public void keypadEditsAtTheCursorAndAWrongIdNumberIsRefused() {
        AuthenticationActivity auth = start(AuthenticationActivity.class, new Intent());
        EditText id = auth.findViewById(R.id.authentication_person_id);
        GridView grid = auth.findViewById(R.id.gridview_softkeyboard);
        // The X key's view is kept so its background can be checked after the press.
        View x = grid.getAdapter().getView(9, null, grid);
        keypad(auth, "12");
        // Places the cursor between 1 and 2, so X is inserted there instead of appended.
        id.setSelection(1);
        grid.performItemClick(x, 9, 9);
        assertEquals("1X2", id.getText().toString());
        // The pressed key takes the keyboard_select colour as a ColorDrawable background.
        assertEquals(auth.getResources().getColor(R.color.keyboard_select),
                ((android.graphics.drawable.ColorDrawable) x.getBackground()).getColor());
        // Position 11 acts as delete at the cursor, removing the X just typed and giving back
        // "12"; the view passed is still the X key's.
        grid.performItemClick(x, 11, 11);
        assertEquals("12", id.getText().toString());

        type(auth, R.id.authentication_person_name, "张三");
        // An 18-character number that differs from the accepted one only in its last character,
        // and that the screen refuses as badly formatted.
        id.setText("110105194912310021");
        auth.findViewById(R.id.authentication_layout).performClick();
        TestSupport.waitFor(() -> "身份证号码格式不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(auth.isFinishing());
        // The refusal leaves both the server record and the application's flag unverified.
        assertEquals(0, user.idcardPassed);
        assertEquals(0, MobileApplication.instance.getRealValidated());
    }

    @Test
    public void bindingTheWithdrawalCardThroughThePickers() throws Exception {
        // The card screen is opened with a verified user.
        verified();
        QueryBank queryBank = new QueryBank();
        queryBank.setBankcard(CARD);
        // A QueryBank carrying the card number prefills the number field, as checked below.
        Intent intent = new Intent(context, SetWithdrawalsBankCardActivity.class)
                .putExtra("Investment_Marks", "WithDrawals").putExtra("queryBank", queryBank);
        SetWithdrawalsBankCardActivity card = start(SetWithdrawalsBankCardActivity.class, intent);
        assertEquals(CARD, ((EditText) card.findViewById(R.id.bank_number_edit)).getText().toString());

        card.findViewById(R.id.bank_name_ll).performClick();
        SearchBankNameActivity bank = next(card, SearchBankNameActivity.class);
        // Picking a bank finishes the bank picker, whose result is then delivered by hand.
        clickRow(bank.listView, "招商银行", R.id.searchbankname_lin_name);
        answer(card, bank);

        // a province of several cities goes on to its cities; the city's answer (108) comes back through it
        click(card, R.id.bank_location_ll);
        SearchBankLocationProvinceActivity province = next(card, SearchBankLocationProvinceActivity.class);
        // The province row is clicked as a whole, so clickId is 0.
        clickRow(province.listView, "广东", 0);
        SearchBankLocatinCityActivity city = next(province, SearchBankLocatinCityActivity.class);
        clickRow(city.listView, "深圳", R.id.searchbankcity_lin_name);
        answer(province, city);
        answer(card, province);
        // Province and city are shown joined by one space.
        assertEquals("广东 深圳", card.locationText.getText().toString());

        click(card, R.id.bank_networkname_ll);
        SearchBankOutletsActivity outlets = next(card, SearchBankOutletsActivity.class);
        clickRow(outlets.listView, "招商银行深圳中心支行", R.id.outlets_lin_name);
        answer(card, outlets);

        // Sends the binding; the ack dialog appears once the server has answered.
        click(card, R.id.bindbank_button);
        View ok = ackButton();
        // The server stores province, city and outlet joined by spaces as the zone, and the app
        // has already saved the bank and card number in preferences before the dialog is
        // dismissed.
        assertEquals("广东 深圳 招商银行深圳中心支行", user.bankZone);
        assertEquals("招商银行", AppUtils.getStringPref(context, "config", "bank"));
        assertEquals(CARD, AppUtils.getStringPref(context, "config", "bank_no"));
        ok.performClick();
        assertTrue(card.isFinishing());
        // Confirming the ack finishes the card screen with RESULT_OK for whatever screen opened
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void aTypedOutletIsOfferedAgainAndEditingTheCardNumberResetsTheChoices() throws Exception {
        verified();
        SetWithdrawalsBankCardActivity card = start(SetWithdrawalsBankCardActivity.class, new Intent());
        type(card, R.id.bank_number_edit, "6222");
        View bind = card.findViewById(R.id.bindbank_button);
        // With only a card number typed, the bind button stays disabled until an outlet is set.
        assertFalse(bind.isClickable());

        // with no bank and city there is only the typed-in row
        card.findViewById(R.id.bank_networkname_ll).performClick();
        SearchBankOutletsActivity outlets = next(card, SearchBankOutletsActivity.class);
        // The typed-in row leads to a dialog activity for entering an outlet name by hand.
        clickRow(outlets.listView, "找不到网点，手工填写", R.id.outlets_lin_name);
        BanksOutLetsDialogActivity typed = next(outlets, BanksOutLetsDialogActivity.class);
        type(typed, R.id.bank_outlets_edit, "人民路营业所");
        typed.findViewById(R.id.confirmation_text).performClick();
        answer(outlets, typed);
        answer(card, outlets);
        assertEquals("人民路营业所", card.outletText.getText().toString());
        // A typed outlet alone is enough to enable binding.
        assertTrue(bind.isClickable());

        click(card, R.id.bindbank_button);
        // The four-digit card number is refused with a format toast, and the server zone stays
        // empty.
        TestSupport.waitFor(() -> "银行卡号格式不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("", user.bankZone);

        click(card, R.id.bank_networkname_ll);
        // Reopening the outlet picker passes the typed name back, so it is offered again.
        Intent again = shadowOf(card).getNextStartedActivity();
        assertEquals("newAddress", again.getStringExtra("sourceType"));
        assertEquals("人民路营业所", again.getStringExtra("defaultBranchName"));

        ((EditText) card.findViewById(R.id.bank_number_edit)).getText().append("5");
        // Appending one digit to the card number resets outlet and location to two spaces each,
        // disables binding and empties the outlet code.
        assertEquals("  ", card.outletText.getText().toString());
        assertEquals("  ", card.locationText.getText().toString());
        assertFalse(bind.isClickable());
        assertEquals("", card.outletCode);
    }

    @Test
    public void rechargePaysThroughThePayPluginThenWithdrawingOffersTheCardPaidWith() {
        verified();
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        TextView balance = recharge.findViewById(R.id.recharg_account);
        // The balance line is filled from the server's reply, so the test waits for it before
        // typing.
        TestSupport.waitFor(() -> "10000.00元".equals(balance.getText().toString()));
        type(recharge, R.id.recharg_edittext, "100");
        recharge.findViewById(R.id.recharg_button).performClick();
        // Submitting creates an order on the server and then starts the pay plug-in.
        TestSupport.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);

        Intent intent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("pay", intent.getStringExtra("enter_from"));
        // The first recharge in State is the order this click created.
        State.Recharge order = state.recharges.get(0);
        // compareTo is used instead of equals because BigDecimal equals also compares scale, so
        // 100 and 100.00 would differ.
        assertEquals(0, new BigDecimal("100").compareTo(order.money));
        Bundle data = intent.getBundleExtra("data");
        // The bundle must name the order number the server created, together with the user and
        // merchant.
        assertEquals(order.sn, data.getString("key_out_order_id"));
        assertEquals(String.valueOf(user.id), data.getString("key_user_id"));
        assertEquals("100000001", data.getString("key_merchant_id"));
        assertEquals("1", data.getString("key_trustp2pflag"));
        // Only the signature's length is checked here.
        assertEquals(32, data.getString("sign").length());

        // the plug-in pays the order with the gateway's card; its answer comes back through the receiver
        state.pay.paid = true;
        // paid is set on the gateway State first. LoadingActivity is then started from the
        // captured intent and hands over to the bound-card pay screen.
        Activity binded = PluginTestSupport.next(start(LoadingActivity.class, intent), BindedPayActivity.class);
        ((SixPasswdFullScreenEditText) PluginTestSupport.view(binded, "passwd")).setInputText("123456");
        // The six password digits move the bound-card screen on to the confirm screen, where a
        // code is typed and the payment is sent.
        Activity confirm = PluginTestSupport.next(binded, BindedPaySelectProCityActivity.class);
        PluginTestSupport.type(confirm, "edit_code", "654321");
        PluginTestSupport.view(confirm, "pay_btn").performClick();
        PluginTestSupport.view(PluginTestSupport.next(confirm, PostSuccessActivity.class), "exit_btn").performClick();
        // The balance rises by the 100 recharged, from 10000.00 to 10100.00, once the app
        // refreshes the account after the plug-in returns.
        TestSupport.waitFor(() -> "10100.00元".equals(balance.getText().toString()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10100.00", AppUtils.getStringPref(context, "config", "money"));

        // withdrawing then offers that card for its bank and zone
        TabMainActivity main = start(TabMainActivity.class, new Intent());
        // The withdraw entry on the main tab opens the card screen, prefilled with the card the
        // recharge paid with.
        main.findViewById(R.id.rlc_lin_withdrawals).performClick();
        SetWithdrawalsBankCardActivity card = PluginTestSupport.next(main, SetWithdrawalsBankCardActivity.class);
        assertEquals(state.pay.cardNo, ((EditText) card.findViewById(R.id.bank_number_edit)).getText().toString());
    }

    @Test
    public void amountKeepsEightDigitsAndTwoDecimals() {
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        EditText amount = recharge.findViewById(R.id.recharg_edittext);
        // Nine digits are typed and the ninth is dropped, because the field keeps at most eight
        // digits before the point.
        keys(amount, "123456789");
        assertEquals("12345678", amount.getText().toString());
        amount.setText("");
        // A leading point is refused, leaving the field empty.
        keys(amount, ".");
        assertEquals("", amount.getText().toString());
        // A third decimal is dropped, so 12.345 keeps only 12.34.
        keys(amount, "12.345");
        assertEquals("12.34", amount.getText().toString());
    }

    /** One keystroke at a time at the end, as the watcher sees typing. */
    private static void keys(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            // append edits the Editable at its end, so the watchers see each character as a
            // separate edit.
            edit.getText().append(c);
        }
    }

    private WithdrawalsActivity withdrawals(String amount) {
        // Sets up a bound card and a 10000.00 balance on both the server and the preferences, then
        // submits the given amount.
        verified();
        user.bankNo = CARD;
        user.bank = "招商银行";
        user.bankZone = "广东 深圳 招商银行深圳中心支行";
        AppUtils.putStringPref(context, "config", "bank", "招商银行");
        AppUtils.putStringPref(context, "config", "bank_no", CARD);
        AppUtils.putStringPref(context, "config", "money", "10000.00");
        // The screen reads the bank and balance from preferences, and both are checked before the
        // amount is typed.
        WithdrawalsActivity withdrawals = start(WithdrawalsActivity.class, new Intent());
        assertEquals("招商银行", ((TextView) withdrawals.findViewById(R.id.withdrawals_bank_name)).getText().toString());
        assertEquals("10000.00元", ((TextView) withdrawals.findViewById(R.id.withdrawals_available_account)).getText().toString());
        type(withdrawals, R.id.withdrawals_account, amount);
        withdrawals.findViewById(R.id.withdrawals_button).performClick();
        return withdrawals;
    }

    @Test
    public void withdrawalTakesTheAmountFromTheBalance() {
        WithdrawalsActivity withdrawals = withdrawals("500");
        View ok = ackButton();
        // 9500 = 10000 - 500, and the newest money-log entry records -500.
        assertEquals(0, new BigDecimal("9500").compareTo(user.money));
        State.LogEntry entry = state.moneyLog.get(state.moneyLog.size() - 1);
        assertEquals(0, new BigDecimal("-500").compareTo(entry.money));
        ok.performClick();
        assertTrue(withdrawals.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(withdrawals).getResultCode());
    }

    @Test
    public void aWithdrawalOverTheBalanceIsRefused() {
        // 10000.01 is one cent over the 10000.00 balance.
        WithdrawalsActivity withdrawals = withdrawals("10000.01");
        TestSupport.waitFor(() -> "提现金额超过可用余额".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server balance is unchanged and the screen stays open.
        assertEquals(0, new BigDecimal("10000.00").compareTo(user.money));
        assertFalse(withdrawals.isFinishing());
    }

    @Test
    public void payPasswordIsSetThroughThePluginPageThenOfferedForChange() {
        // "0" marks no password set at the gateway, so the setting screen shows the set row and
        // hides the change row.
        state.pay.payPasswdSet = "0";
        PaySettingActivity setting = start(PaySettingActivity.class, new Intent());
        TestSupport.waitFor(() -> setting.setPayPwdView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, setting.modifyPayPwdView.getVisibility());

        setting.findViewById(R.id.setting_password_ll).performClick();
        // The password page is started for a result only after the gate details arrive, hence the
        // wait.
        TestSupport.waitFor(() -> shadowOf(setting).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(InputPasswdActivity.class.getName(), intent.getComponent().getClassName());
        // need_old_pw is false, because setting a first password asks for no old one.
        assertFalse(intent.getBooleanExtra("need_old_pw", true));
        // The gate model carries the user's id and the same merchant id as the recharge bundle.
        PayGateModel gate = (PayGateModel) intent.getSerializableExtra("data");
        assertEquals(String.valueOf(user.id), gate.userId);
        assertEquals("100000001", gate.merchantId);

        // the plug-in set the password at the gateway and answered OK
        state.pay.payPasswdSet = "1";
        // Delivering RESULT_OK with the gateway now reporting a password makes the screen switch
        // to the change row, which the test waits for.
        shadowOf(setting).receiveResult(intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> setting.modifyPayPwdView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, setting.setPayPwdView.getVisibility());
    }
}
