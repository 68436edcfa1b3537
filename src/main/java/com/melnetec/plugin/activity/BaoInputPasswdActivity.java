/*
 * Collects a six-digit pay password for a Bao transfer in or out, checks it with the server, and
 * on success posts the transfer itself. The custom keyboard types into the password field, and
 * PasswdInputListener sends the check once six digits are present. VerifyPasswdCallback reads the
 * verdict and either calls doTransaction or shows a retry, forgot-password or give-up dialog. Both
 * helpers are static nested classes that reach the activity's fields through an explicit
 * reference, and the direction, amount, model and receiver come from the intent and stay fixed for
 * the screen's life.
 */
package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.model.WXBSubscribe;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.MyKeyboardWindow;
import com.melnetec.plugin.views.OnPasswdInputListener;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 微小宝转入/转出密码：the pay password is checked, then the transfer is made.
 */
public class BaoInputPasswdActivity extends BaseActivity {
    Context mContext;
    boolean mIsTransferIn;
    String mAmount;
    PayGateModel mPayGate;
    ResultReceiver mCallback;
    SixPasswdFullScreenEditText mPassWd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_bao_input_pw_activity"));
        mContext = this;
        // A missing "transfer_in" extra defaults to a transfer in.
        mIsTransferIn = getIntent().getBooleanExtra("transfer_in", true);
        // The amount stays the caller's string and is used unchanged both in the label and in the
        // request's amount parameter.
        mAmount = getIntent().getStringExtra("amount");
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra(KEY_RECEIVER);

        mPassWd = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "passwd"));
        // TYPE_NULL keeps the system keyboard from editing the field, so digits come only through
        // the custom keyboard bound next.
        mPassWd.setInputType(InputType.TYPE_NULL);
        mPassWd.setOnPasswdInputListener(new PasswdInputListener(this));
        ((MyKeyboardWindow) findViewById(ResourceUtils.getId(this, "custom_keyboard"))).setInputEditText(mPassWd);
        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, mIsTransferIn ? "up_title_transfer_in" : "up_title_transfer_out"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Title back just finishes, with no result set and no cancel sent, returning to
                // whatever screen opened this one.
                finish();
            }
        });
        ((TextView) findViewById(ResourceUtils.getId(this, "amount"))).setText(mAmount + ResourceUtils.getString(this, "up_yuan"));
    }

    /** The transfer itself, once the password passed: in shows its timeline, out goes back with RESULT_OK. */
    final void doTransaction(final boolean transferIn) {
        // The endpoint depends on the direction; every parameter except the amount comes from
        // mPayGate, and all are appended as they are, without encoding.
        StringBuffer url = new StringBuffer();
        url.append(Constants.getBaseUrl()).append(transferIn ? "/wxb/wxbSubscribe" : "/wxb/wxbRedeem").append("?");
        url.append("merchantId=").append(mPayGate.merchantId);
        url.append("&userId=").append(mPayGate.userId);
        url.append("&wxbMerchantId=").append(mPayGate.wxbMerchantId);
        url.append("&fundCode=").append(mPayGate.fundCode);
        url.append("&productCode=").append(mPayGate.productCode);
        url.append("&amount=").append(mAmount);
        // The response class passed last must match the cast in onModel: WXBSubscribe for a
        // transfer in, and plain BaseModel for a transfer out, whose body is not read.
        post(url.toString(), true, new ModelCallback() {
            public void onFailure(BaseModel model) {
                closeProgressDialog();
                // Clearing the field means the next attempt needs all six digits again, which
                // re-triggers the password check.
                mPassWd.setInputText("");
            }

            public <T> void onModel(T model) {
                closeProgressDialog();
                // A transfer in continues to the detail screen with the WXBSubscribe reply and the
                // receiver; a transfer out only reports RESULT_OK to its caller.
                if (transferIn) {
                    Intent intent = new Intent(mContext, BaoResultDetailActivity.class);
                    intent.putExtra("subscribe", (WXBSubscribe) model);
                    intent.putExtra("data", mPayGate);
                    intent.putExtra(KEY_RECEIVER, mCallback);
                    startActivity(intent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                // Finishes in both branches, so this screen never stays beneath the result detail
                // or the caller.
                finish();
            }
        }, (Class<? extends BaseModel>) (transferIn ? WXBSubscribe.class : BaseModel.class));
    }

    /**
     * Sends the password for checking once six digits are typed.
     */
    static class PasswdInputListener implements OnPasswdInputListener {
        /**
         * Reference through which the listener reads the field and the model and sends the
         * request.
         */
        final BaoInputPasswdActivity activity;

        PasswdInputListener(BaoInputPasswdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTextChange() {
            String passwd = activity.mPassWd.getInputText();
            // Exact length six: shorter input sends nothing, and a new attempt starts only after a
            // failure path has cleared the field.
            if (passwd.length() == 6) {
                // Sends merchant, user and the typed digits; a new VerifyPasswdCallback is made
                // for each attempt, and its response is parsed as VerifyPayWd.
                activity.postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(activity.mPayGate.merchantId,
                        activity.mPayGate.userId, passwd), true, new VerifyPasswdCallback(this), VerifyPayWd.class, true);
            }
        }
    }

    /**
     * Callback for the pay-password check. Every UI change goes through outer.activity.
     */
    static class VerifyPasswdCallback extends ModelCallback {
        final PasswdInputListener outer;

        VerifyPasswdCallback(PasswdInputListener outer) {
            super();
            this.outer = outer;
        }

        @Override
        public void onFailure(BaseModel model) {
            this.outer.activity.closeProgressDialog();
            // Clears the typed password so a failed request never leaves old digits in the field.
            this.outer.activity.mPassWd.setInputText("");
        }

        @Override
        public <T> void onModel(T model) {
            // Every failing path below sets both message and showFetrieve before the dialog is
            // chosen at the end.
            String message;
            boolean showFetrieve;
            this.outer.activity.closeProgressDialog();
            VerifyPayWd payWd = (VerifyPayWd) model;
            // A null status fails both equals checks and falls into the failure handling.
            String status = payWd.getStatus();
            // Status "0" or "00" means the password passed. The transaction then starts in the
            // direction given by mIsTransferIn.
            if (("0".equals(status)) || ("00".equals(status))) {
                this.outer.activity.doTransaction(this.outer.activity.mIsTransferIn);
            } else {
                // The field is cleared before any dialog, so a retry starts empty.
                this.outer.activity.mPassWd.setInputText("");
                // Stays true only when tries remain; the other two branches switch to a
                // single-button dialog.
                showFetrieve = true;
                // Remaining tries are sumTimes minus errorTimes, e.g. 5 and 2 leaves 3. The message
                // shows that number and offers retry or forgot-password.
                if (Integer.valueOf(payWd.sumTimes) - Integer
                        .valueOf(payWd.errorTimes) > 0) {
                    message = String.format(ResourceUtils.getString(
                            this.outer.activity.mContext, "up_dialog_verify_pw_error"),
                            Integer.valueOf(payWd.sumTimes)
                                    - Integer.valueOf(payWd.errorTimes));
                } else if (Integer.valueOf(payWd.sumTimes) <= 0) {
                    // A sumTimes of zero or less gives no try count to show, so only a service-busy
                    // notice appears.
                    showFetrieve = false;
                    // Reached only when no tries remain, so a sumTimes of 0 with errorTimes 0
                    // lands here rather than in the exhausted branch, since 0 - 0 is not above 0
                    // and 0 <= 0.
                    message = ResourceUtils.getString(this.outer.activity.mContext,
                            "up_service_busy");
                } else {
                    // Tries are used up, e.g. 5 of 5. Only the limit is shown, and the sole button
                    // returns a result.
                    showFetrieve = false;
                    message = String.format(
                            ResourceUtils.getString(this.outer.activity.mContext,
                                    "up_dialog_verify_try_later"),
                            Integer.valueOf(payWd.sumTimes));
                }
                if (showFetrieve) {
                    // The first listener handles retry and the second forgot-password, matching
                    // the order in which the button labels are passed.
                    CommonUtil
                            .showConfirmCancelDialog(
                                    this.outer.activity.mContext,
                                    message,
                                    ResourceUtils.getString(this.outer.activity.mContext,
                                            "up_btn_retry"),
                                    ResourceUtils.getString(this.outer.activity.mContext,
                                            "up_btn_forget"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retry keeps the user on this screen with an empty
                                            // field; the next six digits send a fresh check.
                                            dialog.dismiss();
                                            outer.activity.mPassWd.setInputText("");
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The reset screen receives the same model and
                                            // receiver, so a result it sends reaches the original
                                            // caller's receiver.
                                            Intent intent = new Intent(outer.activity.mContext,
                                                    ForgetPayPasswdActivity.class);
                                            intent.putExtra("data", outer.activity.mPayGate);
                                            intent.putExtra("key_receiver", outer.activity.mCallback);
                                            outer.activity.startActivity(intent);
                                            // Finishing here takes this screen off the back stack, so
                                            // going back from the reset screen does not land on it.
                                            outer.activity.finish();
                                        }
                                    });
                } else {
                    CommonUtil.showConfirmDialog(this.outer.activity.mContext, message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After dismissing, the flow ends with a cancel result through
                                    // the caller's receiver instead of another try.
                                    dialog.dismiss();
                                    CommonUtil.sendCancelResult(outer.activity.mCallback,
                                            outer.activity.mContext);
                                }
                            });
                }
            }
        }
    }
}
