/*
 * Collects a card number, phone number and SMS code and submits them for fast-pay verification.
 * onCreate picks the card: the model's fast-pay card, else its first bound card; only when neither
 * has a number is the card field shown for typing, and accountNo() returns whichever applies.
 * sendSms asks the gateway to text a code and verify submits it, guarded by the next-button flag
 * so only one verification is in flight. The model and the receiver come from the data and
 * key_receiver extras, and both requests use them.
 */
package com.melnetec.plugin.verify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.model.FastPayModel;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.verify.utils.VerifyConstants;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

/**
 * Fast-pay verification: the card (the gateway's fast-pay card, else the first bound card, else typed), the bank's
 * phone number and the SMS code the gateway sends to it. The gateway's answer ("00" passed, "01" failed, "02" in
 * process) is shown by FastPayResultActivity; a pass is also sent to the caller's receiver.
 */
public class FastPayVerifyActivity extends BaseActivity {
    /**
     * Its merchantId, userId and card fields feed both requests, and it is passed on to the result
     * screen.
     */
    FastPayModel mModel;
    /**
     * May be null; a pass is then only shown, not reported.
     */
    ResultReceiver mCallback;
    EditText mCardEdit;
    EditText mPhoneEdit;
    EditText mCodeEdit;
    /**
     * The card number chosen in onCreate; it stays empty when the user must type one.
     */
    String mAccountNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "rz_fast_pay_verify_activity"));
        mModel = (FastPayModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");

        UcfTitleView title = (UcfTitleView) findViewById(ResourceUtils.getViewId(this, "title"));
        title.setTitle(ResourceUtils.getString(this, "rz_title_fast_pay_verify"));
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAccountNo = mModel.fastPayAccountNo;
        String bankCode = mModel.fastPayBankId;
        String bankName = mModel.fastPayBankName;
        // The bound card replaces number, code and name together, and only when the fast-pay
        // number is empty.
        if (CommonUtils.isEmpty(mAccountNo) && mModel.bankCards.size() > 0) {
            mAccountNo = mModel.bankCards.get(0).getCardNo();
            bankCode = mModel.bankCards.get(0).getBankCode();
            bankName = mModel.bankCards.get(0).getBankName();
        }
        mCardEdit = (EditText) findViewById(ResourceUtils.getViewId(this, "card_number_edittext"));
        TextView bankView = (TextView) findViewById(ResourceUtils.getViewId(this, "bank_name"));
        ImageView logoView = (ImageView) findViewById(ResourceUtils.getViewId(this, "banklogo"));
        // With no number, the card field is shown and the bank line hidden; otherwise the reverse.
        if (CommonUtils.isEmpty(mAccountNo)) {
            bankView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        } else {
            mCardEdit.setVisibility(View.GONE);
            // Shows only the last four digits, e.g. 1234567890123456 gives 3456; a number of four
            // or fewer characters is shown whole.
            String tail = mAccountNo.length() > 4 ? mAccountNo.substring(mAccountNo.length() - 4) : mAccountNo;
            bankView.setText((bankName == null ? "" : bankName) + " " + ResourceUtils.getString(this, "rz_fund_weihao")
                    + tail);
            logoView.setImageResource(CommonUtils.getBankLogo(this, bankCode));
        }
        mPhoneEdit = (EditText) findViewById(ResourceUtils.getViewId(this, "phone_number_edittext"));
        // Prefilled with the model's phone number but still editable.
        mPhoneEdit.setText(mModel.mobileNo);
        mCodeEdit = (EditText) findViewById(ResourceUtils.getViewId(this, "edit_code"));

        findViewById(ResourceUtils.getViewId(this, "button_get")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        findViewById(ResourceUtils.getViewId(this, "next")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    final String accountNo() {
        // Visibility decides the source, matching what onCreate showed. Spaces are stripped from
        // typed text, so "1234 5678 9012 3" counts as 13 characters.
        return mCardEdit.getVisibility() == View.VISIBLE ? mCardEdit.getText().toString().replace(" ", "") : mAccountNo;
    }

    final void sendSms() {
        // Only the length is checked, 13 to 20 characters; the characters themselves are not.
        if (accountNo().length() < 13 || accountNo().length() > 20) {
            UcfToast.makeText(this, ResourceUtils.getString(this, "rz_validate_bank_no_length")).show();
            return;
        }
        // Exactly 11 characters are required; the content is not checked.
        if (mPhoneEdit.getText().length() != 11) {
            UcfToast.makeText(this, ResourceUtils.getString(this, "rz_validate_valid_phone")).show();
            return;
        }
        StringBuffer url = new StringBuffer();
        url.append(VerifyConstants.getCurrUrl()).append("/fastPay/sendSms");
        url.append("?merchantId=").append(mModel.merchantId);
        url.append("&userId=").append(mModel.userId);
        url.append("&accountNo=").append(accountNo());
        url.append("&mobileNo=").append(mPhoneEdit.getText());
        // Unlike verify, this neither tests nor changes the next-button flag, so codes can be
        // requested repeatedly.
        post(url.toString(), true, new ModelCallback() {
            @Override
            public <T> void onModel(T model) {
                closeProgressDialog();
                UcfToast.makeText(FastPayVerifyActivity.this,
                        ResourceUtils.getString(FastPayVerifyActivity.this, "rz_received_msg_code")).show();
            }

            @Override
            public void onFailure(BaseModel model) {
                // A failure only closes the dialog here.
                closeProgressDialog();
            }
        }, BaseModel.class);
    }

    final void verify() {
        if (mCodeEdit.getText().length() == 0) {
            UcfToast.makeText(this, ResourceUtils.getString(this, "rz_title_fill_verify_code")).show();
            return;
        }
        // The flag blocks a second tap while a verification is running; it is cleared below and
        // set back in both callbacks.
        if (!getNextBtnClickable()) {
            return;
        }
        setNextBtnClickable(false);
        // Captured once, so the number sent is the same one passed to the result screen even if
        // the field changes meanwhile.
        final String accountNo = accountNo();
        StringBuffer url = new StringBuffer();
        url.append(VerifyConstants.getCurrUrl()).append("/fastPay/verify");
        url.append("?merchantId=").append(mModel.merchantId);
        url.append("&userId=").append(mModel.userId);
        url.append("&accountNo=").append(accountNo);
        url.append("&mobileNo=").append(mPhoneEdit.getText());
        url.append("&smsCode=").append(mCodeEdit.getText());
        // The reply's status is judged in onModel below: 00, 01 and 02 are outcomes for the result
        // screen, and any other status is an error shown here.
        postIgnorStatus(url.toString(), true, new ModelCallback() {
            @Override
            public <T> void onModel(T model) {
                // Re-enabled before branching, so a shown error leaves the button usable.
                setNextBtnClickable(true);
                closeProgressDialog();
                BaseModel result = (BaseModel) model;
                String status = result.getStatus();
                if ("00".equals(status) || "01".equals(status) || "02".equals(status)) {
                    // Only a pass is reported to the caller, as result code 0 with a fixed success
                    // message; failed or pending outcomes go to the result screen alone.
                    if ("00".equals(status) && mCallback != null) {
                        Bundle resultData = new Bundle();
                        resultData.putString("respMsg",
                                ResourceUtils.getString(FastPayVerifyActivity.this, "rz_fast_verify_success"));
                        mCallback.send(0, resultData);
                    }
                    Intent intent = new Intent(FastPayVerifyActivity.this, FastPayResultActivity.class);
                    intent.putExtra("fastPayModel", mModel);
                    intent.putExtra("accountNo", accountNo);
                    intent.putExtra("status", status);
                    startActivity(intent);
                    // The verify screen closes, so going back from the result screen does not
                    // return to it.
                    finish();
                } else {
                    // Any other status keeps the user on this screen and shows the gateway's
                    // message.
                    CommonUtils.showAlertDialog(FastPayVerifyActivity.this, result.getRespMsg(), null);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                // Failure resets the flag and the dialog so the user can try again.
                setNextBtnClickable(true);
                closeProgressDialog();
            }
        }, BaseModel.class, true);
    }
}
