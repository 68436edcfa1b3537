/*
 * Finishes the forgot-password flow with an SMS code. onCreate reads the PayGateModel, the
 * receiver, the phone number, the card number and the use_binded_card flag from the intent, and
 * shows the masked phone number. The next button posts the identity data and the code to
 * /pay/resetPayPasswd. On success, a dialog reports the reset; its button sets RESULT_OK and sends
 * the cancel result through mCallback.
 */
package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

/**
 * 找回支付密码：the SMS code sent to the user's phone confirms the identity checked on the screen
 * before, and the gateway clears the pay password; the next payment asks for a new one.
 */
public class PostCodeActivity extends BaseActivity {
    Context mContext;
    PayGateModel mPayGate;
    ResultReceiver mCallback;
    EditText mYzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_post_code_activity"));
        mContext = this;
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");
        // mobileNo may be absent, so the masking below checks it for null first.
        final String mobileNo = getIntent().getStringExtra("key_mobile_no");
        final String cardNum = getIntent().getStringExtra("key_card_num");
        final boolean useBindedCard = getIntent().getBooleanExtra("use_binded_card", false);

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_forget_pay_pw"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        String tip = ResourceUtils.getString(this, "up_input_phone_num");
        // Masked only at exactly 11 characters; for example, 12345678901 shows as 123****8901.
        if (mobileNo != null && mobileNo.length() == 11) {
            tip += mobileNo.substring(0, 3) + "****" + mobileNo.substring(7);
        }
        ((TextView) findViewById(ResourceUtils.getId(this, "phone_number"))).setText(
                tip + ResourceUtils.getString(this, "up_received_msg_code"));
        mYzm = (EditText) findViewById(ResourceUtils.getId(this, "edit_code"));

        findViewById(ResourceUtils.getId(this, "next_btn")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String code = mYzm.getText().toString();
                // Exactly six characters are required before any request is sent.
                if (code.length() != 6) {
                    UcfToast.makeText(mContext, ResourceUtils.getString(mContext, "up_validate_sms_code")).show();
                    return;
                }
                StringBuffer url = new StringBuffer();
                url.append(Constants.getBaseUrl()).append("/pay/resetPayPasswd").append("?");
                url.append("merchantId=").append(mPayGate.merchantId);
                url.append("&userId=").append(mPayGate.userId);
                url.append("&mobileNo=").append(mobileNo);
                // accountNo is added only when use_binded_card is true. realName and cardNo always
                // come from the PayGateModel.
                if (useBindedCard) {
                    url.append("&accountNo=").append(cardNum);
                }
                url.append("&realName=").append(mPayGate.realName);
                url.append("&cardNo=").append(mPayGate.cardNo);
                url.append("&smsCode=").append(code);
                post(url.toString(), true, new ModelCallback() {
                    public void onFailure(BaseModel model) {
                        closeProgressDialog();
                        // A failure clears the typed code so a new one can be entered.
                        mYzm.setText("");
                    }

                    public <T> void onModel(T model) {
                        closeProgressDialog();
                        CommonUtil.showConfirmDialog(mContext, ResourceUtils.getString(mContext,
                                "up_dialog_update_paywd_success"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The same button sets RESULT_OK for a caller waiting on a result
                                // and also reports to the host's receiver.
                                setResult(Activity.RESULT_OK);
                                CommonUtil.sendCancelResult(mCallback, mContext);
                            }
                        });
                    }
                }, BaseModel.class);
            }
        });
    }
}
