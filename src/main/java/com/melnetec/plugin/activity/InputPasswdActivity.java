/*
 * Runs the set-password or change-password flow on one screen as up to three steps: old password,
 * new password, confirm. mNeedOldPw from the intent decides whether the old step comes first. Each
 * step's six-digit field has its own listener, and the custom keyboard is moved from field to
 * field as the three layout views are shown and hidden. VerifyOldPasswdCallback checks the old
 * password with the gateway. The new password must differ from the old field's text and be typed
 * twice the same before ConfirmPasswdInputListener posts it to /pay/setPayPasswd. The old field
 * keeps its text to the end because the new-password check and the final request both read it.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.MyKeyboardWindow;
import com.melnetec.plugin.views.OnPasswdInputListener;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 设置/修改支付密码：the old password when need_old_pw (checked first), then the new one twice.
 */
public class InputPasswdActivity extends BaseActivity {
    Context mContext;
    PayGateModel mPayGate;
    ResultReceiver mCallback;
    /**
     * Read from "need_old_pw": true when changing a password, false when setting one. It drives
     * the title, which step shows first and whether oldPasswd is sent.
     */
    boolean mNeedOldPw;
    UcfTitleView titleView;
    /**
     * Only one of these three step layouts is visible at a time; the listeners switch between
     * them.
     */
    View mOldView;
    View mNewView;
    View mConfirmView;
    SixPasswdFullScreenEditText mOldEditSix;
    SixPasswdFullScreenEditText mNewEditSix;
    SixPasswdFullScreenEditText mConfirmEditSix;
    /**
     * Kept as a field because the listeners rebind it to whichever field belongs to the current
     * step.
     */
    MyKeyboardWindow mKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_input_passwd_activity"));
        mContext = this;
        mNeedOldPw = getIntent().getBooleanExtra("need_old_pw", false);
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");

        titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, mNeedOldPw ? "up_title_change_pay_pw" : "up_title_set_pay_pw"));
        titleView.setLeftClickListener(new BackClickListener(this));

        mOldView = findViewById(ResourceUtils.getId(this, "old_layout"));
        mNewView = findViewById(ResourceUtils.getId(this, "new_layout"));
        mConfirmView = findViewById(ResourceUtils.getId(this, "confirm_layout"));
        mOldEditSix = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "old_passwd"));
        mNewEditSix = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "new_passwd"));
        mConfirmEditSix = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "confirm_passwd"));
        // All three fields take input only from the custom keyboard.
        mOldEditSix.setInputType(InputType.TYPE_NULL);
        mNewEditSix.setInputType(InputType.TYPE_NULL);
        mConfirmEditSix.setInputType(InputType.TYPE_NULL);
        mOldEditSix.setOnPasswdInputListener(new OldPasswdInputListener(this));
        mNewEditSix.setOnPasswdInputListener(new NewPasswdInputListener(this));
        mConfirmEditSix.setOnPasswdInputListener(new ConfirmPasswdInputListener(this));
        mKeyboard = (MyKeyboardWindow) findViewById(ResourceUtils.getId(this, "custom_keyboard"));

        // Starting state: the old step when changing, otherwise straight to the new step. Confirm
        // stays hidden until a new password has been typed.
        mOldView.setVisibility(mNeedOldPw ? View.VISIBLE : View.GONE);
        mNewView.setVisibility(mNeedOldPw ? View.GONE : View.VISIBLE);
        mConfirmView.setVisibility(View.GONE);
        mKeyboard.setInputEditText(mNeedOldPw ? mOldEditSix : mNewEditSix);

        TextView agreement = (TextView) findViewById(ResourceUtils.getId(this, "agreement"));
        String text = agreement.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The click span starts at index 2, so the first two characters of the agreement text stay
        // plain and the rest opens the protocol page.
        builder.setSpan(new ClickSpan(new ProtocolClickListener(this)), 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the TextView pass taps on to the ClickSpan.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(builder);
    }

    @Override
    public void onBackPressed() {
        // The back key is routed through the title's left button, so it shows the same confirm
        // dialog as BackClickListener.
        titleView.findViewById(ResourceUtils.getId(this, "left_btn")).performClick();
    }

    static class ProtocolClickListener implements ClickSpan.onSpanClickListener {
        final InputPasswdActivity activity;

        ProtocolClickListener(InputPasswdActivity activity) {
            this.activity = activity;
        }

        public void onSpanClick() {
            Intent intent = new Intent(this.activity, WebAppActivity.class);
            // The protocol page is built from the base URL and shown in WebAppActivity under its
            // own title.
            intent.putExtra("url", Constants.getBaseUrl() + "/user_protocol.jsp");
            intent.putExtra("title", ResourceUtils.getString(this.activity, "up_title_user_protocol"));
            this.activity.startActivity(intent);
        }
    }

    /**
     * Back: asks, then gives the flow up.
     */
    static class BackClickListener implements View.OnClickListener {
        final InputPasswdActivity activity;

        BackClickListener(InputPasswdActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            // The message depends on the mode: the reset text when changing, the set text
            // otherwise. Cancelling keeps the user on the current step.
            CommonUtil.showConfirmCancelDialog(activity.mContext, ResourceUtils.getString(activity.mContext,
                    activity.mNeedOldPw ? "up_cancel_reset_pw" : "up_cancel_set_pw"), null, null,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CommonUtil.sendCancelResult(activity.mCallback, activity.mContext);
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * The old password typed: checked before the new one is asked for.
     */
    static class OldPasswdInputListener implements OnPasswdInputListener {
        final InputPasswdActivity activity;

        OldPasswdInputListener(InputPasswdActivity activity) {
            this.activity = activity;
        }

        public void onTextChange() {
            String passwd = activity.mOldEditSix.getInputText();
            // A request goes out only when the sixth digit arrives, as in the other fields.
            if (passwd.length() == 6) {
                activity.postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(activity.mPayGate.merchantId,
                        activity.mPayGate.userId, passwd), true, new VerifyOldPasswdCallback(this), VerifyPayWd.class, true);
            }
        }
    }

    /**
     * Handles the old-password check. Success moves on to the new-password step; any other status
     * shows a dialog and clears the old field.
     */
    static class VerifyOldPasswdCallback extends ModelCallback {
        final OldPasswdInputListener listener;

        VerifyOldPasswdCallback(OldPasswdInputListener listener) {
            this.listener = listener;
        }

        public void onFailure(BaseModel failModel) {
            this.listener.activity.closeProgressDialog();
        }

        public <T> void onModel(T response) {
            boolean hasTriesLeft = true;
            this.listener.activity.closeProgressDialog();
            String message;
            VerifyPayWd model = (VerifyPayWd) response;
            // A status of "0" or "00" means the old password is right.
            if (model.getStatus().equals("0") || model.getStatus().equals("00")) {
                this.listener.activity.mOldView.setVisibility(View.GONE);
                this.listener.activity.mNewView.setVisibility(View.VISIBLE);
                // postInvalidate redraws the field that has just become visible. The title changes
                // to the set-password text because the remaining steps are the same as when
                // setting.
                this.listener.activity.mNewEditSix.postInvalidate();
                this.listener.activity.mKeyboard.setInputEditText(this.listener.activity.mNewEditSix);
                this.listener.activity.titleView.setTitle(ResourceUtils.getString(this.listener.activity.mContext, "up_title_set_pay_pw"));
                return;
            }
            // Branch order: tries left first, then any positive sumTimes gives try-later, and zero
            // or less gives busy. For example, sumTimes 5 with errorTimes 5 leaves 0 tries, and 5
            // > 0 gives try-later with 5. A sumTimes of 0 gives the busy text.
            if (Integer.valueOf(model.sumTimes) - Integer.valueOf(model.errorTimes) > 0) {
                message = String.format(ResourceUtils.getString(this.listener.activity.mContext, "up_dialog_verify_pw_error"), Integer.valueOf(model.sumTimes) - Integer.valueOf(model.errorTimes));
            } else if (Integer.valueOf(model.sumTimes) > 0) {
                message = String.format(ResourceUtils.getString(this.listener.activity.mContext, "up_dialog_verify_try_later"), Integer.valueOf(model.sumTimes));
                hasTriesLeft = false;
            } else {
                message = ResourceUtils.getString(this.listener.activity.mContext, "up_service_busy");
                hasTriesLeft = false;
            }
            // Copied to a final local so the anonymous dialog listener can read it.
            final boolean finalTempLeftTimes = hasTriesLeft;
            CommonUtil.showConfirmDialog(this.listener.activity.mContext, message, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The old field is always cleared. When no tries are left, the flow is also
                    // cancelled through mCallback.
                    VerifyOldPasswdCallback.this.listener.activity.mOldEditSix.setInputText("");
                    if (!finalTempLeftTimes) {
                        CommonUtil.sendCancelResult(VerifyOldPasswdCallback.this.listener.activity.mCallback, VerifyOldPasswdCallback.this.listener.activity.mContext);
                    }
                }
            });
        }
    }

    /**
     * Moves from the new step to the confirm step once six digits are typed.
     */
    static class NewPasswdInputListener implements OnPasswdInputListener {
        final InputPasswdActivity activity;

        NewPasswdInputListener(InputPasswdActivity activity) {
            this.activity = activity;
        }

        public void onTextChange() {
            if (this.activity.mNewEditSix.getInputText().length() == 6) {
                // Compared with the old field's text, so a change cannot keep the same password.
                // The dialog clears only the new field and stays on this step.
                if (this.activity.mNewEditSix.getInputText().equals(this.activity.mOldEditSix.getInputText())) {
                    CommonUtil.showConfirmDialog(this.activity.mContext, ResourceUtils.getString(this.activity.mContext, "up_different_pw"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            NewPasswdInputListener.this.activity.mNewEditSix.setInputText("");
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                // The confirm field takes over the keyboard. The new field keeps its text for the
                // match check in ConfirmPasswdInputListener.
                this.activity.mNewView.setVisibility(View.GONE);
                this.activity.mConfirmView.setVisibility(View.VISIBLE);
                this.activity.mKeyboard.setInputEditText(this.activity.mConfirmEditSix);
            }
        }
    }

    /**
     * The new password confirmed: it must match, then it is set. Started for a result (by
     * LoadingActivity) the screen answers RESULT_OK; otherwise the host hears of the change.
     */
    static class ConfirmPasswdInputListener implements OnPasswdInputListener {
        final InputPasswdActivity activity;

        ConfirmPasswdInputListener(InputPasswdActivity activity) {
            this.activity = activity;
        }

        public void onTextChange() {
            // Nothing happens until exactly six digits are in the confirm field.
            if (activity.mConfirmEditSix.getInputText().length() != 6) {
                return;
            }
            // On a mismatch the dialog's button sends the user back to type the new password again
            // from scratch.
            if (!activity.mConfirmEditSix.getInputText().equals(activity.mNewEditSix.getInputText())) {
                CommonUtil.showConfirmDialog(activity.mContext, ResourceUtils.getString(activity.mContext, "up_inconsistent_pw"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                backToNewPasswd();
                            }
                        });
                return;
            }
            // Builds the request as a query string. Both passwords go through
            // CommonUtil.encryptWithPublicKey before being appended, and oldPasswd is added only
            // in change mode.
            StringBuffer url = new StringBuffer();
            url.append(Constants.getBaseUrl()).append("/pay/setPayPasswd").append("?");
            url.append("merchantId=").append(activity.mPayGate.merchantId);
            url.append("&userId=").append(activity.mPayGate.userId);
            url.append("&passwd=").append(CommonUtil.encryptWithPublicKey(activity.mNewEditSix.getInputText()));
            if (activity.mNeedOldPw) {
                url.append("&oldPasswd=").append(CommonUtil.encryptWithPublicKey(activity.mOldEditSix.getInputText()));
            }
            // On failure, backToNewPasswd clears both the new and confirm fields and shows the new
            // step again. The old password stays, since it has already been verified.
            activity.post(url.toString(), true, new ModelCallback() {
                public void onFailure(BaseModel model) {
                    activity.closeProgressDialog();
                    backToNewPasswd();
                }

                public <T> void onModel(T model) {
                    activity.closeProgressDialog();
                    // getCallingActivity is non-null only when this screen was started for a
                    // result. The other branch does not call finish itself; it sends the exit
                    // broadcast and then informs the receiver if there is one.
                    if (activity.getCallingActivity() != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        CommonUtil.sendExitBroadcast(activity.mContext);
                        if (activity.mCallback != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("respMsg", ResourceUtils.getString(activity.mContext,
                                    "up_callback_user_update_passwd_success"));
                            // Sent with result code 0 and the success text under "respMsg". This
                            // is skipped when no receiver was passed.
                            activity.mCallback.send(0, bundle);
                        }
                    }
                }
            }, BaseModel.class);
        }

        /**
         * Returns to the new-password step and clears both the new and confirm fields, so the new
         * password must be typed twice again. The old field and its verification are kept.
         */
        final void backToNewPasswd() {
            activity.mNewEditSix.setInputText("");
            activity.mConfirmEditSix.setInputText("");
            activity.mConfirmView.setVisibility(View.GONE);
            activity.mNewView.setVisibility(View.VISIBLE);
            activity.mKeyboard.setInputEditText(activity.mNewEditSix);
        }
    }
}
