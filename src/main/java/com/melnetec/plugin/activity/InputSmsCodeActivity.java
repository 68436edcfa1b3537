/*
 * Confirms a new-card payment with an SMS code. onCreate shows the masked phone number and the
 * bank name from the PayGateModel. It sets up a get-code button that asks the gateway to send the
 * SMS, and a pay button that sends the code with the payment request. The pay reply is parsed as
 * PaySuccessModel and passed to CommonUtil.showPayResult together with mCallback for the host.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.PaySuccessModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

/**
 * 新卡支付：the SMS code sent to the card's phone confirms the payment.
 */
public class InputSmsCodeActivity extends BaseActivity {
    Context mContext;
    PayGateModel mPayGate;
    ResultReceiver mCallback;
    EditText mYzm;
    /**
     * Incremented before each pay request, so the first attempt sends 1, the second 2, and so on.
     * It is reset only when a new activity instance is created.
     */
    int mPaySequence = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_input_sms_code_activity"));
        mContext = this;
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_input_vali_info"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back just closes this screen; unlike the password screens, no cancel result is
                // sent.
                finish();
            }
        });
        // A null mobileNo becomes an empty string, so the length check below needs no null test.
        String mobileNo = mPayGate.mobileNo == null ? "" : mPayGate.mobileNo;
        String tip = ResourceUtils.getString(this, "up_input_phone_num");
        // Only an 11-character number is masked and shown; for example, 12345678901 becomes
        // 123****8901. Any other length leaves the number out of the tip.
        if (mobileNo.length() == 11) {
            tip += mobileNo.substring(0, 3) + "****" + mobileNo.substring(7);
        }
        ((TextView) findViewById(ResourceUtils.getId(this, "phone_number"))).setText(
                tip + ResourceUtils.getString(this, "up_received_msg_code"));
        ((TextView) findViewById(ResourceUtils.getId(this, "bank_name"))).setText(mPayGate.localBankName);
        mYzm = (EditText) findViewById(ResourceUtils.getId(this, "edit_code"));

        findViewById(ResourceUtils.getId(this, "button_get")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StringBuffer url = new StringBuffer();
                url.append(Constants.getBaseUrl()).append("/sms/sendSMS");
                url.append("?merchantId=").append(mPayGate.merchantId);
                url.append("&mobileNo=").append(mPayGate.mobileNo);
                // The reply is not read; both outcomes only close the progress dialog.
                post(url.toString(), true, new ModelCallback() {
                    public void onFailure(BaseModel model) {
                        closeProgressDialog();
                    }

                    public <T> void onModel(T model) {
                        closeProgressDialog();
                    }
                }, BaseModel.class);
            }
        });

        findViewById(ResourceUtils.getId(this, "pay_btn")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String code = mYzm.getText().toString();
                // The code must be exactly 6 characters. Otherwise a toast is shown and nothing is
                // sent.
                if (code.length() != 6) {
                    UcfToast.makeText(mContext, ResourceUtils.getString(mContext, "up_validate_sms_code")).show();
                    return;
                }
                mPaySequence += 1;
                // The three card fields are null here. The request is built from the gateway data,
                // the sequence number, the SMS code and the amount.
                postIgnorStatus(PayRequestUtil.buildPayRequest(mPayGate, null, null, null, mPaySequence, code,
                        mPayGate.amount), true, new ModelCallback() {
                    public void onFailure(BaseModel model) {
                        closeProgressDialog();
                    }

                    public <T> void onModel(T model) {
                        closeProgressDialog();
                        PaySuccessModel result = (PaySuccessModel) model;
                        CommonUtil.showPayResult(mPayGate.amount, mPayGate.payDoneTime, mContext, mPayGate.isOverPay,
                                result.getRespMsg(), result.getStatus(), result.limitMsg, mCallback);
                    }
                }, PaySuccessModel.class, true);
            }
        });
    }
}
