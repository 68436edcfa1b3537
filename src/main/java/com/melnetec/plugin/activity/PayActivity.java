/*
 * Card-entry step of a payment. It shows the order number, the formatted amount, and the holder's
 * masked name and ID number from the PayGateModel in the intent. The user picks a bank through
 * ChooseBankActivity and types a card number. Each edit past ten digits matches the leading digits
 * against a local BIN table to decide whether the card counts as a credit card. Next checks the
 * length, rejects credit cards and posts a preparePay request. On success it hands the updated
 * model and the result receiver to InputSmsCodeActivity. Back behaviour depends on mFrom: when
 * launched from BindedPayActivity it simply finishes, otherwise it asks for confirmation and sends
 * CODE_CANCELED.
 */
package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.BanksSupport;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.PrePay;
import com.melnetec.plugin.utils.BinTable;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.ClickSpan.onSpanClickListener;
import com.melnetec.plugin.views.NumKeyBoard;
import com.melnetec.plugin.views.NumberEditText;
import com.melnetec.plugin.views.TipsDialog;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

  /**
   * Request code matched in onActivityResult for the bank chooser.
   */
  private final static int REQ_CHOOSE_BANK = 100;

  private BanksSupport mBanks;
  /**
   * Blocks a second chooser launch until a result arrives; every onActivityResult call resets it,
   * whatever the result code.
   */
  private boolean mChooseBtnCanClick = true;
  /**
   * Set from the matched BIN entry's "sname", or cleared when no entry matches.
   */
  String mBankNo = "";
  /**
   * Code of the bank last chosen in the chooser; choosing a different one empties the card field.
   */
  private String mBankCode = "";
  ResultReceiver mCallback;
  NumberEditText mEditText;
  private ImageView mBankLogo;

  private LinearLayout mPayInfoLayout;

  private Button mNextButton;

  private TextView mOrderId;
  private TextView mTotalView;
  private TextView mUserName;
  private TextView mUserId;
  private TextView mBankName;
  ScrollView mScrollView;
  protected JSONArray mBinJson;
  PayGateModel mPayGate;
  String mFrom;
  NumKeyBoard keyBoard;

  /**
   * Confirming sends CODE_CANCELED with no bundle through mCallback and then finishes; declining
   * does nothing, so mCallback must have been supplied by the launcher.
   */
  final void backBtnPressed() {
    CommonUtil.showConfirmCancelDialog(mContext, ResourceUtils.getString(mContext, "up_cancel_pay"),
        null, null, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            mCallback.send(Constants.CODE_CANCELED, null);
            finish();

          }
        }, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {

          }
        });
  }

  Context mContext;

  final void setNextBtnState(boolean state) {
    if (mNextButton != null) {
      mNextButton.setEnabled(state);
      mNextButton.setClickable(state);
    }
  }

  /**
   * Builds a full-width number keypad one third of the display tall, bound to the given field, and
   * sets the field's input type to TYPE_NULL so the system keyboard does not open.
   */
  private void setNumKeyBoard(final View view, final NumberEditText text) {
    WindowManager manager = this.getWindow().getWindowManager();
    Display dis = manager.getDefaultDisplay();
    keyBoard = new NumKeyBoard(this, dis.getWidth(), dis.getHeight() / 3, true, text);
    text.setInputType(InputType.TYPE_NULL);
    text.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // On each touch the system keyboard is hidden, and the field handles the touch with input
        // type cleared so the cursor moves without raising the system keyboard. The type is then
        // restored, and the keypad pops up at the bottom of the given view. Returning true
        // consumes the event, because the field already received it directly.
        InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏系统键盘

        // 设置EditText为只读模式
        int inType = text.getInputType(); // backup the input type
        text.setInputType(InputType.TYPE_NULL); // disable soft input
        text.onTouchEvent(event); // call native handler
        text.setInputType(inType); // restore input type

        keyBoard.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        keyBoard.setFocusable(true);
        keyBoard.update();


        return true;
      }
    });
  }


  /**
   * Set by the BIN lookup; validateInput refuses to continue while it is true.
   */
  boolean isCreditCard = false;
  /**
   * Scrolls so that the end of the content, less the footer height plus 5, comes into view. For
   * example, content 1200, viewport 800 and footer 95 give an offset of 400 and a scroll to 300.
   * It runs 300 ms after a click on the card field, so the heights are read at that later moment.
   */
  Handler myHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      int bottomHeight = findViewById(ResourceUtils.getId(mContext, "footer")).getHeight() + 5;// 留出其他view的高度
      int contentHeight =
          findViewById(ResourceUtils.getId(mContext, "scroll_layout")).getMeasuredHeight();
      int scrollHeight = findViewById(ResourceUtils.getId(mContext, "scroll_view")).getHeight();
      int offsetHeight = contentHeight - scrollHeight;
      mScrollView.smoothScrollTo(0, offsetHeight - bottomHeight);

    }
  };

  /**
   * Accepts 13 to 20 digits inclusive when the card is not a credit card. A 12-digit entry shows
   * the length toast, and a valid length that is a credit card shows the unsupported-card toast;
   * only one toast is ever shown.
   */
  final boolean validateInput() {
    boolean result = false;
    String no = mEditText.getData();
    if (no.length() < 13 || no.length() > 20) {
      String msg = ResourceUtils.getString(this, "up_validate_bank_no_length");
      UcfToast.makeText(this, msg).show();
    } else if (!isCreditCard) {// 不支持信用卡
      result = true;
    } else {
      String msg = ResourceUtils.getString(this, "up_validate_not_support_credit_card");
      UcfToast.makeText(this, msg).show();
    }

    return result;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    // Re-enabled on any result, including a cancelled chooser, so the choose button works again.
    mChooseBtnCanClick = true;
    if (requestCode == REQ_CHOOSE_BANK && resultCode == Activity.RESULT_OK) {
      String code = data.getStringExtra("bankCode");
      // A different non-empty code clears the typed number, so a number entered for the previous
      // bank is not kept.
      if (!CommonUtil.isEmptyString(code) && !code.equals(mBankCode)) {
        mEditText.setText("");
      }
      if (!CommonUtil.isEmptyString(code)) {
        mBankCode = code;
        // The logo drawable is looked up by the name "up_" followed by the lower-cased bank code.
        mBankLogo.setImageResource(ResourceUtils.getDrawableId(this, "up_" + code.toLowerCase()));
      }
      String name = data.getStringExtra("bankName");
      // Stored even when null or empty; it is later copied into the model before the server's bank
      // name replaces it.
      mSelectBankName = name;
      if (!CommonUtil.isEmptyString(name)) {
        mBankName.setText(name);
      }

      // The extra-info panel is shown only while a bank code is held.
      if (!CommonUtil.isEmptyString(mBankCode)) {
        if (mPayInfoLayout.getVisibility() == View.GONE) {
          mPayInfoLayout.setVisibility(View.VISIBLE);
        }
      } else {
        mPayInfoLayout.setVisibility(View.GONE);
      }

    }
  }

  String mSelectBankName = "";


  @Override
  public void onBackPressed() {
    if (BindedPayActivity.class.getSimpleName().equals(mFrom)) {
      finish();
    } else {
      backBtnPressed();
    }
  }

  @Override
  protected void onCreate(Bundle arg0) {
    super.onCreate(arg0);
    setContentView(LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(this, "up_pay_activity"),
        null));
    mContext = this;
    mScrollView = (ScrollView) this.findViewById(ResourceUtils.getId(mContext, "scroll_view"));
    mCallback = this.getIntent().getParcelableExtra("key_receiver");
    // When this extra equals the BindedPayActivity simple name, back and the title button finish
    // without confirmation.
    mFrom = this.getIntent().getStringExtra(BindedPayActivity.class.getSimpleName());
    {// setup title
      UcfTitleView titleView = (UcfTitleView) this.findViewById(ResourceUtils.getId(this, "title"));
      titleView.setTitle(ResourceUtils.getString(this, "up_title_input_bank"));
      titleView.setLeftClickListener(new View.OnClickListener() {

        public void onClick(View v) {
          if (!BindedPayActivity.class.getSimpleName().equals(mFrom)) {
            backBtnPressed();
          } else {
            // The keyboard is hidden before finishing when a view holds focus.
            if (PayActivity.this.getCurrentFocus() != null) {
              ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                  .hideSoftInputFromWindow(PayActivity.this.getCurrentFocus().getWindowToken(), 0);
            }
            finish();
          }
        }
      });
    }
    mBankName = (TextView) this.findViewById(ResourceUtils.getId(this, "bank_name"));
    mBankLogo = (ImageView) this.findViewById(ResourceUtils.getId(this, "bank_logo"));
    mPayInfoLayout = (LinearLayout) this.findViewById(ResourceUtils.getId(this, "pay_info"));

    {// setup 同意代收协议
      TextView view = (TextView) this.findViewById(ResourceUtils.getId(mContext, "agreement"));
      String text = view.getText().toString();
      SpannableStringBuilder builder = new SpannableStringBuilder(text);
      // The clickable span starts at index 2, so the first two characters of the label stay plain;
      // the rest opens the user protocol page in WebAppActivity.
      int begin = 2;
      int end = text.length();
      builder.setSpan(new ClickSpan(new onSpanClickListener() {

        public void onSpanClick() {
          Intent intent = new Intent(PayActivity.this, WebAppActivity.class);
          intent.putExtra("url", Constants.getBaseUrl() + "/user_protocol.jsp");
          intent.putExtra("title", ResourceUtils.getString(PayActivity.this, "up_title_user_protocol"));
          PayActivity.this.startActivity(intent);
        }
      }), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      view.setMovementMethod(LinkMovementMethod.getInstance());
      view.setText(builder);
    }
    {// setup 查看支持银行列表
      TextView view = (TextView) this.findViewById(ResourceUtils.getId(mContext, "bank_list"));
      String text = view.getText().toString();
      SpannableStringBuilder builder = new SpannableStringBuilder(text);
      // Same layout as the agreement label: from index 2 to the end opens the supported-bank page.
      int begin = 2;
      int end = text.length();
      builder.setSpan(new ClickSpan(new onSpanClickListener() {

        public void onSpanClick() {
          Intent intent = new Intent(PayActivity.this, WebAppActivity.class);
          intent.putExtra("url", Constants.getBaseUrl() + "/bankList.html");
          intent.putExtra("title",
              ResourceUtils.getString(PayActivity.this, "up_title_support_bank_list"));
          PayActivity.this.startActivity(intent);
        }
      }), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      view.setMovementMethod(LinkMovementMethod.getInstance());
      view.setText(builder);
    }
    this.findViewById(ResourceUtils.getId(this, "choose_bank")).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (mChooseBtnCanClick) {
          // Cleared before launching so a quick second tap cannot start another chooser.
          mChooseBtnCanClick = false;
          Intent intent = new Intent(mContext, ChooseBankActivity.class);
          intent.putExtra("data", mPayGate);
          startActivityForResult(intent, REQ_CHOOSE_BANK);
        }
      }
    });
    // start 绑定卡 点击 补充信息
    this.findViewById(ResourceUtils.getId(this, "pay_info")).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Tapping the pay-info panel opens a tips dialog explaining card binding.
        TipsDialog dialog = new TipsDialog(mContext, ResourceUtils.getStyleId(mContext, "up_loading_dialog"));
        dialog.setTitle(ResourceUtils.getString(mContext, "up_dialog_bind_card_explaining_title"));
        dialog.setContent(ResourceUtils.getString(mContext, "up_dialog_bind_card_explaining_content"));
        dialog.show();

      }
    });
    // end绑定卡点击补充信息

    {// setup 订单信息

      Intent intent = getIntent();
      if (intent != null) {
        mPayGate = (PayGateModel) intent.getSerializableExtra("data");
      }

      mOrderId = (TextView) this.findViewById(ResourceUtils.getId(this, "order_id"));
      mTotalView = (TextView) findViewById(ResourceUtils.getId(this, "total_count"));
      String orderId = ResourceUtils.getString(this, "up_pay_amount");
      String userName = "";
      String userId = "";
      // Without a model, the amount line shows only its label and the name and ID are blank.
      if (mPayGate != null) {
        mOrderId.setText(ResourceUtils.getString(this, "up_order_id") + mPayGate.outOrderId);
        orderId = orderId + CommonUtil.formatAmountText(mPayGate.amount, 0);
        orderId = orderId + ResourceUtils.getString(this, "up_yuan");
        userName = mPayGate.realName;
        userId = mPayGate.cardNo;
        // IDs longer than 2 characters keep only their first and last characters around 16
        // asterisks, whatever their length, so "A12345B" becomes "A****************B". Shorter IDs
        // are shown unchanged.
        if (userId.length() > 2) {
          userId =
              userId.substring(0, 1) + "****************"
                  + userId.substring(userId.length() - 1, userId.length());
        }
        // The first character of the name is replaced by an asterisk, so "ABC" is shown as "*BC".
        if (userName.length() > 0) {
          userName = "*" + userName.substring(1, userName.length());
        }

      }
      mTotalView.setText(orderId);
      mUserName = (TextView) this.findViewById(ResourceUtils.getId(this, "user_name"));
      mUserName.setText(userName);
      mUserId = (TextView) this.findViewById(ResourceUtils.getId(this, "id_card"));
      mUserId.setText("(" + ResourceUtils.getString(mContext, "up_id") + userId + ")");

    }

    mBinJson = new BinTable().binJson;


    mEditText = (NumberEditText) this.findViewById(ResourceUtils.getId(this, "editText"));
    mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    mEditText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Delayed so myHandler measures the layout after the click has been processed.
        myHandler.sendEmptyMessageDelayed(0, 300);
      }
    });

    mEditText.addTextChangedListener(new TextWatcher() {

      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      public void afterTextChanged(Editable s) {
        String cardNo = mEditText.getData();
        boolean nextState = false;
        // Next is enabled for any non-empty input; length and card-type checks wait for
        // validateInput.
        if (cardNo.length() > 0) {
          nextState = true;
        } else {
          nextState = false;
        }
        setNextBtnState(nextState);

        // Below 10 digits the BIN lookup is skipped, and isCreditCard and mBankNo keep their
        // previous values. A lookup runs only when mEditText.changeStart is below 12.
        if (cardNo.length() < 10) {
          mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(24)});
        } else if (mEditText.changeStart < 12) {
          mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(24)});
          JSONObject binObject = null;
          if (mBinJson != null) {
            // Only the first 10 digits are used. Prefixes are then tried from longest to shortest,
            // down to 3 digits. For each prefix the whole table is scanned, so the longest
            // matching prefix wins and, at equal length, the earliest entry.
            cardNo = cardNo.substring(0, 10);// 10位获取到的位数
            for (; cardNo.length() > 2; cardNo = cardNo.substring(0, cardNo.length() - 1)) {
              for (int i = 0; i < mBinJson.length(); i++) {
                // Each entry's "bin" is a "|"-separated list. A prefix matches only a whole
                // element: the entire string, a middle element, the first element or the last
                // element. For example, "622202" matches "|622202|" but not "6222021".
                String bins = mBinJson.optJSONObject(i).optString("bin");
                int begin = -1;
                if (bins.equals(cardNo)) {
                  // Any non-negative value just marks a match; the position itself is not used.
                  begin = 1;
                } else {
                  begin = bins.indexOf("|" + cardNo + "|");
                  if (begin < 0) {
                    if (bins.startsWith(cardNo + "|")) {
                      begin = 1;
                    } else {
                      if (bins.endsWith("|" + cardNo)) {
                        begin = 1;
                      }
                    }
                  }
                }
                if (begin >= 0) {
                  binObject = mBinJson.optJSONObject(i);
                  break;
                }
              }

              if (binObject != null) {
                break;
              }
            }
          }

          if (binObject != null) {
            mBankNo = binObject.optString("sname");
            // Only type "1" is treated as not a credit card; any other or missing type counts as
            // credit. No match at all counts as not credit and clears mBankNo.
            if ("1".equals(binObject.optString("type"))) {
              isCreditCard = false;
            } else {
              isCreditCard = true;
            }
          } else {
            isCreditCard = false;
            mBankNo = "";
            Logger.log("avin", "本地卡Bin识别不出结果");
          }
        }
      }
    });

    mNextButton = (Button) this.findViewById(ResourceUtils.getId(this, "next"));
    // Starts disabled until the card field has input.
    setNextBtnState(false);
    mNextButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        if (validateInput()) {
          // getNextBtnClickable blocks repeat submissions while a request is pending; both
          // callbacks turn it back on and close the progress dialog.
          if (mPayGate != null && getNextBtnClickable()) {
            setNextBtnClickable(false);
            // The request sends the merchant, mobile number, typed card number and amount, with
            // account type 1 and isSendSms 1.
            StringBuffer buffer = new StringBuffer();
            buffer.append(Constants.getBaseUrl()).append("/pay/preparePay");
            buffer.append("?merchantId=").append(mPayGate.merchantId);
            buffer.append("&mobileNo=").append(mPayGate.mobileNo);
            buffer.append("&accountType=").append("1");
            buffer.append("&accountNo=").append(mEditText.getData());
            buffer.append("&amount=").append(mPayGate.amount);
            buffer.append("&isSendSms=").append("1");
            post(buffer.toString(), true, new ModelCallback() {

              @Override
              public void onFailure(BaseModel model) {
                setNextBtnClickable(true);
                closeProgressDialog();
              }

              @Override
              public <T> void onModel(T model) {
                setNextBtnClickable(true);
                closeProgressDialog();
                // The response supplies the overpay flag, completion time, bank id and bank name.
                // The server's bank name replaces the chooser's name in localBankName before the
                // SMS-code screen starts.
                PrePay data = (PrePay) model;
                mPayGate.isOverPay = data.isOverPay;
                mPayGate.payDoneTime = data.payDoneTime;
                mPayGate.localBankName = mSelectBankName;
                Intent intent = new Intent(PayActivity.this, InputSmsCodeActivity.class);
                intent.putExtra("data", mPayGate);
                mPayGate.accountNo = mEditText.getData();
                mPayGate.localBankCode = data.bankId;
                mPayGate.localBankName = data.bankName;
                intent.putExtra("key_receiver", mCallback);
                PayActivity.this.startActivity(intent);
              }
            }, PrePay.class);

          }

        }

      }
    });

  }

}
