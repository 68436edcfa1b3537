/*
 * Dialog where the user enters an amount and an optional coupon code for one loan, then places a
 * bid. onCreateView reads the arguments, binds the views, sizes the window and requests user info;
 * onActivityCreated then wires the listeners and restores a coupon passed in. The reply handlers
 * UserInfoCallback, CouponCallback and BidCallback write straight into the package-private fields
 * here, so those fields hold the state the requests share. Opening the recharge screen sets
 * rechargePending, and onResume uses it to refresh the balance when the user returns.
 */
package com.galrono.firstp2p.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.RootActivity;
import com.galrono.firstp2p.activity.RechargeActivity;
import com.galrono.firstp2p.activity.WebViewActivity;
import com.galrono.firstp2p.appsupport.SwitchStateMapper;
import com.galrono.firstp2p.interfaces.EventCallback;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.ClickThrottle;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.BidVo;
import com.galrono.firstp2p.vo.CouponVo;
import com.galrono.firstp2p.vo.LoginVo;
import com.galrono.firstp2p.vo.RequestVo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

public class FastInvestFragment extends SafeDialogFragment
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
  /**
   * Shows the balance with the yuan suffix; UserInfoCallback fills it.
   */
  TextView accountNumText;
  /**
   * Set in onCreateView. Requests also cast it to BaseActivity for a handler, so the host must be
   * both a RootActivity and a BaseActivity.
   */
  RootActivity activity;
  /**
   * Raw "money_loan" argument; UserInfoCallback parses it and may use it as the prefilled amount.
   */
  String loanMoney;
  /**
   * From the "position" argument; sent as "pid" in the coupon check and as "id" in the bid.
   */
  private String position;
  /**
   * Balance string from the server; it may contain commas, which are stripped before parsing.
   */
  String money;
  private TextView minMoneyText;
  EditText editNum;
  private Button okButton;
  private Button cancelButton;
  private Button useNoButton;
  private TextView rechargeText;
  private TextView howToGetText;
  private LinearLayout titleLayout;
  private LinearLayout inputMoneyLayout;
  private LinearLayout inputCouponLayout;
  private LinearLayout inputCouponRightLayout;
  private LinearLayout messageLayout;
  private EditText couponEdit;
  /**
   * couponWrongText and the two verify lines are package-private so CouponCallback can switch them
   * on failure.
   */
  TextView couponWrongText;
  TextView couponVerify1Text;
  TextView couponVerify2Text;
  private TextView rightCouponText;
  /**
   * From the "codevo" argument; null when none was passed. updateCouponState(..., false) reads it.
   */
  CouponVo coupon;
  /**
   * Lets the "fastchangemoney" event fire only on the first text change of this instance.
   */
  private boolean firstChange = true;
  /**
   * balance and loanMoneyValue are written by UserInfoCallback and stay 0 until a parse succeeds.
   */
  public float balance = 0.0F;
  public float loanMoneyValue = 0.0F;
  /**
   * Set when the recharge screen opens. It makes onResume() reload user info with "Recharge_Y", which
   * refreshes the balance without overwriting the typed amount.
   */
  public boolean rechargePending = false;
  private String minMoney;
  /**
   * When set, onDestroy sends it event 0 with an empty string.
   */
  public EventCallback tabCallback;
  /**
   * onClick ignores any click this reports as too fast.
   */
  public ClickThrottle clickGuard = new ClickThrottle();
  /**
   * Shows and hides the soft keyboard for both edit fields.
   */
  private InputMethodManager inputMethodManager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    activity = (RootActivity) getActivity();
    inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    Bundle args = getArguments();
    // getArguments() must be non-null here; the "min" value is shown with the yuan suffix.
    minMoney = args.getString("min");
    loanMoney = args.getString("money_loan");
    position = args.getString("position");
    Serializable serializable = args.getSerializable("codevo");
    if (serializable != null)
      coupon = (CouponVo) serializable;
    View view = inflater.inflate(R.layout.fast_invest, container, false);
    accountNumText = ((TextView) view.findViewById(R.id.fast_invest_accountnum));
    minMoneyText = ((TextView) view.findViewById(R.id.fast_invest_minmoney));
    minMoneyText.setText(minMoney + activity.getString(R.string.yuan));
    rightCouponText = ((TextView) view.findViewById(R.id.fast_invest_right_coupon_text));
    editNum = ((EditText) view.findViewById(R.id.fast_invest_editnum));
    rechargeText = ((TextView) view.findViewById(R.id.fast_invest_recharge));
    howToGetText = ((TextView) view.findViewById(R.id.fast_invest_howtogetno));
    titleLayout = ((LinearLayout) view.findViewById(R.id.fast_invest_layout_title));
    okButton = ((Button) view.findViewById(R.id.fast_invest_ok_button));
    cancelButton = ((Button) view.findViewById(R.id.fast_invest_cancel_button));
    useNoButton = ((Button) view.findViewById(R.id.fast_invest_usenobutton));
    couponEdit = ((EditText) view.findViewById(R.id.fast_invest_coupon_edittext));
    couponWrongText = ((TextView) view.findViewById(R.id.fast_invest_coupon_wrong));
    couponVerify1Text = ((TextView) view.findViewById(R.id.fast_invest_coupon_verify1));
    couponVerify2Text = ((TextView) view.findViewById(R.id.fast_invest_coupon_verify2));
    inputMoneyLayout = ((LinearLayout) view.findViewById(R.id.fast_invest_layout_input_money));
    inputCouponLayout = ((LinearLayout) view.findViewById(R.id.fast_invest_layout_input_coupon));
    inputCouponRightLayout = ((LinearLayout) view.findViewById(R.id.fast_invest_layout_input_coupon_right));
    messageLayout = ((LinearLayout) view.findViewById(R.id.fast_invest_layout_message));
    // Attached first, so decimals are trimmed on every edit; the fragment's own watcher is added
    // later, in onActivityCreated.
    editNum.addTextChangedListener(new DecimalLimitWatcher(this));
    // The feature must be requested before the dialog gets its content, which DialogFragment sets
    // after onCreateView returns.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getDialog().getWindow();
    Display display = window.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams params = window.getAttributes();
    // The dialog takes 80% of the display width, for example 864 px on a 1080 px wide screen.
    params.width = (int) (display.getWidth() * 0.8D);
    window.setAttributes(params);
    // "Recharge_N" makes UserInfoCallback prefill the amount on this first load.
    loadUserInfo("Recharge_N");
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // True after the recharge link was tapped; loadUserInfo() clears it again.
    if (rechargePending)
      loadUserInfo("Recharge_Y");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    okButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    useNoButton.setOnClickListener(this);
    howToGetText.setOnClickListener(this);
    inputCouponRightLayout.setOnClickListener(this);
    editNum.setOnFocusChangeListener(this);
    editNum.addTextChangedListener(this);
    rechargeText.setOnClickListener(this);
    makeFocusable(titleLayout);
    makeFocusable(inputMoneyLayout);
    // The state is derived from the ID card and photo checks stored in AppConfig.
    int state = SwitchStateMapper.mapState(AppConfig.getInstance(activity).getIdCardPassed(), AppConfig.getInstance(activity).getPhotoPassed());
    // The recharge link shows only when mapState returns 1.
    rechargeText.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    // With no coupon, or an empty code, the coupon rows keep their layout defaults.
    if ((coupon == null) || (StringUtil.isEmpty(coupon.getCoupon())))
      return;
    // A coupon already bound is shown locked (not editable); any other coupon can still be
    // changed.
    if (coupon.isIs_binded())
      updateCouponState(false, false);
    else
      updateCouponState(true, false);
  }

  @Override
  public void onClick(View v) {
    if (clickGuard.isFastClick())
      return;
    // Every case ends in break except the last, which falls to the end of the switch.
    switch (v.getId()) {
      default:
        break;
      case R.id.fast_invest_ok_button:
        submitInvest();
        break;
      case R.id.fast_invest_cancel_button:
        dismiss();
        break;
      case R.id.fast_invest_usenobutton:
        MobclickAgent.onEvent(activity, "fastusecoupon");
        // The first press reveals the code box and the second press sends the code; see
        // updateCouponState.
        updateCouponState(true, true);
        break;
      case R.id.fast_invest_layout_input_coupon_right:
        // Swaps the verified-coupon row for the input row so the code can be changed.
        if (inputCouponRightLayout.getVisibility() == View.VISIBLE) {
          inputCouponLayout.setVisibility(View.VISIBLE);
          messageLayout.setVisibility(View.VISIBLE);
          inputCouponRightLayout.setVisibility(View.INVISIBLE);
          couponEdit.requestFocus();
          couponEdit.setSelection(couponEdit.getText().length());
          inputMethodManager.showSoftInput(couponEdit, 0);
          couponVerify1Text.setVisibility(View.GONE);
          couponVerify2Text.setVisibility(View.GONE);
        }
        break;
      case R.id.fast_invest_howtogetno:
        Intent intent = new Intent(activity, WebViewActivity.class);
        String title = activity.getString(R.string.howtoget_invitenoo);
        // Fully qualified because the imported AppConfig is a different class.
        String url = com.galrono.firstp2p.appsupport.AppConfig.getServerUrl().concat("help/coupon/");
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        break;
      case R.id.fast_invest_recharge:
        // Set before leaving so that onResume reloads the balance on return.
        rechargePending = true;
        ((MobileApplication) activity.getApplication()).onRechargeStart();
        startActivityForResult(new Intent(activity, RechargeActivity.class), 116);
    }
  }

  /**
   * editable sets whether the coupon can be edited. pressed means the button was pressed: the
   * first press shows the edit box and relabels the button, and the next press sends the code.
   * Without pressed, the stored coupon is filled in and shown as verified.
   */
  private void updateCouponState(boolean editable, boolean pressed) {
    // The button label doubles as state: once it reads this string, the code box is already shown
    // and the next press sends the code.
    String verifyText = getString(R.string.inviteno_verifi);
    String text;
    if (pressed)
      if (useNoButton.getText().equals(verifyText)) {
        text = couponEdit.getEditableText().toString();
        // An empty code is not sent; the user gets a toast asking for one.
        if (!TextUtils.isEmpty(text)) {
          requestCoupon(text);
          // The amount field's token works because both fields are in the same window.
          inputMethodManager.hideSoftInputFromWindow(editNum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
          text = getString(R.string.inviteno_input);
          Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
      } else {
        useNoButton.setText(verifyText);
        couponEdit.setVisibility(View.VISIBLE);
      }
    else {
      // Restore path from onActivityCreated: fills in the stored code and shows it as verified
      // without a request.
      inputMethodManager.hideSoftInputFromWindow(editNum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      useNoButton.setText(verifyText);
      couponEdit.setVisibility(View.VISIBLE);
      // coupon must be non-null here; onActivityCreated() checks it before calling.
      couponEdit.setText(coupon.getCoupon());
      // For a bound coupon this disables the tap that would reopen the code box.
      inputCouponRightLayout.setEnabled(editable);
      showCoupon(coupon);
    }
    // Applies on every path; for example, a restored bound coupon leaves the code box disabled.
    couponEdit.setEnabled(editable);
  }

  /**
   * Posts the code as "id" and the loan position as "pid" to "deal/coupon"; CouponCallback calls
   * showCoupon() on success or shows the server's error.
   */
  private void requestCoupon(String code) {
    RequestVo requestVo = new RequestVo();
    requestVo.setRequestUrl("deal/coupon");
    requestVo.requestDataMap = new HashMap();
    requestVo.requestDataMap.put("id", code);
    requestVo.requestDataMap.put("pid", position);
    requestVo.type = "post";
    requestVo.context = activity;
    requestVo.obj = CouponVo.class;
    RequestSender.send(requestVo, new CouponCallback(this, activity), ((BaseActivity) activity).getHandler());
  }

  /**
   * Used both for a restored coupon and for a server reply. It fills the validity line as prefix,
   * begin, "to" string, end, puts the remark on the second line, and swaps the input row for the
   * verified row.
   */
  void showCoupon(CouponVo couponVo) {
    String validity = getString(R.string.period_validity) + couponVo.getValid_begin() + getString(R.string.to)
            + couponVo.getValid_end();
    couponVerify1Text.setVisibility(View.VISIBLE);
    couponVerify2Text.setVisibility(View.VISIBLE);
    couponVerify1Text.setText(validity);
    couponVerify2Text.setText(couponVo.getRemark());
    couponWrongText.setVisibility(View.INVISIBLE);
    rightCouponText.setText(couponVo.getCoupon());
    inputCouponLayout.setVisibility(View.INVISIBLE);
    messageLayout.setVisibility(View.GONE);
    inputCouponRightLayout.setVisibility(View.VISIBLE);
  }

  /**
   * The only local check is that the amount is not empty; the loading dialog it opens is closed by
   * BidCallback on both success and failure.
   */
  private void submitInvest() {
    String amount = editNum.getEditableText().toString();
    if (TextUtils.isEmpty(amount)) {
      String message = getString(R.string.input_invest_num);
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
      return;
    }
    DialogUtil.showLoading(activity, null);
    // Whatever the code box holds is sent as "coupon", but only when it is non-empty.
    String couponCode = couponEdit.getEditableText().toString();
    RequestVo requestVo = new RequestVo();
    requestVo.setRequestUrl("deal/bid");
    requestVo.requestDataMap = new HashMap();
    requestVo.requestDataMap.put("id", position);
    requestVo.requestDataMap.put("money", amount);
    requestVo.requestDataMap.put("source_type", "4");
    if (!TextUtils.isEmpty(couponCode))
      requestVo.requestDataMap.put("coupon", couponCode);
    requestVo.type = "post";
    requestVo.context = activity;
    requestVo.obj = BidVo.class;
    RequestSender.send(requestVo, new BidCallback(this, activity), ((BaseActivity) activity).getHandler());
  }

  /**
   * rechargeFlag is passed to UserInfoCallback, which prefills the amount only for "Recharge_N".
   */
  private void loadUserInfo(String rechargeFlag) {
    // Cleared before sending so onResume() does not reload again on every later call.
    rechargePending = false;
    RequestVo requestVo = new RequestVo();
    requestVo.setRequestUrl("user/info");
    requestVo.type = "post";
    requestVo.context = activity;
    requestVo.obj = LoginVo.class;
    RequestSender.send(requestVo, new UserInfoCallback(this, activity, rechargeFlag), ((BaseActivity) activity).getHandler());
  }

  /**
   * Tapping the layout gives it focus, which takes focus from editNum, so onFocusChange hides the
   * keyboard.
   */
  private void makeFocusable(View view) {
    view.setOnClickListener(new FocusClickListener(this, view));
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Only the amount field is handled; focus changes on other views are ignored.
    if (v.getId() == R.id.fast_invest_editnum) {
      if (hasFocus)
        return;
      inputMethodManager.hideSoftInputFromWindow(editNum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (firstChange) {
      MobclickAgent.onEvent(activity, "fastchangemoney");
      firstChange = false;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (tabCallback != null)
      tabCallback.onEvent(0, "");
  }
}
