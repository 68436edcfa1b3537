/*
 * Shows a spinning loading image while it reads the "enter_from" extra and the "data" bundle,
 * builds a gate request URL for one of several flows, posts it, and passes the parsed PayGateModel
 * on through a Handler message. The handler runs invalidate(), which checks the ID card, whether a
 * pay password is set, password verification and extra authentication, and may divert to another
 * screen. When a screen started for a result returns OK, onActivityResult updates the model flags
 * and resends the message code saved in msgCode. The checks then run again until invalidate()
 * returns true and the flow-specific screen starts. Every failure path reports to the caller's
 * ResultReceiver through sendCallBackOnFailure and finishes; back presses and touches are
 * swallowed.
 */
package com.melnetec.plugin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BankInfor;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.activity.VerifyActivity;
import com.melnetec.plugin.verify.model.AuthGate;
import com.melnetec.plugin.verify.utils.VerifyConstants;
import com.melnetec.plugin.views.TipsDialog;

import java.util.ArrayList;

/**
 * The Handler is an anonymous inner class that holds a reference to the activity, so the lint
 * warning for that is suppressed.
 */
@SuppressLint({"HandlerLeak"})
public class LoadingActivity extends BaseActivity {
    // Request codes passed to startActivityForResult in invalidate() and matched again in
    // onActivityResult.
    private static final int SET_PASSWORD = 1;
    private static final int VERIFY_PASSWORD = 2;
    // Handler message codes, one per entry flow; the handler also stores them in msgCode so the
    // same case can be replayed.
    private final int MSG_PAYGATE = 1000;
    private final int MSG_REGISTER_FUND = 1001;
    private final int MSG_VALIDATE_PW = 1002;
    private final int MSG_WXB = 1003;
    private Animation mAnimation;
    private ImageView mAnimationView;
    private Bundle mBundle;
    // Receiver taken from the "key_receiver" extra. It is forwarded to every next screen and gets
    // result code -2 on failure; it may be null if the extra was absent.
    ResultReceiver mCallback;
    Context mContext;
    // Filled from the gate response; the response callbacks copy request ids onto it before it
    // reaches the handler.
    PayGateModel mPayGate;
    // Each case records msgCode before calling invalidate(), so a password screen that returns OK
    // can resend the same code and rerun the checks for the same flow.
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAYGATE:
                    LoadingActivity.this.msgCode = MSG_PAYGATE;
                    // A false result means invalidate() has already started another screen, shown
                    // a dialog or finished, so nothing more is done here.
                    if (LoadingActivity.this.invalidate()) {
                        LoadingActivity.this.gotoPreviousPay();
                        return;
                    }
                    return;
                case MSG_REGISTER_FUND:
                    LoadingActivity.this.msgCode = MSG_REGISTER_FUND;
                    if (LoadingActivity.this.invalidate()) {
                        LoadingActivity.this.gotoFundOpen();
                        return;
                    }
                    return;
                // This case skips invalidate() and mPayGate entirely and only forwards the three
                // ids carried in the message data.
                case MSG_VALIDATE_PW:
                    LoadingActivity.this.msgCode = MSG_VALIDATE_PW;
                    Bundle data = msg.getData();
                    Intent intent = new Intent(LoadingActivity.this.mContext, FundBindedPayActivity.class);
                    intent.putExtra("merchantId", data.getString("merchantId"));
                    intent.putExtra("userId", data.getString("userId"));
                    intent.putExtra("fundMerchantId", data.getString("fundMerchantId"));
                    intent.putExtra("key_receiver", LoadingActivity.this.mCallback);
                    LoadingActivity.this.startActivity(intent);
                    // Finishing after startActivity keeps the loading screen out of the back
                    // stack; the same pattern is used in every forward step.
                    LoadingActivity.this.finish();
                    return;
                case MSG_WXB:
                    LoadingActivity.this.msgCode = MSG_WXB;
                    if (LoadingActivity.this.invalidate()) {
                        PayGateModel payModel = LoadingActivity.this.mPayGate;
                        Intent it = new Intent(LoadingActivity.this.mContext, BaoHomePageActivity.class);
                        it.putExtra("data", payModel);
                        it.putExtra("key_receiver", LoadingActivity.this.mCallback);
                        LoadingActivity.this.startActivity(it);
                        LoadingActivity.this.finish();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    // Read from the pay bundle and used only as a query parameter of the payGate request.
    String trustP2PFlag;
    // Last handler code dispatched; onActivityResult resends it to continue the interrupted flow.
    int msgCode;

    // Only the first card's status decides: "01" falls back to the unbound intent, and "00" picks
    // by payPasswdSet ("1" gives BindedPayActivity, "0" gives InputPasswdActivity to create a
    // password, anything else gives null). Any other status returns null, which gotoPay reports as
    // a failure. bankCards must be non-null; gotoPreviousPay checks this before calling.
    private Intent getBindedIntent() {
        Intent intent = null;
        if (this.mPayGate.bankCards.size() > 0) {
            String status = this.mPayGate.bankCards.get(0).getStatus();
            if ("01".equals(status)) {
                intent = getUnbindedIntent();
            } else if (!"02".equals(status) && "00".equals(status)) {
                if ("1".equals(this.mPayGate.payPasswdSet)) {
                    intent = new Intent(this, BindedPayActivity.class);
                } else if ("0".equals(this.mPayGate.payPasswdSet)) {
                    intent = new Intent(this, InputPasswdActivity.class);
                    intent.putExtra("need_old_pw", false);
                    intent.putExtra("old_user_has_pass", 0);
                } else {
                    intent = null;
                }
            }
        }
        return intent;
    }

    // A payPasswdSet of "0" gives PayActivity, and "1" gives IdentifyActivity with "isgotopay"
    // true and the "unbinded_pay" transaction extra. Any other value returns null.
    private Intent getUnbindedIntent() {
        Intent intent = null;
        if ("0".equals(this.mPayGate.payPasswdSet)) {
            intent = new Intent(this, PayActivity.class);
        } else if ("1".equals(this.mPayGate.payPasswdSet)) {
            intent = new Intent(this, IdentifyActivity.class);
            intent.putExtra("isgotopay", true);
            intent.putExtra("transaction", "unbinded_pay");
        }
        return intent;
    }

    // Attaches the model and the receiver to the chosen intent; a null intent is reported as a
    // failure instead. The activity finishes in both cases.
    private void gotoPay(Intent intent) {
        if (intent != null) {
            intent.putExtra("data", this.mPayGate);
            intent.putExtra("key_receiver", this.mCallback);
            startActivity(intent);
        } else {
            sendCallBackOnFailure();
        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-connection dialog does not stop onCreate; the rest still runs, and the dialog's
        // button reports failure and finishes.
        if (!CommonUtil.isNetworkAvailable(this)) {
            CommonUtil.showConfirmDialog(this, ResourceUtils.getString(this, "up_no_connection"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoadingActivity.this.sendCallBackOnFailure();
                    LoadingActivity.this.finish();
                }
            });
        }
        this.mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            // Both may stay null if the extras are missing; the receiver is null-checked later in
            // sendCallBackOnFailure.
            this.mBundle = intent.getBundleExtra("data");
            this.mCallback = intent.getParcelableExtra("key_receiver");
        }
        setContentView(ResourceUtils.getLayoutId(this, "up_loading_activity"));
        this.mAnimationView = (ImageView) findViewById(ResourceUtils.getViewId(this, "circle"));
        this.mAnimation = AnimationUtils.loadAnimation(this, ResourceUtils.getAnimId(this, "up_loading_anim"));
        this.mAnimation.setInterpolator(new LinearInterpolator());
        this.mAnimationView.startAnimation(this.mAnimation);
        setTheme(ResourceUtils.getStyleId(this, "up_dialog_activity"));
        // Chooses one of four flows. A value not matched below, or the pay, registerFund or wxb
        // flow with a null bundle, starts no request and sends no message.
        String enter_from = intent.getStringExtra("enter_from");
        final Bundle bundle = this.mBundle;
        if ("pay".equals(enter_from)) {
            if (bundle != null) {
                StringBuffer url;
                final String merchantId = bundle.getString("key_merchant_id");
                this.trustP2PFlag = bundle.getString("key_trustp2pflag");
                String outOrderId = bundle.getString("key_out_order_id");
                final String userId = bundle.getString("key_user_id");
                String sign = bundle.getString("sign");
                // Values are appended as they are, with no URL encoding, and StringBuffer writes
                // "null" for a missing extra. For example, merchantId "M1" gives base +
                // "/pay/payGate?merchantId=M1&trustP2PFlag=…".
                url = new StringBuffer();
                url.append(Constants.getBaseUrl()).append("/pay/payGate").append("?");
                url.append("merchantId=").append(merchantId);
                url.append("&trustP2PFlag=").append(this.trustP2PFlag);
                url.append("&outOrderId=").append(outOrderId);
                url.append("&userId=").append(userId);
                url.append("&sign=").append(sign);
                postWithoutLoading(url.toString(), true, new ModelCallback() {
                    public void onFailure(BaseModel failModel) {
                        LoadingActivity.this.sendCallBackOnFailure();
                        LoadingActivity.this.finish();
                    }

                    // The merchant and user ids are written onto the model because the authGate
                    // request in invalidate() and the later screens read them from mPayGate.
                    public <T> void onModel(T response) {
                        LoadingActivity.this.mPayGate = (PayGateModel) response;
                        if (LoadingActivity.this.mPayGate != null) {
                            LoadingActivity.this.mPayGate.merchantId = merchantId;
                            LoadingActivity.this.mPayGate.userId = userId;
                        }
                        // Sent even when the response is null; invalidate() then reports the
                        // failure and finishes.
                        LoadingActivity.this.mHandler.sendEmptyMessage(MSG_PAYGATE);
                    }
                }, PayGateModel.class);
            }
        } else if ("registerFund".equals(enter_from)) {
            if (bundle != null) {
                StringBuffer url = new StringBuffer();
                url.append(Constants.getBaseUrl()).append("/fund/fundGate").append("?");
                url.append("userId=").append(bundle.getString("userId"));
                url.append("&merchantId=").append(bundle.getString("merchantId"));
                url.append("&realName=").append(bundle.getString("realName"));
                url.append("&cardType=").append(bundle.getString("certType"));
                url.append("&cardNo=").append(bundle.getString("cardNo"));
                url.append("&mobileNo=").append(bundle.getString("mobileNo"));
                url.append("&fundMerchantId=").append(bundle.getString("fundMerchantId"));
                url.append("&sign=").append(bundle.getString("sign"));
                postWithoutLoading(url.toString(), true, new ModelCallback() {
                    public void onFailure(BaseModel failModel) {
                        LoadingActivity.this.sendCallBackOnFailure();
                        LoadingActivity.this.finish();
                    }

                    // bundle is final so that this callback can read the fund ids from it after
                    // the request completes.
                    public <T> void onModel(T response) {
                        LoadingActivity.this.mPayGate = (PayGateModel) response;
                        if (LoadingActivity.this.mPayGate != null) {
                            LoadingActivity.this.mPayGate.merchantId = bundle.getString("merchantId");
                            LoadingActivity.this.mPayGate.fund_merchantId = bundle.getString("fundMerchantId");
                            LoadingActivity.this.mPayGate.userId = bundle.getString("userId");
                        }
                        LoadingActivity.this.mHandler.sendEmptyMessage(MSG_REGISTER_FUND);
                    }
                }, PayGateModel.class);
            }
        } else if ("validatePasswd".equals(enter_from)) {
            // No request is made for this flow; the three ids are copied straight from the
            // incoming bundle into a message, so it reaches the handler like the other flows.
            Message msg = new Message();
            Bundle data = new Bundle();
            if (data != null) {
                data.putString("userId", bundle.getString("userId"));
                data.putString("fundMerchantId", bundle.getString("fundMerchantId"));
                data.putString("merchantId", bundle.getString("merchantId"));
                msg.setData(data);
                msg.what = MSG_VALIDATE_PW;
                this.mHandler.sendMessage(msg);
            }
        } else if ("wxb".equals(enter_from) && bundle != null) {
            final String wxbMerchantId = bundle.getString("wxbMerchantId");
            final String fundCode = bundle.getString("wxbFundcode");
            final String merchantId = bundle.getString("key_merchant_id");
            final String userId = bundle.getString("key_user_id");
            StringBuffer url = new StringBuffer();
            url.append(Constants.getBaseUrl()).append("/wxb/wxbGate").append("?");
            url.append("merchantId=").append(merchantId);
            url.append("&userId=").append(userId);
            url.append("&wxbMerchantId=").append(wxbMerchantId);
            url.append("&fundCode=").append(fundCode);
            url.append("&productCode=").append(bundle.getString("wxbProductcode"));
            url.append("&cardType=").append(bundle.getString("key_card_type"));
            url.append("&cardNo=").append(bundle.getString("key_card_num"));
            url.append("&mobileNo=").append(bundle.getString("key_mobile_no"));
            url.append("&realName=").append(bundle.getString("key_real_name"));
            url.append("&sign=").append(bundle.getString("sign"));
            postWithoutLoading(url.toString(), true, new ModelCallback() {
                public void onFailure(BaseModel failModel) {
                    LoadingActivity.this.sendCallBackOnFailure();
                    LoadingActivity.this.finish();
                }

                // The request parameters, and the balance from the "wxbYue" extra, are copied onto
                // the model so that BaoHomePageActivity receives them with the "data" extra.
                public <T> void onModel(T response) {
                    LoadingActivity.this.mPayGate = (PayGateModel) response;
                    if (LoadingActivity.this.mPayGate != null) {
                        LoadingActivity.this.mPayGate.wxbMerchantId = wxbMerchantId;
                        LoadingActivity.this.mPayGate.merchantId = merchantId;
                        LoadingActivity.this.mPayGate.userId = userId;
                        LoadingActivity.this.mPayGate.fundCode = fundCode;
                        LoadingActivity.this.mPayGate.productCode = bundle.getString("wxbProductcode");
                        LoadingActivity.this.mPayGate.accountBalance = bundle.getString("wxbYue");
                    }
                    LoadingActivity.this.mHandler.sendEmptyMessage(MSG_WXB);
                }
            }, PayGateModel.class);
        }
    }

    // A null or empty card list goes to the unbound path. If the first card has status "02", a
    // dialog is shown and confirming it reports failure. Otherwise the first card's status selects
    // the bound path through getBindedIntent.
    final void gotoPreviousPay() {
        ArrayList<BankInfor> bankInfors = this.mPayGate.bankCards;
        if (bankInfors == null || bankInfors.size() <= 0) {
            gotoPay(getUnbindedIntent());
        } else if ("02".equals(bankInfors.get(0).getStatus())) {
            CommonUtil.showConfirmDialog(this.mContext, ResourceUtils.getString(this.mContext, "up_dialog_bill_handling"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoadingActivity.this.sendCallBackOnFailure();
                    LoadingActivity.this.finish();
                }
            });
        } else {
            gotoPay(getBindedIntent());
        }
    }

    // Returns true only when the model exists, its cardNo passes isValidIdCard, payPasswdSet is
    // "1", and neither isNeedVerifyPayPasswd nor isNeedVerify is "1". Every false branch has
    // already acted. For example, with payPasswdSet "0", InputPasswdActivity starts with
    // SET_PASSWORD. On RESULT_OK the flags become "1" and "0" and msgCode is replayed, so the
    // second pass skips both password branches.
    final boolean invalidate() {
        if (this.mPayGate == null) {
            sendCallBackOnFailure();
            finish();
        } else {
            String cardNo = this.mPayGate.cardNo;
            if (!CommonUtil.isValidIdCard(cardNo)) {
                invalidateIdInfo(cardNo);
            } else if (!"1".equals(this.mPayGate.payPasswdSet)) {
                Intent intent = new Intent(this.mContext, InputPasswdActivity.class);
                intent.putExtra("need_old_pw", false);
                intent.putExtra("data", this.mPayGate);
                intent.putExtra("key_receiver", this.mCallback);
                startActivityForResult(intent, SET_PASSWORD);
            } else if ("1".equals(this.mPayGate.isNeedVerifyPayPasswd)) {
                Intent intent = new Intent(this.mContext, IdentifyActivity.class);
                intent.putExtra("isgotopay", false);
                intent.putExtra("data", this.mPayGate);
                intent.putExtra("key_receiver", this.mCallback);
                startActivityForResult(intent, VERIFY_PASSWORD);
            } else if ("1".equals(this.mPayGate.isNeedVerify)) {
                StringBuffer url = new StringBuffer();
                url.append(VerifyConstants.getCurrUrl()).append("/auth/authGate").append("?");
                url.append("merchantId=").append(this.mPayGate.merchantId);
                url.append("&userId=").append(this.mPayGate.userId);
                postWithoutLoading(url.toString(), true, new ModelCallback() {
                    public void onFailure(BaseModel failModel) {
                        LoadingActivity.this.sendCallBackOnFailure();
                        LoadingActivity.this.finish();
                    }

                    public <T> void onModel(T response) {
                        Intent intent = new Intent(LoadingActivity.this.mContext, VerifyActivity.class);
                        intent.putExtra("authGate", (AuthGate) response);
                        intent.putExtra("payGate", LoadingActivity.this.mPayGate);
                        intent.putExtra("key_receiver", LoadingActivity.this.mCallback);
                        LoadingActivity.this.startActivity(intent);
                        LoadingActivity.this.finish();
                    }
                }, AuthGate.class);
            } else {
                return true;
            }
        }
        return false;
    }

    // A null number or one of exactly 18 characters shows "up_dialog_card_infor_2"; any other
    // length, such as 15, shows "up_dialog_card_infor". Clicking the dialog reports failure and
    // finishes.
    private void invalidateIdInfo(String cardNo) {
        TipsDialog dialog = new TipsDialog(this.mContext, ResourceUtils.getStyleId(this.mContext, "up_loading_dialog"));
        dialog.setTitle(ResourceUtils.getString(this.mContext, "up_dialog_tips_title"));
        if (cardNo == null || cardNo.length() == 18) {
            dialog.setContent(ResourceUtils.getString(this.mContext, "up_dialog_card_infor_2"));
        } else {
            dialog.setContent(ResourceUtils.getString(this.mContext, "up_dialog_card_infor"));
        }
        dialog.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadingActivity.this.sendCallBackOnFailure();
                LoadingActivity.this.finish();
            }
        });
        dialog.show();
    }

    // Sends result code -2 with a "respMsg" string taken from the resources; without a receiver it
    // only logs. It does not finish the activity, so callers call finish() themselves.
    final void sendCallBackOnFailure() {
        if (this.mCallback != null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("respMsg", ResourceUtils.getString(this, "up_callback_user_giveup_pay"));
            this.mCallback.send(-2, mBundle);
            return;
        }
        Logger.log("jdoe", "mCallback is  null");
    }

    // Starts the fund account screen with the model and receiver, then finishes, once invalidate()
    // has passed for the registerFund flow.
    protected void gotoFundOpen() {
        Intent intent = new Intent(this.mContext, FundOpenAccountActivity.class);
        intent.putExtra("data", this.mPayGate);
        intent.putExtra("key_receiver", this.mCallback);
        startActivity(intent);
        finish();
    }

    // Results that are not RESULT_OK, and unknown request codes, leave the activity open and send
    // no further message.
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("ouou", "onActivityResult:" + requestCode);
        // isNeedVerifyPayPasswd is cleared as well, so the replayed invalidate() does not ask for
        // the password that was just set.
        if (requestCode == SET_PASSWORD && resultCode == RESULT_OK) {
            this.mPayGate.payPasswdSet = "1";
            this.mPayGate.isNeedVerifyPayPasswd = "0";
            this.mHandler.sendEmptyMessage(this.msgCode);
        } else if (requestCode == VERIFY_PASSWORD && resultCode == RESULT_OK) {
            this.mPayGate.isNeedVerifyPayPasswd = "0";
            this.mHandler.sendEmptyMessage(this.msgCode);
        }
    }

    // The empty body ignores back presses; the activity closes only through its own finish()
    // calls.
    public void onBackPressed() {
    }

    // Consumes every touch event that reaches the activity.
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
