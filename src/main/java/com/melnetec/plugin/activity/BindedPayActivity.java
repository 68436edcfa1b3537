/*
 * Pays an order with the first bound card: it shows the amount and card, takes a six-digit pay
 * password on the custom keyboard and sends it for checking with mVerifyCallback.
 * afterPrePayHandle then moves on with the typed password and an SMS flag and clears the field.
 * Forgot-password replaces this screen with the reset screen, using a new card opens PayActivity
 * on top of it, and both back paths ask before sending a cancel result. The PayGateModel and the
 * "key_receiver" receiver travel with every screen opened.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BankInfor;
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
 * 绑卡支付：the order and the bound card; the six-digit pay password is checked
 * (PayPwdVerifyCallback), then the payment is prepared and finished on the next screen.
 */
public class BindedPayActivity extends BaseActivity {
    Context mContext;
    PayGateModel mPayGate;
    ResultReceiver mCallback;
    SixPasswdFullScreenEditText mPassWd;
    /**
     * Built once in onCreate and reused for every six-digit attempt.
     */
    ModelCallback mVerifyCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_binded_pay_activity"));
        mContext = this;
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        mCallback = getIntent().getParcelableExtra("key_receiver");
        mVerifyCallback = new PayPwdVerifyCallback(this);

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_bank_pay"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backBtnPressed();
            }
        });

        ((TextView) findViewById(ResourceUtils.getId(this, "total_count"))).setText(
                ResourceUtils.getString(this, "up_pay_amount") + CommonUtil.formatAmountText(mPayGate.amount, 0)
                        + ResourceUtils.getString(this, "up_yuan"));
        // Only the first card is shown; with an empty list the logo and name keep their layout
        // defaults.
        if (mPayGate.bankCards.size() > 0) {
            BankInfor card = mPayGate.bankCards.get(0);
            ((ImageView) findViewById(ResourceUtils.getId(this, "bank_logo")))
                    .setImageResource(CommonUtil.getBankIconId(this, card.getBankCode()));
            // Shows the last four characters, e.g. "1234567890" gives "7890"; a shorter number
            // shows whole, and null shows nothing inside the brackets.
            String cardNo = card.getCardNo() == null ? "" : card.getCardNo();
            ((TextView) findViewById(ResourceUtils.getId(this, "bank_name"))).setText(card.getBankName() + " ("
                    + cardNo.substring(Math.max(cardNo.length() - 4, 0)) + ")");
        }

        mPassWd = (SixPasswdFullScreenEditText) findViewById(ResourceUtils.getId(this, "passwd"));
        // TYPE_NULL keeps the system keyboard out, so the custom keyboard bound below is the only
        // input.
        mPassWd.setInputType(InputType.TYPE_NULL);
        mPassWd.setOnPasswdInputListener(new OnPasswdInputListener() {
            public void onTextChange() {
                // The check is sent only at exactly six digits; fewer do nothing.
                if (mPassWd.getInputText().length() == 6) {
                    postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(mPayGate.merchantId, mPayGate.userId,
                            mPassWd.getInputText()), true, mVerifyCallback, VerifyPayWd.class, true);
                }
            }
        });
        MyKeyboardWindow keyboard = (MyKeyboardWindow) findViewById(ResourceUtils.getId(this, "custom_keyboard"));
        keyboard.setInputEditText(mPassWd);

        findViewById(ResourceUtils.getId(this, "forget_pw")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForgetPayPasswdActivity.class);
                intent.putExtra("data", mPayGate);
                intent.putExtra("key_receiver", mCallback);
                startActivity(intent);
                // Finishing takes the pay screen off the back stack, so leaving the reset screen
                // does not come back here.
                finish();
            }
        });
        findViewById(ResourceUtils.getId(this, "use_new_card")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayActivity.class);
                // Tags the intent with this class's simple name as both key and value; this screen
                // stays open beneath PayActivity.
                intent.putExtra(BindedPayActivity.class.getSimpleName(), BindedPayActivity.class.getSimpleName());
                intent.putExtra("data", mPayGate);
                intent.putExtra("key_receiver", mCallback);
                startActivity(intent);
            }
        });
    }

    /**
     * The payment is prepared: on to the screen that asks for the SMS code (sendSmsFlag "1") and,
     * over the card's limit, the province and city.
     */
    final void afterPrePayHandle(String sendSmsFlag) {
        Intent intent = new Intent(this, BindedPaySelectProCityActivity.class);
        intent.putExtra("data", mPayGate);
        intent.putExtra("key_receiver", mCallback);
        // The password is read before the field is cleared two lines down; swapping the order
        // would send an empty string.
        intent.putExtra("passwd", mPassWd.getInputText());
        intent.putExtra("sms_flag", sendSmsFlag);
        // Clearing leaves an empty field if the user comes back to this screen.
        mPassWd.setInputText("");
        startActivity(intent);
    }

    /**
     * Two-button confirm with null labels: the first listener sends the cancel result, and the
     * second only dismisses and keeps the payment screen.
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

    /**
     * Hardware back goes through the same confirmation instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        backBtnPressed();
    }
}
