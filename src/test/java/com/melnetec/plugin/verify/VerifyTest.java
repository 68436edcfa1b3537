/*
 * Exercises the verify hub and the transfer, small-amount, photo and fast-pay methods it starts,
 * with the in-process backend's verify state steering each reply. startHub fetches a real authGate
 * reply from the backend and builds VerifyActivity from it plus a hand-made pay gate, keeping the
 * controller in a field so a test can pause and resume the hub. Screens are followed with next or
 * nextIntent, and the receiver records in results each code the flow sends to the host. Tests read
 * state.verify afterwards to see the remittance status the backend ended in.
 */
package com.melnetec.plugin.verify;

import static com.melnetec.plugin.PluginTestSupport.idle;
import static com.melnetec.plugin.PluginTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.State;
import com.melnetec.plugin.activity.WebAppActivity;
import com.melnetec.plugin.model.BankInfor;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.JsonUtil;
import com.melnetec.plugin.verify.activity.CardAuthActivity;
import com.melnetec.plugin.verify.activity.FastPayResultActivity;
import com.melnetec.plugin.verify.activity.FastPayVerifyActivity;
import com.melnetec.plugin.verify.activity.FillAmountActivity;
import com.melnetec.plugin.verify.activity.PhotoVerifyActivity;
import com.melnetec.plugin.verify.activity.PostSuccessActivity;
import com.melnetec.plugin.verify.activity.TransferValidateActivity;
import com.melnetec.plugin.verify.activity.TransferValidateTipActivity;
import com.melnetec.plugin.verify.activity.UploadPhotoActivity;
import com.melnetec.plugin.verify.activity.VerifyActivity;
import com.melnetec.plugin.verify.model.AuthGate;
import com.melnetec.plugin.verify.model.TransferModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The verify plug-in, from VerifyActivity started with the extras LoadingActivity's authGate reply gives it. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    /**
     * The card number typed or bound in the tests; the upload screen must get it back as
     * accountNo.
     */
    private static final String CARD = "6222021234567890123";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every code sent to the host, in order, so a test can check the flow answered exactly once.
     */
    private final List<Integer> results = new ArrayList<Integer>();
    /**
     * Null handler, so onReceiveResult runs at once on the sending thread.
     */
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            results.add(resultCode);
        }
    };
    private State state;
    /**
     * Controller of the latest hub, kept so a test can drive lifecycle steps such as pause and
     * resume.
     */
    private ActivityController<VerifyActivity> hub;
    /**
     * Number startHub puts on the bound card; a test sets it before startHub to change it, and
     * each test's new instance starts it at CARD again.
     */
    private String boundCardNo = CARD;

    @Before
    public void setUp() {
        state = BackendServer.reset();
    }

    /** The hub as LoadingActivity starts it: the gateway's authGate reply, the pay gate and the host's receiver. */
    private VerifyActivity startHub(boolean boundCard) throws Exception {
        PayGateModel payGate = new PayGateModel();
        payGate.merchantId = "M100";
        payGate.userId = "1";
        payGate.realName = "张三";
        payGate.cardNo = "110101199001011234";
        payGate.mobileNo = "13800000000";
        // Only with boundCard does bankCards get a card.
        if (boundCard) {
            BankInfor card = new BankInfor();
            card.setCardNo(boundCardNo);
            card.setBankCode("ICBC");
            card.setBankName("中国工商银行");
            payGate.bankCards.add(card);
        }
        // The authGate extra is parsed from the backend's own reply, so the hub's rows and
        // statuses match what state.verify holds.
        Intent intent = new Intent(app, VerifyActivity.class)
                .putExtra("authGate", JsonUtil.fromJson(gateway("auth/authGate"), AuthGate.class))
                .putExtra("payGate", payGate)
                .putExtra("key_receiver", receiver);
        hub = Robolectric.buildActivity(VerifyActivity.class, intent).setup();
        return hub.get();
    }

    private static String gateway(String path) throws Exception {
        // Plain HTTP POST to the verify gateway path, outside the plug-in's HttpUtil, to get the
        // JSON LoadingActivity would pass on.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + "verify/" + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream; looping while it is positive collects the whole
            // body before it is decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Taps the hub's row of a verification method. */
    private static void pick(VerifyActivity hub, int row) {
        ListView list = hub.findViewById(R.id.listView);
        // performItemClick with no view fires the list's item-click listener for that position.
        list.performItemClick(null, row, 0);
    }

    private static Intent nextIntent(Activity from) {
        // Waits for a started screen and consumes its intent without building the activity.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for an alert dialog newer than the one given. */
    private static AlertDialog dialogAfter(final AlertDialog shown) {
        // Comparing with the previous dialog skips an alert already shown, so the wait ends only
        // when a new one appears; null accepts any.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != shown
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void hubStartsTheChosenMethodAndRefreshesWhenShownAgain() throws Exception {
        VerifyActivity hub = startHub(false);
        ListView list = hub.findViewById(R.id.listView);
        // Three rows: transfer at 0, small amount at 1 and fast pay at 2, as the later picks use
        // them.
        assertEquals(3, list.getAdapter().getCount());

        pick(hub, 0);
        Intent transfer = nextIntent(hub);
        assertEquals(TransferValidateActivity.class.getName(), transfer.getComponent().getClassName());

        // A new status on the server reaches the hub only when it reloads, which pause and resume
        // bring about; row 1 then holds "32" and opens PostSuccessActivity.
        state.verify.remitStatus = "32";
        this.hub.pause().resume();
        TestSupport.waitFor(() -> "32".equals(((com.melnetec.plugin.verify.model.AuthWayInfo) list.getAdapter()
                .getItem(1)).processStatus));
        pick(hub, 1);
        assertEquals(PostSuccessActivity.class.getName(), nextIntent(hub).getComponent().getClassName());
    }

    @Test
    public void transferValidationShowsTheTransferOrder() throws Exception {
        VerifyActivity hub = startHub(false);
        pick(hub, 0);
        TransferValidateActivity card = next(hub, TransferValidateActivity.class);
        ((EditText) card.findViewById(R.id.editText)).setText(CARD);
        card.findViewById(R.id.next).performClick();
        // The alert after next must be accepted before the order screen starts.
        dialogAfter(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TransferValidateTipActivity order = next(card, TransferValidateTipActivity.class);
        // The card screen finishes as the order screen starts, so back does not return to card
        // entry.
        assertTrue(card.isFinishing());
        assertEquals(state.verify.transferAmount + "元", ((TextView) order.findViewById(R.id.transfer_money)).getText().toString());
        order.findViewById(R.id.copy_account).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6222000011112222333", clipboard.getText().toString());

        // Registers a launcher activity for the bank's package so auto_bank can resolve and start
        // it.
        Intent bankApp = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.icbc");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bankApp, new android.content.pm.ResolveInfo() {
            {
                activityInfo = new android.content.pm.ActivityInfo();
                activityInfo.packageName = "com.icbc";
                activityInfo.name = "com.icbc.Main";
            }
        });
        order.findViewById(R.id.auto_bank).performClick();
        assertEquals("com.icbc", nextIntent(order).getComponent().getPackageName());

        // an order without the bank's id has no bank app to open
        Intent noBank = new Intent(order.getIntent());
        TransferModel model = (TransferModel) noBank.getSerializableExtra("data");
        // With no transferBankId, auto_bank starts nothing.
        model.transferBankId = null;
        noBank.putExtra("data", model);
        TransferValidateTipActivity other = Robolectric.buildActivity(TransferValidateTipActivity.class, noBank).setup().get();
        other.findViewById(R.id.auto_bank).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());

        // a bound card given without its number still opens the transfer screen
        boundCardNo = "";
        // startHub reads boundCardNo, so the empty number goes onto the bound card.
        VerifyActivity boundHub = startHub(true);
        pick(boundHub, 0);
        next(boundHub, TransferValidateActivity.class);
    }

    @Test
    public void smallAmountValidationOffersThePhotoUpload() throws Exception {
        VerifyActivity hub = startHub(true);
        pick(hub, 1);
        CardAuthActivity card = next(hub, CardAuthActivity.class);
        // next on the card screen gets the backend to make a remittance, whose status is "22" by
        // the time the amount screen opens.
        card.findViewById(R.id.next).performClick();
        FillAmountActivity amount = next(card, FillAmountActivity.class);
        assertEquals("22", state.verify.remitStatus);

        // a lone decimal point is refused on the screen
        ((EditText) amount.findViewById(R.id.amount_edit)).setText(".");
        // "." is refused on the screen itself with the rz_money_must_right alert, before any
        // request.
        amount.findViewById(R.id.next_btn).performClick();
        AlertDialog refused = dialogAfter(null);
        assertEquals(app.getString(R.string.rz_money_must_right), shadowOf(refused).getMessage().toString());

        ((EditText) amount.findViewById(R.id.amount_edit)).setText("0.5");
        amount.findViewById(R.id.next_btn).performClick();
        // A wrong amount is refused by the backend with a tries-left message; dialogAfter skips
        // the earlier alert.
        AlertDialog wrong = dialogAfter(refused);
        assertTrue(shadowOf(wrong).getMessage().toString().contains("4次"));

        // answerRight with the remitted amount typed makes the backend accept it and set status
        // "33".
        state.verify.answerRight = true;
        ((EditText) amount.findViewById(R.id.amount_edit)).setText(state.verify.remitAmount);
        amount.findViewById(R.id.next_btn).performClick();
        TestSupport.waitFor(() -> "33".equals(state.verify.remitStatus));
        idle();
        // The upload screen appears only once the main looper's clock has moved on, so three
        // seconds are skipped before looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent upload = nextIntent(amount);
        assertEquals(UploadPhotoActivity.class.getName(), upload.getComponent().getClassName());
        // The bound card's number is passed on to the upload screen.
        assertEquals(CARD, upload.getStringExtra("accountNo"));
    }

    @Test
    public void photoVerificationUploadsBothPhotos() throws Exception {
        // Status "33" makes row 1 open the photo upload screen straight away.
        state.verify.remitStatus = "33";
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 faces back and camera 1 faces front, so the opened id shows which one the
        // screen uses.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        VerifyActivity hub = startHub(true);
        pick(hub, 1);
        UploadPhotoActivity intro = next(hub, UploadPhotoActivity.class);
        intro.findViewById(R.id.photo_button).performClick();
        PhotoVerifyActivity camera = next(intro, PhotoVerifyActivity.class);
        // Called by hand since no real surface is created under Robolectric.
        camera.surfaceCreated(null);

        // Three shutter taps with idle between them; after them the screen has opened camera 1,
        // the front one.
        for (int step = 0; step < 3; step++) {
            camera.findViewById(R.id.takepicture).performClick();
            idle();
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The fourth tap ends the capture: both photos reach the backend and status becomes "32".
        camera.findViewById(R.id.takepicture).performClick();

        PostSuccessActivity done = next(camera, PostSuccessActivity.class);
        assertNotNull(state.uploads.get("photoDataBankCardAndIDCard"));
        assertNotNull(state.uploads.get("photoDataHeadPhotoAndIDCard"));
        assertEquals("32", state.verify.remitStatus);
        done.findViewById(R.id.back_button).performClick();
        Intent back2hub = nextIntent(done);
        assertEquals(VerifyActivity.class.getName(), back2hub.getComponent().getClassName());
        // back_button returns to the hub with CLEAR_TOP, so the method screens above it are
        // closed.
        assertTrue((back2hub.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void fastPayVerificationShowsTheResultAndEndsTheFlow() throws Exception {
        VerifyActivity hub = startHub(true);
        pick(hub, 2);
        FastPayVerifyActivity fastPay = next(hub, FastPayVerifyActivity.class);
        ((EditText) fastPay.findViewById(R.id.edit_code)).setText("123456");
        // answerRight is set before next, so the code is accepted.
        state.verify.answerRight = true;
        fastPay.findViewById(R.id.next).performClick();

        FastPayResultActivity result = next(fastPay, FastPayResultActivity.class);
        assertEquals(app.getString(R.string.rz_fast_verify_success),
                ((TextView) result.findViewById(R.id.message)).getText().toString());
        // The host hears exactly once, with 0, when the result screen opens, before finish is
        // clicked.
        assertEquals(1, results.size());
        assertEquals(0, (int) results.get(0));
        result.findViewById(R.id.finish_button).performClick();
        idle();
        // finish_button closes the hub too, ending the flow.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void guideOpensItsPageAndAFrozenRemittanceCallsTheService() throws Exception {
        // Status "04" makes row 1 show an alert instead of a screen; accepting it starts a dial
        // intent.
        state.verify.remitStatus = "04";
        VerifyActivity hub = startHub(false);
        hub.findViewById(R.id.guide).performClick();
        Intent page = nextIntent(hub);
        assertEquals(WebAppActivity.class.getName(), page.getComponent().getClassName());
        // The guide page URL is built on the backend's base URL.
        assertEquals(BackendServer.baseUrl() + "verify/process_rz.html", page.getStringExtra("url"));

        pick(hub, 1);
        dialogAfter(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = nextIntent(hub);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
