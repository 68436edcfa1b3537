/*
 * Asks for the six-digit pay password and checks it with the gateway before the flow goes on.
 * onCreate reads the intent extras: isgotopay, the PayGateModel under "data" and the
 * ResultReceiver under "key_receiver". It also wires the title's back button and the custom
 * keyboard to the single six-digit field. Each keystroke reaches PasswdInputListener, which posts
 * a verify request once six digits are present. VerifyPasswdCallback then either moves on to
 * PayActivity, returns RESULT_OK, or shows a retry, forget or give-up dialog. The listener and
 * callback reach the activity's fields through the references they hold, so onCreate must set
 * those fields before any input arrives.
 */
package com.melnetec.plugin.activity;

import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.callback.ModelCallback;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;
import android.view.View;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.MyKeyboardWindow;
import com.melnetec.plugin.views.OnPasswdInputListener;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 验证支付密码：before paying with a new card (isgotopay: then on to PayActivity), or when the
 * gate asks for it (the result goes back to LoadingActivity).
 */
public class IdentifyActivity extends BaseActivity {
    /**
     * Read once from the intent. After a correct password it decides between opening PayActivity
     * and answering the caller.
     */
    boolean isgotopay;
    Context mContext;
    /**
     * Gateway data carried on to the next screens. Its merchantId and userId go into the verify
     * request.
     */
    PayGateModel mPayGate;
    /**
     * Receiver for results to the host. It is handed on to every screen this one opens and is used
     * for the cancel result.
     */
    ResultReceiver mCallback;
    SixPasswdFullScreenEditText mPayEditSix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_identify_activity"));
        mContext = this;
        // Defaults to false when the extra is absent, so the screen answers its caller unless it
        // is told to go on to payment.
        isgotopay = getIntent().getBooleanExtra("isgotopay", false);
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_input_passwd"));
        titleView.setLeftClickListener(new BackClickListener(this));

        mPayEditSix = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "passwd"));
        // TYPE_NULL keeps the system keyboard from editing the field, so digits come only from the
        // MyKeyboardWindow bound below.
        mPayEditSix.setInputType(InputType.TYPE_NULL);
        mPayEditSix.setOnPasswdInputListener(new PasswdInputListener(this));
        MyKeyboardWindow keyboard = (MyKeyboardWindow) findViewById(ResourceUtils.getId(this, "custom_keyboard"));
        // Keys on the custom keyboard go into mPayEditSix, whose changes fire PasswdInputListener.
        keyboard.setInputEditText(mPayEditSix);
    }

    /**
     * Shared by the title's back button and the system back key. The confirm button gives the flow
     * up through sendCancelResult with mCallback; the cancel button only closes the dialog and
     * keeps the screen.
     */
    final void backBtnPressed() {
        CommonUtil.showConfirmCancelDialog(mContext, ResourceUtils.getString(mContext, "up_cancel_pay"), null, null,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CommonUtil.sendCancelResult(mCallback, mContext);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key always goes through the confirm
        // dialog instead of closing the screen directly.
        backBtnPressed();
    }

    static class BackClickListener implements View.OnClickListener {
        final IdentifyActivity mActivity;

        BackClickListener(IdentifyActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.backBtnPressed();
        }
    }

    /**
     * Sends the password for checking once six digits are typed.
     */
    static class PasswdInputListener implements OnPasswdInputListener {
        final IdentifyActivity mActivity;

        PasswdInputListener(IdentifyActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onTextChange() {
            String passwd = mActivity.mPayEditSix.getInputText();
            // Runs on every change, but only an exact length of 6 sends a request, so deletions
            // and shorter input do nothing. Each time a sixth digit is reached, a new request goes
            // out.
            if (passwd.length() == 6) {
                // The plain digits go to PayRequestUtil.buildVerifyPasswdRequest. The reply is
                // parsed as VerifyPayWd and delivered to VerifyPasswdCallback.
                mActivity.postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(mActivity.mPayGate.merchantId,
                        mActivity.mPayGate.userId, passwd), true, new VerifyPasswdCallback(this), VerifyPayWd.class, true);
            }
        }
    }

    /**
     * Handles the pay-password verification reply for IdentifyActivity. On success it either continues
     * to payment or returns RESULT_OK to the caller.
     */
    static class VerifyPasswdCallback extends ModelCallback {
        final PasswdInputListener mParent;

        VerifyPasswdCallback(PasswdInputListener parent) {
            mParent = parent;
        }

        @Override
        public <T> void onModel(T model) {
            // The progress dialog is closed first on every reply, whatever the status.
            mParent.mActivity.closeProgressDialog();
            VerifyPayWd result = (VerifyPayWd) model;
            String status = result.getStatus();
            // Both "0" and "00" count as success. Any other status, including null, takes the
            // error branch.
            if ("0".equals(status) || "00".equals(status)) {
                // With isgotopay, PayActivity is opened with the flag stored under BindedPayActivity's
                // simple name. Otherwise the intent is only result data for the caller.
                if (mParent.mActivity.isgotopay) {
                    Intent i = new Intent(mParent.mActivity.mContext,
                            PayActivity.class);
                    i.putExtra(BindedPayActivity.class.getSimpleName(),
                            mParent.mActivity.isgotopay);
                    i.putExtra("data", mParent.mActivity.mPayGate);
                    i.putExtra("key_receiver",
                            mParent.mActivity.mCallback);
                    mParent.mActivity.startActivity(i);
                    // finish follows startActivity, so going back from PayActivity does not return
                    // to this password screen.
                    mParent.mActivity.finish();
                } else {
                    Intent intent = new Intent(mParent.mActivity.mContext,
                            LoadingActivity.class);
                    // finish right after setResult delivers RESULT_OK to the activity that started
                    // this one.
                    mParent.mActivity.setResult(Activity.RESULT_OK, intent);
                    mParent.mActivity.finish();
                }
            } else {
                String msg;
                // Starts true. Only the two out-of-tries branches clear it, which swaps the
                // retry/forget dialog for a single confirm that cancels the flow.
                boolean showForgetBtn = true;
                // Branch order: tries left give the retry dialog. A sumTimes of exactly "0" gives the
                // busy text; any other value gives try-later. For example, "5" and "5" show try-later
                // with 5.
                if (Integer.valueOf(result.sumTimes)
                        - Integer.valueOf(result.errorTimes) > 0) {// 大于0说明还可以重试
                    // Tries left is sumTimes minus errorTimes. For example, sumTimes "5" and
                    // errorTimes "2" put 3 into the up_dialog_verify_pw_error text.
                    msg = String.format(
                            ResourceUtils.getString(
                                    mParent.mActivity.mContext,
                                    "up_dialog_verify_pw_error"),
                            Integer.valueOf(result.sumTimes)
                                    - Integer.valueOf(result.errorTimes));
                } else if ("0".equals(result.sumTimes)) {
                    showForgetBtn = false;
                    msg = ResourceUtils.getString(mParent.mActivity.mContext,
                            "up_service_busy");
                } else {
                    showForgetBtn = false;
                    msg = String.format(ResourceUtils.getString(
                            mParent.mActivity.mContext,
                            "up_dialog_verify_try_later"), Integer.valueOf(result.sumTimes));
                }
                // With tries left, the user may retry or go to the forgot-password screen.
                // Otherwise the dialog offers only a button that ends the flow.
                if (showForgetBtn) {
                    CommonUtil.showConfirmCancelDialog(
                            mParent.mActivity.mContext,
                            msg,
                            ResourceUtils.getString(mParent.mActivity.mContext,
                                    "up_btn_retry"),
                            ResourceUtils.getString(mParent.mActivity.mContext,
                                    "up_btn_forget"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // Retry only clears the six-digit field.
                                    mParent.mActivity.mPayEditSix.setInputText("");
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {

                                    // Forget goes straight to ForgetPayPasswdActivity with the current
                                    // mPayGate, with no card lookup, and closes this screen.
                                    Intent intent;
                                    intent = new Intent(mParent.mActivity.mContext,
                                            ForgetPayPasswdActivity.class);
                                    intent.putExtra("data",
                                            mParent.mActivity.mPayGate);
                                    intent.putExtra("key_receiver",
                                            mParent.mActivity.mCallback);
                                    mParent.mActivity.startActivity(intent);
                                    mParent.mActivity.finish();
                                }
                            });
                } else {
                    // Out of tries, dismissing the dialog sends the cancel result through
                    // mCallback, so no further attempt is offered on this screen.
                    CommonUtil.showConfirmDialog(mParent.mActivity.mContext, msg,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    CommonUtil
                                            .sendCancelResult(
                                                    mParent.mActivity.mCallback,
                                                    mParent.mActivity.mContext);
                                }
                            });
                }
            }
        }

        @Override
        public void onFailure(BaseModel errorModel) {
            // Transport failures only close the progress dialog; the entered digits stay.
            mParent.mActivity.closeProgressDialog();
        }
    }
}
