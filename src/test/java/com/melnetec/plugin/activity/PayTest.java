/*
 * Runs the pay plug-in from LoadingActivity with enter_from "pay" and an order for the in-process
 * backend, following the bound-card, new-card, password set and reset, cancel and verification
 * branches. setUp puts order R100 of 100.00 for the user "test" into the server state, and each
 * test tweaks state.pay to steer which screen LoadingActivity opens. The receiver keeps the host's
 * code and bundle, and tests compare them with the order status and balances in State. Some tests
 * build one screen from a hand-made intent, and a few call HttpUtil and CommonUtil directly.
 */
package com.melnetec.plugin.activity;

import static com.galrono.firstp2p.TestSupport.waitFor;
import static com.melnetec.plugin.PluginTestSupport.idle;
import static com.melnetec.plugin.PluginTestSupport.next;
import static com.melnetec.plugin.PluginTestSupport.type;
import static com.melnetec.plugin.PluginTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.melnetec.plugin.PluginTestSupport;
import com.melnetec.plugin.callback.HttpUtil;
import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.SortModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.activity.VerifyActivity;
import com.melnetec.plugin.verify.model.AuthGate;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The pay plug-in, entered as the app's RechargeActivity enters it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private State state;
    /**
     * The order the flows pay; its status and its user's money show whether the backend recorded a
     * payment.
     */
    private State.Recharge order;
    /**
     * Null until the plug-in answers, which lets tests assert that no answer was sent.
     */
    private Integer resultCode;
    /**
     * Holds respMsg, the text the host gets along with the code.
     */
    private Bundle resultData;
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            resultCode = code;
            resultData = data;
        }
    };

    @Before
    public void setUp() {
        state = BackendServer.reset();
        // A fresh recharge order per test; its sn is what the entry bundle sends as
        // key_out_order_id, and its userId as key_user_id.
        order = new State.Recharge();
        order.userId = state.userByName("test").id;
        order.sn = "R100";
        order.money = new BigDecimal("100.00");
        state.recharges.add(order);
    }

    /** RechargeActivity's start: enter_from "pay", the signed order in "data", the receiver. */
    private Activity startLoading(String enterFrom, Bundle data) {
        return PluginTestSupport.startLoading(enterFrom, data, receiver);
    }

    /**
     * Entry as the host sends it: merchant, the order's user and sn, the trust flag and a sign
     * value.
     */
    private Activity startLoading() {
        Bundle data = new Bundle();
        data.putString("key_merchant_id", "100000001");
        data.putString("key_user_id", String.valueOf(order.userId));
        data.putString("key_out_order_id", order.sn);
        data.putString("key_trustp2pflag", "1");
        data.putString("sign", "sign");
        return startLoading("pay", data);
    }

    /**
     * Waits for a shown alert, clicks the given button, then idles so the work the click posts
     * runs before the test checks its effects.
     */
    private void clickAlert(final int button) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void boundCardWithPasswordOpensBoundCardPay() {
        Activity binded = next(startLoading(), BindedPayActivity.class);
        PayGateModel gate = (PayGateModel) binded.getIntent().getSerializableExtra("data");
        // The gate carries the amount in cents: the order's 100.00 arrives as "10000".
        assertEquals("10000", gate.amount);
        assertEquals("R100", gate.outOrderId);
    }

    @Test
    public void fundAndBaoEntriesOpenTheirScreens() {
        Bundle fund = new Bundle();
        fund.putString("merchantId", "100000001");
        fund.putString("userId", "1");
        fund.putString("fundMerchantId", "200000001");
        next(startLoading("registerFund", fund), FundOpenAccountActivity.class);
        next(startLoading("validatePasswd", fund), FundBindedPayActivity.class);
        Bundle wxb = new Bundle();
        wxb.putString("key_merchant_id", "100000001");
        wxb.putString("key_user_id", "1");
        wxb.putString("wxbYue", "500.00");
        Activity bao = next(startLoading("wxb", wxb), BaoHomePageActivity.class);
        assertEquals("可转入余额500.00元", ((TextView) view(bao, "balance")).getText().toString());
    }

    @Test
    public void cardVerificationOpensTheVerifyHub() {
        // Flags the card as needing verification, which sends LoadingActivity to the verify hub
        // instead of a pay screen.
        state.pay.isNeedVerify = "1";
        Activity loading = startLoading();
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent intent = shadowOf(loading).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra("authGate") instanceof AuthGate);
        assertEquals("R100", ((PayGateModel) intent.getSerializableExtra("payGate")).outOrderId);
        // The host's receiver is passed through unchanged, so the verify flow answers the host
        // directly.
        assertEquals(receiver, intent.getParcelableExtra("key_receiver"));
    }

    @Test
    public void badIdNumberAnswersGateFailure() {
        // With this id number in the server state the load fails; confirming the dialog answers
        // the host with -2.
        state.pay.idNo = "110105194912310021";
        startLoading();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        view(ShadowDialog.getLatestDialog(), "dialog_confirm").performClick();
        assertEquals(Integer.valueOf(-2), resultCode);
    }

    @Test
    public void newCardPaysWithSmsCodeAndAnswersUnpaid() {
        // With no card status, LoadingActivity opens the identity check and then new-card entry
        // instead of bound-card pay.
        state.pay.cardStatus = null;
        Activity identify = next(startLoading(), IdentifyActivity.class);
        ((SixPasswdFullScreenEditText) view(identify, "passwd")).setInputText("123456");
        Activity pay = next(identify, PayActivity.class);
        type(pay, "editText", "6222021234567890123");
        view(pay, "next").performClick();
        Activity sms = next(pay, InputSmsCodeActivity.class);
        type(sms, "edit_code", "123456");
        view(sms, "pay_btn").performClick();
        // Waits for the backend to count one payment and for the alert; paid is left as setUp
        // leaves it, so the gateway reports the payment unfinished.
        waitFor(() -> state.pay.payments == 1 && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("支付未完成，请稍后再试",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An unfinished payment leaves the user on the sms screen, sends nothing to the host and
        // keeps the order at status 0.
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertNull(resultCode);
        assertEquals(0, order.status);
    }

    @Test
    public void creditCardIsRefusedByTheBinCheck() {
        state.pay.cardStatus = null;
        state.pay.payPasswdSet = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        PayGateModel gate = new PayGateModel();
        gate.merchantId = "100000001";
        gate.realName = "张三";
        gate.cardNo = "11010519491231002X";
        // The amount is in cents as elsewhere, so 800000 is 8000.00, used below to mark a bank in
        // the list.
        gate.amount = "800000";
        intent.putExtra("data", gate);
        intent.putExtra("key_receiver", receiver);
        Activity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // A card number the plug-in treats as a credit card, so next shows the toast and starts
        // nothing.
        type(pay, "editText", "6225751234567890");
        view(pay, "next").performClick();
        assertEquals("暂不支持信用卡，请使用储蓄卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // the bank list marks the bank whose limit the amount passes; its row reused for another bank drops the mark
        view(pay, "choose_bank").performClick();
        Activity banks = next(pay, ChooseBankActivity.class);
        ListView list = (ListView) view(banks, "listview");
        waitFor(() -> list.getAdapter().getCount() == 5);
        View overLimit = list.getAdapter().getView(4, null, list);
        assertNotNull(((ImageView) overLimit.findViewById(ResourceUtils.getViewId(banks, "bank_logo"))).getDrawable());
        // Passing overLimit as convertView reuses its views; the assertion shows the adapter
        // clears the mark instead of keeping the old image.
        View reused = list.getAdapter().getView(0, overLimit, list);
        assertNull(((ImageView) reused.findViewById(ResourceUtils.getViewId(banks, "bank_logo"))).getDrawable());
    }

    @Test
    public void boundCardPaysAndResultScreenAnswersSuccess() {
        // paid lets the gateway accept the payment, so the order reaches status 1 and its money is
        // credited.
        state.pay.paid = true;
        Activity binded = next(startLoading(), BindedPayActivity.class);
        ((SixPasswdFullScreenEditText) view(binded, "passwd")).setInputText("123456");
        Activity confirm = next(binded, BindedPaySelectProCityActivity.class);
        assertEquals("1", confirm.getIntent().getStringExtra("sms_flag"));
        // button_get starts disabled because a code was already sent, as sms_flag "1" shows.
        assertFalse("no second code while the first one's countdown runs", view(confirm, "button_get").isEnabled());
        type(confirm, "edit_code", "654321");
        view(confirm, "pay_btn").performClick();
        Activity result = next(confirm, PostSuccessActivity.class);
        assertEquals("100.00元", ((TextView) view(result, "amount")).getText().toString());
        // exit_btn answers the host; idle runs the posted finish and receiver work before the
        // asserts.
        view(result, "exit_btn").performClick();
        idle();
        assertEquals(Integer.valueOf(0), resultCode);
        assertEquals("支付成功", resultData.getString("respMsg"));
        assertTrue(result.isFinishing());
        assertEquals(1, order.status);
        // The test user's money in the server state once the 100.00 recharge is credited.
        assertEquals(new BigDecimal("10100.00"), state.userByName("test").money);
    }

    @Test
    public void wrongPasswordOffersRetryWithTriesLeft() {
        // The gateway refuses every password; the alert carries the tries-left message and the
        // six-digit field is emptied for another go.
        state.pay.passwordRight = false;
        Activity binded = next(startLoading(), BindedPayActivity.class);
        ((SixPasswdFullScreenEditText) view(binded, "passwd")).setInputText("111111");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("支付密码错误，您还可以输入4次",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", ((SixPasswdFullScreenEditText) view(binded, "passwd")).getInputText());
    }

    @Test
    public void provinceThenCityIsReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvinceAndCityListActivity.class);
        intent.putExtra("type", "Province");
        Activity provinces = Robolectric.buildActivity(ProvinceAndCityListActivity.class, intent).setup().get();
        ListView list = (ListView) view(provinces, "bank_list");
        // The province rows are there as soon as setup returns, with no wait for the backend.
        assertEquals("北京", ((SortModel) list.getAdapter().getItem(0)).getName());
        // Row 5 opens a second ProvinceAndCityListActivity with that province's cities; picking
        // one sets RESULT_OK with both names in the result intent.
        list.getAdapter().getView(5, null, list).performClick();
        Activity cities = next(provinces, ProvinceAndCityListActivity.class);
        ListView cityList = (ListView) view(cities, "bank_list");
        assertEquals(3, cityList.getAdapter().getCount());
        cityList.getAdapter().getView(0, null, cityList).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent picked = shadowOf(cities).getResultIntent();
        assertEquals("浙江", picked.getStringExtra("province_name"));
        assertEquals("杭州", picked.getStringExtra("city_name"));
    }

    @Test
    public void firstPasswordIsSetThenPaymentGoesOn() {
        // With payPasswdSet "0" LoadingActivity asks for a new password first; once it is set the
        // state reads "1".
        state.pay.payPasswdSet = "0";
        Activity loading = startLoading();
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent intent = shadowOf(loading).getNextStartedActivity();
        assertEquals(InputPasswdActivity.class.getName(), intent.getComponent().getClassName());
        // Built with create() only and given LoadingActivity as its caller by hand, as a start for
        // result would, before the passwords are typed.
        Activity passwd = Robolectric.buildActivity(InputPasswdActivity.class, intent).create().get();
        shadowOf(passwd).setCallingActivity(new ComponentName(loading, LoadingActivity.class));
        ((SixPasswdFullScreenEditText) view(passwd, "new_passwd")).setInputText("135790");
        ((SixPasswdFullScreenEditText) view(passwd, "confirm_passwd")).setInputText("135790");
        waitFor(() -> passwd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(passwd).getResultCode());
        assertEquals("1", state.pay.payPasswdSet);
        // Hands RESULT_OK back to LoadingActivity by hand, after which it goes on to the
        // bound-card pay screen.
        shadowOf(loading).receiveResult(intent, Activity.RESULT_OK, null);
        next(loading, BindedPayActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        Activity binded = next(startLoading(), BindedPayActivity.class);
        view(binded, "forget_pw").performClick();
        Activity forget = next(binded, ForgetPayPasswdActivity.class);
        type(forget, "bank_num", "6222021234567890123");
        type(forget, "name_view", "张三");
        type(forget, "id_view", "11010519491231002X");
        view(forget, "next_btn").performClick();
        // The "avin" log tag must never carry the typed card number.
        assertTrue(ShadowLog.getLogsForTag("avin").stream().noneMatch(log -> log.msg.contains("6222021234567890123")));
        // The reset screen starts the code screen for a result, so the intent is read from the
        // for-result queue.
        waitFor(() -> shadowOf(forget).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(forget).getNextStartedActivityForResult().intent;
        Activity code = Robolectric.buildActivity(PostCodeActivity.class, intent).setup().get();
        type(code, "edit_code", "246810");
        view(code, "next_btn").performClick();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // After the reset the state reads "0" again and the host gets -1.
        assertEquals("0", state.pay.payPasswdSet);
        assertEquals(Integer.valueOf(-1), resultCode);
        assertTrue(code.isFinishing());
    }

    @Test
    public void aGatewayReplyThatIsNotJsonReachesTheCallerAsAFailure() {
        // Both gateways' test paths answer with HTML instead of JSON.
        BackendServer.start().raw("pay/test/garbage", request -> BackendServer.Reply.text("text/html", "<html>"));
        BackendServer.start().raw("verify/test/garbage", request -> BackendServer.Reply.text("text/html", "<html>"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failures = new ArrayList<String>();
        ModelCallback callback = new ModelCallback() {
            @Override
            public <T> void onModel(T model) {
            }

            @Override
            public void onFailure(BaseModel model) {
                failures.add(model.getRespMsg());
            }
        };
        // Each client shows an alert for the unreadable reply; once both alerts are clicked,
        // onFailure has run once per client.
        HttpUtil.getInstance().postEncrypted(host, Constants.getBaseUrl() + "/test/garbage?a=1", true, callback, BaseModel.class, false, false);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        com.melnetec.plugin.verify.request.HttpUtil.getInstance().postEncrypted(host,
                BackendServer.baseUrl() + "verify/test/garbage?a=1", true, callback, BaseModel.class, false, false);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, failures.size());
    }

    @Test
    public void amountsInCentsAndTheDeviceFingerprint() {
        // toCents moves two decimal places: "1.13" gives "113", and "0" gives "0" rather than
        // "000".
        assertEquals("113", CommonUtil.toCents("1.13"));
        assertEquals("0", CommonUtil.toCents("0"));
        // A WifiInfo with a known MAC is installed as the connection info, so the fingerprint
        // built from it can be matched.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:00:00:00:01");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The params are URL-encoded, so they are decoded before looking for the MAC between pipe
        // separators.
        assertTrue(Uri.decode(CommonUtil.buildLocationParams(context)).contains("|02:00:00:00:00:01|"));
    }

    @Test
    public void agreementLinkOpensTheProtocolPage() {
        Activity binded = next(startLoading(), BindedPayActivity.class);
        view(binded, "use_new_card").performClick();
        Activity pay = next(binded, PayActivity.class);
        // The agreement text carries a ClickSpan; clicking its first span opens the protocol page.
        TextView agreement = (TextView) view(pay, "agreement");
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickSpan.class)[0].onClick(agreement);
        Activity web = next(pay, WebAppActivity.class);
        assertEquals("http://127.0.0.1:18080/pay/user_protocol.jsp", web.getIntent().getStringExtra("url"));
        assertEquals("用户服务协议", ((TextView) view(web, "title_text")).getText().toString());
    }

    @Test
    public void givingUpAnswersCancelAndClosesEveryScreen() {
        Activity binded = next(startLoading(), BindedPayActivity.class);
        view(binded, "use_new_card").performClick();
        Activity pay = next(binded, PayActivity.class);
        // Back on the bound-card screen, with PayActivity above it, asks whether to give up;
        // confirming answers -1 and finishes both screens without paying.
        binded.onBackPressed();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(-1), resultCode);
        assertEquals("用户放弃支付", resultData.getString("respMsg"));
        assertTrue(binded.isFinishing());
        assertTrue(pay.isFinishing());
        assertFalse(state.pay.paid);
    }
}
