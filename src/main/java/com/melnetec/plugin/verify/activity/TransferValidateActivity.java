/*
 * Lets the user confirm which bank account a verification transfer uses, working from the
 * TransferModel passed in the "data" extra. With no bound cards, the user types a card number, a
 * local card-BIN table guesses the bank and flags credit cards, and the Next button follows the
 * input and the agreement checkbox. With bound cards, the first card is shown masked and used
 * directly. Next queries the server for the card BIN, asks for confirmation in input mode, then
 * doTransfer requests the transfer and hands the updated model to TransferValidateTipActivity.
 */
package com.melnetec.plugin.verify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnetec.plugin.activity.WebAppActivity;

import com.melnetec.plugin.verify.model.CardBin;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.verify.model.Transfer;
import com.melnetec.plugin.verify.model.TransferModel;
import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.utils.BinTable;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.utils.VerifyConstants;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.NumberEditText;
import com.melnetec.plugin.views.TipsDialog;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferValidateActivity extends BaseActivity {
    Context mContext;
    /**
     * Agreement checkbox; its selected state means agreed, and it gates the Next button.
     */
    Button mCheckBtn;
    ScrollView mScrollView;
    /**
     * Card-BIN entries, each read for a "bin" string of '|'-separated prefixes, an "sname" bank
     * name and a "type" code.
     */
    protected JSONArray mBinJson;
    /**
     * Card-number input; it is looked up only in input mode, so it stays null when bound cards
     * exist, which the checkbox handler tests for.
     */
    NumberEditText mEditText;
    private TextView mUserId;
    private Button mNextButton;
    private String mAccountNo = "";
    /**
     * 数据实体
     */
    TransferModel mTransferModel;
    /**
     * 银行名称
     */
    String mBankNo = "";
    /**
     * 信用卡标志
     */
    boolean isCreditCard = false;
    /**
     * Card-owner label, set only in input mode; the confirmation dialog's cancel action makes it
     * visible again.
     */
    private TextView mUserName;

    /**
     * Reached from both the back key and the title's left button; the caller receives RESULT_OK in
     * every case, whether or not a transfer was made.
     */
    final void backBtnPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        backBtnPressed();
    }

    /**
     * The null check lets this be called before mNextButton is looked up in onCreate; enabled and
     * clickable are always set together.
     */
    final void setNextBtnState(boolean canUse) {
        if (mNextButton != null) {
            mNextButton.setEnabled(canUse);
            mNextButton.setClickable(canUse);
        }
    }

    /**
     * Accepts the typed number only when it is 13 to 20 characters long and the last BIN lookup
     * did not mark it as a credit card; each rejection shows a toast. For example, 12 digits fail
     * on length, and a 16-digit number whose BIN entry has a type other than "1" fails as credit.
     */
    final boolean validateInput() {
        boolean isValid = false;
        String inputText = mEditText.getData();
        if (inputText.length() < 13 || inputText.length() > 20) {
            UcfToast.makeText(
                    this,
                    ResourceUtils.getString(this,
                            "rz_validate_bank_no_length")).show();
        } else if (isCreditCard) {
            UcfToast.makeText(
                    this,
                    ResourceUtils.getString(this,
                            "rz_validate_not_support_credit_card")).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this,
                "rz_transfer_validate_activity"));
        mContext = this;
        mScrollView = (ScrollView) findViewById(ResourceUtils.getViewId(this,
                "scroll_view"));
        UcfTitleView title = (UcfTitleView) findViewById(ResourceUtils
                .getViewId(this, "verfy_title"));
        title.setTitle(ResourceUtils.getString(this,
                "rz_title_transfer_validate"));
        title.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backBtnPressed();
            }
        });
        // If the "data" extra holds no TransferModel, onCreate stops here and none of the views
        // below are wired.
        Intent originIntent = getIntent();
        if (originIntent != null) {
            mTransferModel = (TransferModel) originIntent
                    .getSerializableExtra("data");
            if (mTransferModel == null) {
                return;
            }
        }

        // 转账款去向
        LinearLayout payInfoLayout = (LinearLayout) findViewById(ResourceUtils
                .getViewId(this, "pay_info"));
        // Tapping the payment-info row only shows an explanatory TipsDialog and changes no state.
        payInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipsDialog dialog = new TipsDialog(mContext,
                        ResourceUtils.getStyleId(mContext,
                                "rz_loading_dialog"));
                dialog.setTitle(ResourceUtils.getString(mContext,
                        "rz_dialog_bind_card_tips"));
                dialog.setContent(ResourceUtils.getString(mContext,
                        "rz_dialog_bind_card_explaining_content"));
                dialog.show();
            }
        });

        // mBinJson refers to the BinTable's binJson and is read by the lookup in the text watcher
        // below.
        BinTable bl = new BinTable();
        mBinJson = bl.binJson;
        LinearLayout inputBankInfoLayout = (LinearLayout) findViewById(ResourceUtils
                .getViewId(this, "bank_info_layout"));
        RelativeLayout bindedcardInfoView = (RelativeLayout) findViewById(ResourceUtils
                .getViewId(this, "bindedcard_layout"));
        // The mode is chosen once here: a null or empty card list means the number must be typed,
        // otherwise the first bound card is used. The same test is repeated for the Next button's
        // initial state, the confirmation dialog and doTransfer's isbinding flag.
        if (mTransferModel.bankCards == null
                || mTransferModel.bankCards.size() == 0) {
            // 如果没办法获取到银行卡信息，显示输入
            bindedcardInfoView.setVisibility(View.GONE);
            String userName = "";
            if (mTransferModel != null) {
                userName = mTransferModel.realName;
            }
            mUserName = (TextView) findViewById(ResourceUtils.getViewId(this,
                    "user_name"));
            mUserName.setText(ResourceUtils.getString(this, "rz_card_owner")
                    + userName);

            // 银行卡号输入框
            mEditText = (NumberEditText) findViewById(ResourceUtils.getViewId(
                    this, "editText"));
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.log("bdb", mEditText.getData());
                }
            });
            mEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit; Next is enabled only while the agreement is checked
                    // and at least one character is entered. mCheckBtn is assigned later in
                    // onCreate, before any typing can happen.
                    String inputText = mEditText.getData();

                    if (mCheckBtn.isSelected() && inputText.length() > 0) {
                        setNextBtnState(true);
                    } else {
                        setNextBtnState(false);
                    }
                    // Below 10 characters there is too little for a BIN lookup, so the method
                    // returns and isCreditCard and mBankNo keep whatever the last lookup set.
                    if (inputText.length() < 10) {
                        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                                24) });
                        return;
                    }
                    if (mEditText.changeStart < 12) {
                        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                                24) });
                        JSONObject item = null;
                        if (mBinJson != null) {
                            // Longest-prefix match: the prefix starts as the first 10 characters
                            // and loses one from the end each round until 3 remain, and the first
                            // table entry matching a prefix wins. For input 1234567890123,
                            // "1234567890" is tried against every entry, then "123456789", and so
                            // on down to "123".
                            outer: for (String prefix = inputText.substring(0,
                                    10); prefix.length() > 2; prefix = prefix
                                    .substring(0, prefix.length() - 1)) {
                                for (int i = 0; i < mBinJson.length(); i++) {
                                    String bins = mBinJson.optJSONObject(i)
                                            .optString("bin");
                                    int n;
                                    // An entry matches when its "bin" equals the prefix or holds
                                    // it as a whole '|'-delimited item. With bin "123456|654321",
                                    // the prefix "123456" matches through startsWith but "12345"
                                    // does not. n serves only as a found flag: any non-negative
                                    // value means a match.
                                    if (bins.equals(prefix)) {
                                        n = 1;
                                    } else {
                                        n = bins.indexOf("|" + prefix + "|");
                                        if (n < 0 && (bins.startsWith(prefix + "|")
                                                || bins.endsWith("|" + prefix))) {
                                            n = 1;
                                        }
                                    }
                                    if (n >= 0) {
                                        item = mBinJson.optJSONObject(i);
                                        break outer;
                                    }
                                }
                            }
                        }
                        if (item != null) {
                            mBankNo = item.optString("sname");
                            // Only type "1" counts as a debit card. Any other value, including a
                            // missing type that optString returns as "", marks the card as credit,
                            // which validateInput then rejects.
                            if ("1".equals(item.optString("type"))) {
                                isCreditCard = false;
                            } else {
                                isCreditCard = true;
                            }
                        } else {
                            // With no match, the card is treated as debit and the bank name is
                            // cleared, so an unknown number is not rejected as credit.
                            isCreditCard = false;
                            mBankNo = "";
                            Logger.log("avin", "本地卡Bin识别不出结果");
                        }
                    }
                }
            });
        } else {
            // 获取到银行卡信息，显示已绑定银行卡信息
            inputBankInfoLayout.setVisibility(View.GONE);
            ImageView bankIcon = (ImageView) bindedcardInfoView
                    .findViewById(ResourceUtils.getViewId(this, "banklogo"));
            String bankNo = "";
            if (mTransferModel.bankCards.size() > 0) {
                bankNo = mTransferModel.bankCards.get(0).getBankCode();
            }
            // The icon uses the first card's bank code, falling back to the model's bankNo when
            // that code is empty.
            if (CommonUtils.isEmpty(bankNo)
                    && !CommonUtils.isEmpty(mTransferModel.bankNo)) {
                bankNo = mTransferModel.bankNo;
            }
            bankIcon.setImageResource(CommonUtils.getBankLogo(mContext, bankNo));

            TextView nameView = (TextView) bindedcardInfoView
                    .findViewById(ResourceUtils.getViewId(this, "name"));
            String cardNo = mTransferModel.cardNo;
            // The certificate number is masked to its first and last characters around 16 stars,
            // so "ABCDEFG" becomes "A****************G"; values of two characters or fewer are
            // shown as they are.
            if (cardNo != null && cardNo.length() > 2) {
                cardNo = new StringBuilder().append(cardNo.substring(0, 1))
                        .append("****************")
                        .append(cardNo.substring(cardNo.length() - 1, cardNo.length()))
                        .toString();
            }
            String accountNo = mTransferModel.accountNo;
            String bankName = mTransferModel.bankName;
            // A missing accountNo is taken from the first bound card and written back into the
            // model, because in this mode the Next button sends mTransferModel.accountNo.
            if (mTransferModel.bankCards.size() > 0
                    && CommonUtils.isEmpty(accountNo)) {
                accountNo = mTransferModel.bankCards.get(0).getCardNo();
                if (CommonUtils.isEmpty(accountNo)) {
                    accountNo = "";
                }
                mTransferModel.accountNo = accountNo;
            }
            // bankName is filled the same way, and the stored value becomes the fallback the
            // confirmation step uses when the server returns no bank name.
            if (mTransferModel.bankCards.size() > 0
                    && CommonUtils.isEmpty(bankName)
                    && !CommonUtils.isEmpty(mTransferModel.bankCards.get(0).getBankName())) {
                bankName = mTransferModel.bankCards.get(0).getBankName();
                if (CommonUtils.isEmpty(bankName)) {
                    bankName = "";
                }
                mTransferModel.bankName = bankName;
            }
            StringBuffer nameText = new StringBuffer();
            String realName = mTransferModel.realName;
            // The first character of realName is replaced, so "张三" becomes "*三". realName must be
            // non-null here. An accountNo under 4 characters is shown whole in place of the last
            // four.
            nameText.append(
                    realName.length() > 0 ? "*" + realName.substring(1, realName.length()) : realName)
                    .append(" ")
                    .append(ResourceUtils.getString(this, "rz_fund_certy_text"))
                    .append(cardNo)
                    .append(")")
                    .append("\n")
                    .append(bankName)
                    .append(" ")
                    .append(ResourceUtils.getString(this, "rz_fund_weihao"))
                    .append(accountNo.substring(Math.max(0, accountNo.length() - 4)));
            // The grey span covers the last bankName.length() + 8 characters, counted back from
            // the end of the second line (bank name, space, "rz_fund_weihao" text, up to four
            // digits). With a 4-character bank name, the last 12 characters are grey.
            int start = bankName.length() + 8;

            SpannableString span = new SpannableString(nameText.toString());
            span.setSpan(new ForegroundColorSpan(Color.GRAY), nameText.toString()
                    .length() - start, nameText.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(span);
        }

        // Check the agreement status
        mCheckBtn = (Button) findViewById(ResourceUtils.getViewId(this,
                "checkbox"));
        // The checkbox starts checked, so in bound-card mode Next is usable at once, while input
        // mode disables it below until a number is typed.
        mCheckBtn.setSelected(true);
        mCheckBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCheckBtn.setSelected(!mCheckBtn.isSelected());
                // Next needs the agreement, and in input mode a typed number.
                setNextBtnState(mCheckBtn.isSelected()
                        && (mEditText == null || !"".equals(mEditText.getData().toString())));
            }
        });

        mNextButton = (Button) findViewById(ResourceUtils.getViewId(this,
                "next"));
        if (mTransferModel.bankCards == null
                || mTransferModel.bankCards.size() == 0) {
            setNextBtnState(false);
        }
        mNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In input mode the typed number must pass validateInput; in bound mode, where
                // that layout is gone, the check is skipped.
                if (!inputBankInfoLayout.isShown() || validateInput()) {
                    // getNextBtnClickable and setNextBtnClickable guard against a second request:
                    // the flag is cleared here and set again in both callbacks of the BIN query.
                    if (mTransferModel != null && getNextBtnClickable()) {
                        setNextBtnClickable(false);
                        final String s;
                        if (inputBankInfoLayout.isShown()) {
                            s = mEditText.getData().toString();
                        } else {
                            s = mTransferModel.accountNo;
                        }
                        // The BIN query sends merchantId and the account number as query
                        // parameters, appended as they are.
                        StringBuffer url = new StringBuffer();
                        url.append(VerifyConstants.getCurrUrl())
                                .append("/bank/queryCardBin")
                                .append("?");
                        url.append("merchantId=").append(mTransferModel.merchantId);
                        url.append("&accountNo=").append(s);

                        post(url.toString(), true, new ModelCallback() {
                            @Override
                            public void onFailure(BaseModel baseModel) {
                                setNextBtnClickable(true);
                                closeProgressDialog();
                            }

                            @Override
                            public <T> void onModel(T model) {
                                setNextBtnClickable(true);
                                closeProgressDialog();
                                CardBin cardBin = (CardBin) model;
                                // The server's account number and bank name take priority; when
                                // either is empty, the sent number s or the model's bankName is
                                // used instead.
                                String accno = cardBin.getAccountNo();
                                String bankName = cardBin.getBankName();
                                if (CommonUtils.isEmpty(accno)) {
                                    accno = s;
                                }
                                if (CommonUtils.isEmpty(bankName)) {
                                    bankName = mTransferModel.bankName;
                                }
                                StringBuilder sp = new StringBuilder();
                                // Groups the number in fours for display, so "1234567890123456789"
                                // becomes "1234 5678 9012 3456 789". The strict < test leaves no
                                // trailing space when the length is a multiple of four.
                                for (int i = 0; i < accno.length(); i += 4) {
                                    if (i + 4 < accno.length()) {
                                        sp.append(accno.substring(i, i + 4)).append(" ");
                                    } else {
                                        sp.append(accno.substring(i, accno.length()));
                                    }
                                }
                                final String confirmedAccountNo = accno;
                                String message = new StringBuilder().append(
                                        ResourceUtils.getString(mContext,
                                                "rz_dialog_confirm_bank_info"))
                                        .append(bankName)
                                        .append(" (").append(sp.toString())
                                        .append(")")
                                        .toString();
                                // Only input mode asks the user to confirm the bank and number;
                                // with bound cards, doTransfer starts immediately with the checked
                                // number.
                                if (mTransferModel.bankCards == null
                                        || mTransferModel.bankCards.size() == 0) {
                                    CommonUtils
                                            .showConfirmDialog(
                                                    mContext,
                                                    ResourceUtils
                                                            .getString(
                                                                    mContext,
                                                                    "rz_dialog_bank_info_confirm"),
                                                    message,
                                                    ResourceUtils
                                                            .getString(
                                                                    mContext,
                                                                    "rz_btn_back_to_modify"),
                                                    ResourceUtils.getString(mContext,
                                                            "rz_btn_confirm_right"),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // transferBankNo is set by doTransfer on success or
                                                            // arrives in the model. If the confirmed number
                                                            // equals it, the transfer request is skipped and the
                                                            // tip screen opens directly, without finishing this
                                                            // screen.
                                                            if (confirmedAccountNo.equals(mTransferModel.transferBankNo)) {
                                                                Intent intent = new Intent(
                                                                        mContext,
                                                                        TransferValidateTipActivity.class);
                                                                intent.putExtra("data",
                                                                        mTransferModel);
                                                                startActivity(intent);
                                                            } else {
                                                                doTransfer(confirmedAccountNo);
                                                            }
                                                        }
                                                    },
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Cancelling keeps the user on this screen to edit
                                                            // the number, and shows the owner label again if it
                                                            // has been hidden.
                                                            if (inputBankInfoLayout.isShown() &&
                                                                    !mUserName.isShown()) {
                                                                mUserName
                                                                        .setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    });
                                } else {
                                    doTransfer(accno);
                                }
                            }
                        }, CardBin.class);
                    }
                }
            }
        });

        TextView agreement = (TextView) findViewById(ResourceUtils.getViewId(
                mContext, "agreement"));
        String agreementText = agreement.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(agreementText);
        // The link starts at index 2, so the first two characters of the agreement text stay
        // plain.
        style.setSpan(new ClickSpan(new ClickSpan.onSpanClickListener() {
            @Override
            public void onSpanClick() {
                Logger.log("ouou", "mCheckBtn.isShown():" + mCheckBtn.isShown());
                // spanClickEnabled lets the span open the page only once: it is cleared after any
                // tap and set again in onResume, so repeated taps before this screen pauses launch
                // a single WebAppActivity. The bank-list link shares the same flag.
                if(spanClickEnabled){
                        Intent intent = new Intent(TransferValidateActivity.this,
                                WebAppActivity.class);
                        intent.putExtra("url", VerifyConstants.getCurrUrl()
                                + "/user_protocol.jsp");
                        intent.putExtra("title",ResourceUtils.getString(TransferValidateActivity.this, "rz_title_user_protocol"));
                        startActivity(intent);                    
                }
                spanClickEnabled = false;
            }
        }), 2, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(style);

        TextView bankList = (TextView) findViewById(ResourceUtils.getViewId(
                mContext, "bank_list"));
        String bankListText = bankList.getText().toString();
        SpannableStringBuilder bankListstyle = new SpannableStringBuilder(
                bankListText);
        // The bank-list link follows the same pattern, also starting at index 2 and opening the
        // supported-bank page.
        bankListstyle.setSpan(new ClickSpan(new ClickSpan.onSpanClickListener() {
            @Override
            public void onSpanClick() {
                if(spanClickEnabled){
                    Intent intent = new Intent(TransferValidateActivity.this,
                            WebAppActivity.class);
                    intent.putExtra("url", VerifyConstants.getCurrUrl()
                            + "/bankList.html");
                    intent.putExtra("title",
                            ResourceUtils.getString(TransferValidateActivity.this,
                                    "rz_title_support_bank_list"));
                    startActivity(intent);
                }
                spanClickEnabled=false;
            }
        }), 2, bankListText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bankList.setMovementMethod(LinkMovementMethod.getInstance());
        bankList.setText(bankListstyle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms both links each time the screen returns to the foreground.
        spanClickEnabled=true;
        Logger.log("ouou", "onResume()");
    }

    /**
     * Sends the transfer request for the given account number. It uses fixed values source "2" and
     * certificateType "1", the model's name, certificate number and mobile number, and isbinding
     * "1" for a typed number or "0" for a bound card. Values are appended to the URL unencoded.
     */
    final void doTransfer(String bankNo) {
        StringBuffer url = new StringBuffer();
        url.append(VerifyConstants.getCurrUrl()).append("/transfer/transferAccount");
        url.append("?merchantId=").append(mTransferModel.merchantId);
        url.append("&userId=").append(mTransferModel.userId);
        url.append("&source=").append("2");
        url.append("&accountNo=").append(bankNo);
        url.append("&accountName=").append(mTransferModel.realName);
        url.append("&certificateType=").append("1");
        url.append("&certificateNo=").append(mTransferModel.cardNo);
        url.append("&mobileNo=").append(mTransferModel.mobileNo);
        String isbinding = "1";
        if (mTransferModel.bankCards != null && mTransferModel.bankCards.size() != 0) {
            isbinding = "0";
        }
        url.append("&isbinding=").append(isbinding);
        post(url.toString(), true, new ModelCallback() {
            @Override
            public void onFailure(BaseModel baseModel) {
                closeProgressDialog();
            }

            @Override
            public <T> void onModel(T model) {
                setNextBtnClickable(true);
                closeProgressDialog();
                Transfer transfer = (Transfer) model;
                // The number sent is stored as transferBankNo together with the bank details the
                // server returned, and the updated model goes to TransferValidateTipActivity
                // before this screen finishes.
                mTransferModel.transferBankNo = bankNo;
                mTransferModel.transferBankId = transfer.transferBankCode;
                mTransferModel.transferBankName = transfer.transferBankName;
                mTransferModel.transferAmount = transfer.transferAmount;
                Intent intent = new Intent(mContext,
                        TransferValidateTipActivity.class);
                intent.putExtra("data", mTransferModel);
                startActivity(intent);
                finish();
            }
        }, Transfer.class);
    }

    /**
     * Scrolls the ScrollView toward the bottom while leaving room for the footer: the target is
     * the content height minus the viewport height minus (footer height + 5). With content 1200,
     * viewport 800 and footer 95, it scrolls to 1200 - 800 - 100 = 300.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int offsetMargin = 5;

            int buttomH = findViewById(
                    ResourceUtils.getViewId(mContext, "footer")).getHeight() + offsetMargin;
            int viewH = (findViewById(ResourceUtils.getViewId(mContext,
                    "scroll_layout")).getMeasuredHeight() - findViewById(
                    ResourceUtils.getViewId(mContext, "scroll_view")).getHeight())
                    - buttomH;

            mScrollView.smoothScrollTo(0, viewH);
        }

    };
    /**
     * Read by both link spans and reset in onResume; true allows one link launch.
     */
    boolean spanClickEnabled=true;

}
