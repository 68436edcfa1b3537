/*
 * Collects the small amount the user received by remittance and checks it with the server.
 * onCreate reads a RemitModel from the intent. It fills the intro line with the bank name and the
 * card's last four digits and the warning line with the expiry time and an attempt count, then
 * wires the Next button. Next validates the typed amount, sends merchant, user, account and amount
 * as a query to the remit verify endpoint, and branches on the returned status. Success leads to
 * UploadPhotoActivity; other codes show dialogs and mostly clear the field. The title's back
 * button and the back key both go through backBtnPressed, which asks before closing.
 */
package com.melnetec.plugin.verify.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnetec.plugin.verify.model.AuthError;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.verify.model.RemitModel;
import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.utils.VerifyConstants;
import com.melnetec.plugin.views.ClearableEditText;
import com.melnetec.plugin.verify.views.UcfNotifyDialog;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 填写打款验证金额
 */
public class FillAmountActivity extends BaseActivity {
    /**
     * Filled from the "data" extra and read field by field in onCreate without a null check, so
     * the launching intent must carry it.
     */
    RemitModel mRemitModel;

    private Button mNextBtn;
    TextView introTextView;
    TextView warningTextView;
    SpannableString warningText;

    ClearableEditText mEditText;
    private UcfTitleView mTitleView;
    private ResultReceiver mCallback;
    //格式化后的过期时间
    String expireDate = "--";
    int clickCount = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.setContentView(ResourceUtils.getLayoutId(this, "rz_fill_amount_activity"));
        Intent intent = getIntent();

        if (intent != null) {
            mRemitModel = (RemitModel) intent.getSerializableExtra("data");
            mCallback = intent.getParcelableExtra("key_receiver");
        }

        //标题
        mTitleView = (UcfTitleView) findViewById(ResourceUtils.getViewId(FillAmountActivity.this, "title"));
        mTitleView.setTitle(ResourceUtils.getString(this, "rz_title_small_amount_validate"));
        mTitleView.setLeftClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                backBtnPressed();
            }

        });

        //顶部文字
        introTextView = (TextView) findViewById(ResourceUtils.getViewId(FillAmountActivity.this, "tv_introduce"));
        // With no account number on the model, the first bank card's number is used instead, and a
        // null card number becomes "", so the request below never carries the text "null" from
        // this source.
        if (CommonUtils.isEmpty(mRemitModel.accountNo) && mRemitModel.bankCards != null && mRemitModel.bankCards.size() > 0) {
            mRemitModel.accountNo = mRemitModel.bankCards.get(0).getCardNo();
            if (null == mRemitModel.accountNo) {
                mRemitModel.accountNo = "";
            }
        }
        String cardNo = "";

        // Keeps the last four characters only when the number is longer than four, e.g.
        // "6222001234" gives "1234"; a number of four characters or fewer leaves cardNo empty.
        if (mRemitModel.accountNo != null && mRemitModel.accountNo.length() > 4) {
            cardNo = mRemitModel.accountNo.substring(mRemitModel.accountNo.length() - 4);
        }

        String s = String.format(ResourceUtils.getString(this, "rz_title_fillmoney_top_test"),
                mRemitModel.bankName, cardNo);
        introTextView.setText(s);

        String content = introTextView.getText().toString();
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        // The highlight starts where the tail-number label appears and runs for a fixed six
        // characters, the length of "尾号xxxx": the two-character label plus four digits.
        int start = s.indexOf(ResourceUtils.getString(this, "rz_fund_weihao"));
        text.setSpan(new ForegroundColorSpan(Color.rgb(247, 65, 114)), start, "尾号xxxx".length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        introTextView.setMovementMethod(LinkMovementMethod.getInstance());
        introTextView.setText(text);

        //底部提示文字
        warningTextView = (TextView) findViewById(ResourceUtils.getViewId(FillAmountActivity.this, "tv_warning"));
        mEditText = (ClearableEditText) findViewById(ResourceUtils.getViewId(FillAmountActivity.this, "amount_edit"));
        mEditText.setLogoDrawable(ResourceUtils.getDrawableId(this, "rz_money_icon"));
        mEditText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        String tipString = ResourceUtils.getString(this, "rz_tips_operate_cautious");
        // index is where "xxx" sits in the raw template; the date replaces it at that same spot,
        // so index is also where the date starts in the final text.
        int index = tipString.indexOf("xxx");
        int timesIndex = 0;
        // The date branch needs "xxx" after position 0 and a non-null expireTime. Otherwise both
        // placeholders read "--" with no colour, and expireDate stays "--".
        if (index > 0 && mRemitModel.expireTime != null) {
            expireDate = CommonUtils.formatExpireTime(mRemitModel.expireTime);
            tipString = tipString.replace("xxx", expireDate);
            // "#" is searched for only after the date is inserted, so timesIndex already reflects
            // the date being longer or shorter than "xxx".
            timesIndex = tipString.indexOf("#");
            tipString = tipString.replace("#", mRemitModel.times);
            warningText = new SpannableString(tipString);
            warningText.setSpan(new ForegroundColorSpan(Color.rgb(247, 65, 114)), index, index + expireDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colours one character at the former "#" position, e.g. the "3" when times is "3",
            // using the same colour as the intro highlight.
            warningText.setSpan(new ForegroundColorSpan(Color.rgb(247, 65, 114)), timesIndex, timesIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            tipString = tipString.replace("xxx", "--");
            tipString = tipString.replace("#", "--");
            warningText = new SpannableString(tipString);
        }
        warningTextView.setText(warningText);


        //下一步按钮
        mNextBtn = (Button) findViewById(ResourceUtils.getViewId(this, "next_btn"));

        mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String amount = mEditText.getText().toString();
                clickCount++;

                // Blank input shows a message and sends nothing. Zero and negative amounts, and a
                // lone decimal point, are rejected by the next branch.
                if (mEditText.getText() == null || mEditText.getText().toString() == null || mEditText.getText().toString().length() == 0) {
                    CommonUtils.showMessageDialog(FillAmountActivity.this, ResourceUtils.getString(FillAmountActivity.this, "rz_money_not_null"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }

                    }, false, ResourceUtils.getString(FillAmountActivity.this, "rz_tips_melnetec_phone_num")
                    );
                } else if (".".equals(amount) || Double.parseDouble(amount) <= 0.0) {
                    // The "." test must come before parseDouble, which throws on a bare point;
                    // input such as "0.00" parses to 0.0 and also lands here.
                    CommonUtils.showMessageDialog(FillAmountActivity.this, ResourceUtils.getString(FillAmountActivity.this, "rz_money_must_right"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            return;
                        }

                    }, false, ResourceUtils.getString(FillAmountActivity.this, "rz_tips_melnetec_phone_num")
                    );
                } else {
                    // merchantId, userId and accountNo are appended as they stand in mRemitModel,
                    // with accountNo possibly taken from the first bank card above; only the
                    // amount goes through CommonUtils.formatAmount first.
                    StringBuffer url = new StringBuffer();
                    url.append(VerifyConstants.getCurrUrl()).append("/remit/remitVerify");
                    url.append("?merchantId=" + mRemitModel.merchantId);
                    url.append("&userId=" + mRemitModel.userId);
                    url.append("&accountNo=" + mRemitModel.accountNo);
                    amount = CommonUtils.formatAmount(amount);
                    url.append("&remitAmount=" + amount);

                    // The flag is checked and cleared before posting and restored in both
                    // callbacks, so a tap while it reads false sends no second request.
                    if (getNextBtnClickable()) {
                        setNextBtnClickable(false);
                        postIgnorStatus(url.toString(), true, new ModelCallback() {

                            @Override
                            public <T> void onModel(T t) {
                                // Re-enabled before any branch runs, so every outcome leaves the
                                // button usable again.
                                setNextBtnClickable(true);
                                closeProgressDialog();
                                final AuthError authError = (AuthError) t;
                                String status = authError.getStatus();

                                if (status != null && status.equals("00")) {
                                    // On success the field is kept and nothing happens until the
                                    // dialog is dismissed; the dismiss handler then moves on.
                                    UcfNotifyDialog dialog = new UcfNotifyDialog(FillAmountActivity.this, new UcfNotifyDialog.onDismissListener() {

                                        @Override
                                        public void onDismiss() {
                                            // Passes the same user, merchant and account values
                                            // that were sent in the request, then finishes this
                                            // page so back does not return to it.
                                            Intent intent = new Intent(FillAmountActivity.this, UploadPhotoActivity.class);
                                            intent.putExtra("userId", mRemitModel.userId);
                                            intent.putExtra("merchantId", mRemitModel.merchantId);
                                            intent.putExtra("accountNo", mRemitModel.accountNo);
                                            startActivity(intent);
                                            FillAmountActivity.this.finish();
                                        }
                                    });
                                    dialog.setText(ResourceUtils.getString(FillAmountActivity.this, "rz_verify_success"));
                                    dialog.setIconVisible(false);
                                    dialog.show();
                                } else if ("0".equals(authError.errorTotalTimes)) {
                                    // This test runs before the error-code branches, so any
                                    // non-success reply whose errorTotalTimes is "0" shows the
                                    // busy message whatever its status, and the field is not
                                    // cleared.
                                    String s = ResourceUtils.getString(FillAmountActivity.this, "rz_service_busy");
                                    CommonUtils.showMessageDialog(FillAmountActivity.this, s, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            return;
                                        }
                                    }, false, "");
                                } else if (status != null && (status.equals("60010") || status.equals("60004"))) {
                                    try {
                                        // Remaining tries are total minus used, e.g. total "5" and
                                        // used "3" give 2, and the usage message shows 2; used "5"
                                        // gives 0 and the error-times notice instead.
                                        int leftTimes = Integer.parseInt(authError.errorTotalTimes)
                                                - Integer.parseInt(authError.errorTimes);

                                        if (leftTimes <= 0) {
                                            String s = ResourceUtils.getString(FillAmountActivity.this, "rz_tips_verify_erroor_times");
                                            // The notice reports the used count, errorTimes, not
                                            // the remaining one, which is zero or less here.
                                            CommonUtils.showNoticeDialog(FillAmountActivity.this, null, String.format(s, Integer.parseInt(authError.errorTimes)), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    return;
                                                }
                                            }, true, ResourceUtils.getString(FillAmountActivity.this, "rz_tips_melnetec_phone_num"),
                                                    false, null, null, null, 0);
                                        } else {
                                            String s = ResourceUtils.getString(FillAmountActivity.this, "rz_tips_verify_usedtimes");
                                            CommonUtils.showMessageDialog(FillAmountActivity.this, String.format(s, leftTimes), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    return;
                                                }
                                            }, false, ResourceUtils.getString(FillAmountActivity.this, "rz_tips_melnetec_phone_num"));
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Runs after either dialog, and also when a count fails to
                                    // parse and the catch skips the dialog, so the field is
                                    // cleared in all three cases.
                                    mEditText.setText("");
                                } else if (status != null && status.equals("60011")) {
                                    String s = ResourceUtils.getString(FillAmountActivity.this, "rz_tips_verify_time_out");
                                    // For this code the dialog's button leaves the whole
                                    // verification flow instead of returning to the form.
                                    CommonUtils.showNoticeDialog(FillAmountActivity.this, null, s, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            CommonUtils.exitVerify(FillAmountActivity.this);
                                        }
                                    }, true, ResourceUtils.getString(FillAmountActivity.this, "rz_tips_melnetec_phone_num"),
                                            false, null, null, null, 0);
                                    mEditText.setText("");
                                } else {
                                    // Any other status shows the server's own response message.
                                    CommonUtils.showMessageDialog(FillAmountActivity.this, authError.getRespMsg(), new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            return;
                                        }
                                    }, false, ResourceUtils.getString(FillAmountActivity.this, "rz_tips_melnetec_phone_num"));
                                    mEditText.setText("");
                                }
                            }

                            @Override
                            public void onFailure(BaseModel baseModel) {
                                // A failed request only re-enables the button and closes the
                                // progress dialog; this callback shows no message of its own.
                                setNextBtnClickable(true);
                                closeProgressDialog();
                            }
                        }, AuthError.class, true);
                    }
                }
            }
        });
    }

    /**
     * The confirmation text is formatted with expireDate, which stays "--" when onCreate had no
     * expiry time to format. The first listener closes the page; the second leaves it open.
     */
    final void backBtnPressed() {
        String s = ResourceUtils.getString(this, "rz_tips_operate_back_tips");

        CommonUtils.showConfirmDialog(this, null, String.format(s, expireDate), null, ResourceUtils.getString(this, "rz_btn_still_exit"), new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {

            public void onClick(View v) {
                return;
            }
        });
    }


    /**
     * Routes the back key through the same confirmation as the title's back button instead of
     * closing at once.
     */
    @Override
    public void onBackPressed() {
        backBtnPressed();
    }

}
