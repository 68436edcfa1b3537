/*
 * Collects a card number, real name and ID number for recovering the payment password, checks them
 * against values carried in the PayGateModel extra, then requests an SMS code and opens
 * PostCodeActivity. onCreate reads the extras and wires the views and listeners, then init picks
 * the reference card from the fund account or from the first bound card, and hides the card field
 * when there is none. Next is enabled only while the required fields are filled; pressing it runs
 * validateInput and then getSmsCode. The ID and card fields type through MyKeyboardWindow, and the
 * name field uses the system keyboard. An OK result from PostCodeActivity finishes this screen.
 */
package com.melnetec.plugin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BankInfor;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.CardBin;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClearableEditText;
import com.melnetec.plugin.views.ClearableEditText.OnTextChangedListener;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.ClickSpan.onSpanClickListener;
import com.melnetec.plugin.views.IDCardEditText;
import com.melnetec.plugin.views.MyKeyboardWindow;
import com.melnetec.plugin.views.NumberEditText;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

import java.util.ArrayList;

/**
 * 找回支付密码
 */
@SuppressLint("DefaultLocale")
public class ForgetPayPasswdActivity extends BaseActivity {

    /**
     * Request code that getSmsCode passes to startActivityForResult and that onActivityResult
     * matches; only an OK result under this code closes the screen.
     */
    private static final int REQ_REGET_PAY_PW = 101;

    private Button mNextButton;

    NumberEditText mBankEdit;
    ClearableEditText mNameEdit;
    IDCardEditText mIdEdit;

    private TextView mBankTipView;
    private UcfTitleView mTitleView;

    /**
     * Receiver from the "key_receiver" extra, forwarded to PostCodeActivity in getSmsCode; it
     * stays null when the extra is absent.
     */
    ResultReceiver mCallback;
    Context mContext;
    PayGateModel mPayGate;

    // 绑定的银行卡列表    
    private ArrayList<BankInfor> mBindedBanks;

    /**
     * From the "FROMFUND" extra: init takes the reference card from mPayGate.accountNo when true
     * and from the first bound card otherwise, and the flag is passed on to PostCodeActivity.
     */
    boolean isFromFund;
    /**
     * While this is empty, the bank-code comparison in validateCardBinAndSendSms is skipped.
     */
    String mBankCode = "";

    /**
     * Keyboard view from the layout, shared by the ID and card fields: setXMode(1) is used for
     * mIdEdit and setXMode(0) for the card field.
     */
    MyKeyboardWindow mBinKeyBoard;

    /**
     * 银行号码
     */
    private String mBankNum = "";
    /**
     * 是否信用卡
     */
    private boolean isCreditCard = false;
    /**
     * 真实姓名
     */
    private String mRealName = "";
    /**
     * 身份证号
     */
    private String mCardNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(ResourceUtils.getLayoutId(this,"up_fill_card_info_activity"));
        // The extras are read before any view is wired because init and the listeners depend on
        // them. Without "data", mRealName and mCardNo stay empty, so their checks in validateInput
        // are skipped, and mBindedBanks stays null, which init treats as no card.
        mCallback = getIntent().getParcelableExtra("key_receiver");
        mPayGate = (PayGateModel) getIntent().getSerializableExtra("data");
        if (mPayGate != null) {
            mRealName = mPayGate.realName;
            mCardNo = mPayGate.cardNo;
            mBindedBanks = mPayGate.bankCards;
        }
        isFromFund = getIntent().getBooleanExtra("FROMFUND",
                        false);

        mTitleView = (UcfTitleView) findViewById(ResourceUtils.getViewId(this, "title"));
        mTitleView.setTitle(ResourceUtils.getString(mContext, "up_btn_forget"));
        mBankTipView = (TextView) findViewById(ResourceUtils.getViewId(this, "input_card_info_view"));

        mTitleView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backBtnPressed();
            }
        });

        TextView agreementTxt = (TextView) findViewById(ResourceUtils.getViewId(this, "agreement"));
        String txt = agreementTxt.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        ClickSpan clickSpan = new ClickSpan(new onSpanClickListener() {

            @Override
            public void onSpanClick() {
                Intent intent = new Intent(mContext, WebAppActivity.class);
                intent.putExtra("url", Constants.getBaseUrl() + "/user_protocol.jsp");
                intent.putExtra("title", ResourceUtils.getString(mContext, "up_title_user_protocol"));
                startActivity(intent);
            }
        });
        // The span starts at index 2, so the first two characters stay plain and the rest opens
        // the user protocol page in WebAppActivity. The text therefore needs at least two
        // characters, or setSpan is given an end before its start.
        builder.setSpan(clickSpan, 2, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes touches on the TextView to the ClickSpan; without it
        // the span would not react.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTxt.setText(builder);

        mBankEdit = (NumberEditText) findViewById(ResourceUtils.getViewId(this, "bank_num"));
        mBankEdit.setLogoDrawable(ResourceUtils.getDrawableId(this, "up_bank_card_icon"));
        mNameEdit = (ClearableEditText) findViewById(ResourceUtils.getViewId(this, "name_view"));
        mNameEdit.setLogoDrawable(ResourceUtils.getDrawableId(this, "up_person_icon"));
        mIdEdit = (IDCardEditText) findViewById(ResourceUtils.getViewId(this, "id_view"));
        mIdEdit.setLogoDrawable(ResourceUtils.getDrawableId(this, "up_id_icon"));

        OnTextChangedListener textChangeListener = new OnTextChangedListener() {

            @Override
            public void onTextChanged() {
                // The card field counts only while it is shown, and init hides it when no card is
                // known. In that case a non-empty name and ID are enough to enable Next.
                if ((mBankEdit.isShown() && mBankEdit.getText().length() == 0)
                                || mNameEdit.getText().length() == 0
                                || mIdEdit.getText().length() == 0) {
                    setNextBtnState(false);
                } else {
                    setNextBtnState(true);
                }

            }
        };

        // One listener is shared by all three fields, so an edit in any of them re-evaluates the
        // Next state from all three.
        mBankEdit.setOnTextChangedListener(textChangeListener);
        mIdEdit.setOnTextChangedListener(textChangeListener);
        mNameEdit.setOnTextChangedListener(textChangeListener);

        mNextButton = (Button) findViewById(ResourceUtils.getViewId(this, "next_btn"));

        mNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getSmsCode calls setNextBtnClickable(false), and both of its callbacks set it
                // back to true. This check pairs with that flag, so presses made while the SMS
                // request is outstanding do nothing.
                if (validateInput() && getNextBtnClickable()) {
                    getSmsCode();
                }

            }
        });

        // 身份证和银行卡输入使用自定义键盘
        mBinKeyBoard = (MyKeyboardWindow) findViewById(ResourceUtils.getViewId(this, "bin_keyboard"));
        mIdEdit.setOnFocusChangeListener(keyOnFocusChangeListener);
        mIdEdit.setOnClickListener(keyOnClickListener);
        mBankEdit.setOnFocusChangeListener(keyOnFocusChangeListener);
        mBankEdit.setOnClickListener(keyOnClickListener);

        // The name field's existing focus listener is captured and called first inside the
        // wrapper, so its behaviour is kept while the wrapper adds the system keyboard.
        final OnFocusChangeListener nameFocusChangeListener = mNameEdit.getOnFocusChangeListener();

        mNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                nameFocusChangeListener.onFocusChange(v, hasFocus);
                // 姓名输入框获得焦点时弹出系统软键盘
                if (hasFocus) {
                    // showSoftInput is posted to the view's queue and runs 200 ms later, not
                    // inside the focus callback itself.
                    v.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .showSoftInput(v, 0);
                        }
                    }, 200);
                }
            }
        });

        // 禁用系统软键盘
        CommonUtil.disableSoftInput(mIdEdit);
        // With the system input disabled on both numeric fields, only MyKeyboardWindow enters text
        // into them; the focus and click listeners also hide any open soft keyboard.
        CommonUtil.disableSoftInput(mBankEdit);

        // init runs last because it needs mBankTipView and mBankEdit from the lookups above and
        // the PayGateModel values read at the start.
        init();
    }

    /**
     * The reference card is mPayGate.accountNo in the fund flow, otherwise the first bound card.
     * With none, the card field is hidden and the tip asks for identity only. A card longer than
     * three characters is stored in mBankNum for validateInput, and the tip shows its last four
     * digits; for example "6222001234567890" puts "7890" between the up_please_tail and
     * up_card_info strings.
     */
    private void init() {
        boolean noBankInfo = false;
        if (isFromFund) {
            noBankInfo = CommonUtil.isEmptyString(mPayGate.accountNo);
            if (noBankInfo) {
                mBankTipView.setText(ResourceUtils.getString(mContext,"up_input_info_get_pw"));
            }
            mBankEdit.setVisibility(noBankInfo ? View.GONE : View.VISIBLE);
            // Length above 3 keeps substring(len - 4, len) in range. A shorter number leaves
            // mBankNum empty, so validateInput skips the match check even though the field is
            // visible.
            if (!noBankInfo && mPayGate.accountNo.length() > 3) {
                mBankNum = mPayGate.accountNo;
                int len = mPayGate.accountNo.length();
                String tail = ResourceUtils.getString(mContext, "up_please_tail")
                + mPayGate.accountNo.substring(len - 4, len)
                + ResourceUtils.getString(mContext,"up_card_info");
                mBankTipView.setText(tail);
            }
        } else {
            // A null list and an empty list both count as no card; only index 0 is ever read.
            noBankInfo = mBindedBanks == null || mBindedBanks.size() == 0;
            //判断输入框的隐藏
            if (noBankInfo) {
                mBankTipView.setText(ResourceUtils.getString(mContext,"up_input_info_get_pw"));
            }
            mBankEdit.setVisibility(noBankInfo ? View.GONE : View.VISIBLE);
            if (!noBankInfo && mBindedBanks.get(0).getCardNo().length() > 3) {
                mBankNum = mBindedBanks.get(0).getCardNo();
                int len = mBindedBanks.get(0).getCardNo().length();
                String tail = ResourceUtils.getString(mContext, "up_please_tail")
                    + mBindedBanks.get(0).getCardNo().substring(len - 4, len)
                    + ResourceUtils.getString(mContext,"up_card_info");
                
                mBankTipView.setText(tail);
            }
        }
    }

    /**
     * 下一步标识
     * @param enabled
     */
    final void setNextBtnState(boolean enabled) {
        // Both enabled and clickable are set so the button looks and acts disabled. The null check
        // covers text events that arrive before mNextButton is looked up, since the text listeners
        // are attached first.
        if (null != mNextButton) {
            mNextButton.setEnabled(enabled);
            mNextButton.setClickable(enabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the form open for another attempt.
        if (requestCode == REQ_REGET_PAY_PW) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Description：校验输入的银行卡及身份信息
     */
    @SuppressLint("DefaultLocale")
    final boolean validateInput() {
        // The checks run in order, and only the first failure shows a toast. They are: card length
        // 13 to 20 while the field is shown; card equal to a non-empty mBankNum; isCreditCard
        // unset; name equal to a non-empty mRealName; ID exactly 18 characters; ID passing
        // CommonUtil.isValidIdCard; and ID equal to a non-empty mCardNo. True is returned only
        // when all of them pass.
        boolean result = false;
        new SpannableStringBuilder();
        
        // 得到银行卡号
        String bankId = mBankEdit.getData();
        
        Logger.debug("avin", "bankId length:" + bankId.length());
        
        String id = mIdEdit.getData();
        // For example, a 12-digit card number fails here with the length message. When the field
        // is hidden, this check is skipped whatever getData returns.
        if (mBankEdit.isShown() && (bankId.length() < 13 || bankId.length() > 20)) {
            UcfToast.makeText(this, ResourceUtils.getString(this, "up_validate_bank_no_length")).show();
        //判断银行卡号正确性
        } else if (!CommonUtil.isEmptyString(mBankNum) && mBankEdit.getVisibility()==View.VISIBLE
                        && !mBankNum.equals(bankId)) {
            UcfToast.makeText(mContext, ResourceUtils.getString(this, "up_validate_bank_identity_check_failed")).show();
        //不支持信用卡支付
        } else if (isCreditCard) {
            UcfToast.makeText(this, ResourceUtils.getString(this, "up_validate_not_support_credit_card")).show();
        //验证请填写真实姓名
        } else if (!"".equals(mRealName)
                        && !mNameEdit.getText().toString().equals(mRealName)) {
            UcfToast.makeText(this, ResourceUtils.getString(this, "up_validate_bank_identity_check_failed")).show();
        } else if (id.length() != 18) {
            UcfToast.makeText(this, ResourceUtils.getString(this, "up_validate_id_card_length")).show();
        //身份证错误
        } else if (!CommonUtil.isValidIdCard(id)) {
            UcfToast.makeText(this, ResourceUtils.getString(this, "up_validate_valid_id_card")).show();
            
        } else if (!"".equals(mCardNo)
                        && !mIdEdit.getData().toString()
                            .equalsIgnoreCase(mCardNo)) {
            // The case-insensitive comparison above lets a lowercase x in the entered ID match an
            // uppercase X stored in mCardNo.
            UcfToast.makeText(this, ResourceUtils.getString(this, "up_validate_bank_identity_check_failed")).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The merchant ID and mobile number come from mPayGate, which must be non-null here. They are
     * appended as query parameters to the sendSMS endpoint. Both callbacks re-enable Next and
     * close the progress dialog; only success moves on to PostCodeActivity.
     */
    public void getSmsCode() {
        setNextBtnClickable(false);
        StringBuffer url = new StringBuffer();
        url.append(Constants.getBaseUrl()).append("/sms/sendSMS").append("?");
        url.append("merchantId=").append(mPayGate.merchantId);
        final String mobileNo = mPayGate.mobileNo;
        Logger.debug("ouou", " ##phoneNum:" + mobileNo);
        url.append("&mobileNo=").append(mobileNo);
        post(url.toString(), true, new ModelCallback() {

            @Override
            public void onFailure(BaseModel errModel) {
                setNextBtnClickable(true);
                closeProgressDialog();
            }

            @Override
            public <T> void onModel(final T t) {
                setNextBtnClickable(true);
                closeProgressDialog();
                Intent intent = new Intent(ForgetPayPasswdActivity.this,
                                                PostCodeActivity.class);
                intent.putExtra("data", mPayGate);
                intent.putExtra("FROMFUND", isFromFund);
                intent.putExtra("key_receiver", mCallback);
                // use_binded_card mirrors whether init found a reference card and showed the
                // field. key_card_num is taken from the field even when the field is hidden.
                if (mBankEdit.getVisibility() == View.VISIBLE) {
                    intent.putExtra("use_binded_card", true);
                } else {
                    intent.putExtra("use_binded_card", false);
                }
                intent.putExtra("key_mobile_no", mobileNo);
                intent.putExtra("key_card_num", mBankEdit.getData()
                                .toString());
                // onActivityResult finishes this screen when that activity returns RESULT_OK under
                // REQ_REGET_PAY_PW.
                startActivityForResult(intent,
                                REQ_REGET_PAY_PW);
            }
        }, BaseModel.class);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same confirmation as the title bar's back button
        // instead of closing directly.
        backBtnPressed();
    }

    final void backBtnPressed() {
        // Confirming sends the cancel result through the receiver, read again from the intent
        // extra rather than from mCallback. The second listener has no action of its own.
        CommonUtil.showConfirmCancelDialog(mContext, ResourceUtils.getString(mContext, "up_dialog_giveup_findback_passwd"), 
                        null, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.sendCancelResult(getIntent().getParcelableExtra(
                        "key_receiver"), mContext);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    // 身份证、银行卡输入框获得焦点时显示自定义键盘
    public View.OnFocusChangeListener keyOnFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            // On gaining focus, the system keyboard is hidden. After 350 ms MyKeyboardWindow is
            // shown in ID mode (1) for mIdEdit or card mode (0) otherwise, and bound to the
            // focused field.
            if (hasFocus) {
                if (v instanceof ClearableEditText) {
                    ((ClearableEditText) v).manageClearButton();
                }
                // 隐藏软键盘
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 得到InputMethodManager的实例
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 软件盘消失
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 显示自定义键盘
                        if (v == mIdEdit) {
                            // 显示自定义键盘-身份证键盘
                            mBinKeyBoard.setXMode(1);
                        } else {
                            // 显示自定义键盘-银行卡键盘
                            mBinKeyBoard.setXMode(0);
                        }
                        mBinKeyBoard.setVisibility(View.VISIBLE);
                        mBinKeyBoard.setInputEditText((EditText) v);
                    }
                }, 350);
            } else {
                if (v instanceof ClearableEditText) {
                    ((ClearableEditText) v).removeClearButton();
                    // 设置软键盘消失
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 得到InputMethodManager的实例
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 软件盘消失
                }
                // The keyboard is hidden only when neither numeric field has focus. Moving from
                // the ID field to the card field keeps it up, and the gaining field's own callback
                // rebinds it.
                if (!mIdEdit.isFocused() && !mBankEdit.isFocused()) {
                    mBinKeyBoard.setVisibility(View.GONE);
                }
            }
        }
    };

    // 点击身份证、银行卡输入框时显示自定义键盘
    public OnClickListener keyOnClickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 得到InputMethodManager的实例
            mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 软件盘消失
            // 显示自定义键盘
            if (mBinKeyBoard.getVisibility() == View.GONE) {
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mBinKeyBoard.setVisibility(View.VISIBLE);
                        if (v == mIdEdit) {
                            // 显示自定义键盘-身份证键盘
                            mBinKeyBoard.setXMode(1);
                        } else {
                            // 显示自定义键盘-银行卡键盘
                            mBinKeyBoard.setXMode(0);
                        }
                        mBinKeyBoard.setInputEditText((EditText) v);
                    }
                }, 350);
            }
        }
    };

    /**
     * Queries the card BIN for the entered number and calls getSmsCode only when the result
     * passes. A non-empty mBankCode must match the returned bank code ignoring case. A non-empty
     * card type other than "4" shows the not-support-credit-card message. Nothing is sent when
     * mPayGate is null.
     */
    public void validateCardBinAndSendSms() {
        if (mPayGate != null) {
            StringBuffer url = new StringBuffer();
            url.append(Constants.getBaseUrl()).append("/bank/queryCardBin")
                .append("?");
            url.append("merchantId=").append(mPayGate.merchantId);
            url.append("&accountNo=").append(mBankEdit.getData());

            post(url.toString(), true, new ModelCallback() {
                @Override
                public void onFailure(BaseModel errModel) {
                    setNextBtnClickable(true);
                    closeProgressDialog();
                }

                @Override
                public <T> void onModel(T t) {
                    setNextBtnClickable(true);
                    closeProgressDialog();
                    // The cast depends on post building the result from the CardBin.class passed
                    // as its last argument.
                    CardBin cardBin = (CardBin) t;
                    String bankCode = cardBin.getBankCode();
                    String cardType = cardBin.getCardType();
                    if (!CommonUtil.isEmptyString(mBankCode)
                                    && !mBankCode
                                        .equalsIgnoreCase(bankCode)) {
                        CommonUtil.showMessageDialog(mContext, ResourceUtils.getString(mContext, "up_validate_bankcode_not_same"));
                    } else if (!CommonUtil.isEmptyString(cardType)
                                    && !"4".equals(cardType)) {
                        CommonUtil.showMessageDialog(mContext, ResourceUtils.getString(mContext, "up_validate_not_support_credit_card"));
                    } else {
                        // getSmsCode disables Next again right after this callback re-enabled it,
                        // keeping presses blocked through the second request.
                        getSmsCode();
                    }
                }
            }, CardBin.class);
        }
    }
}
