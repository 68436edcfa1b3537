package com.galrono.firstp2p.fragments;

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

/**
 * Quick-invest dialog for one loan. Arguments: "min", "money_loan", "position" and an optional
 * CouponVo under "codevo".
 */
public class FastInvestFragment extends SafeDialogFragment
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
  TextView accountNumText;
  RootActivity activity;
  String loanMoney;
  private String position;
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
  TextView couponWrongText;
  TextView couponVerify1Text;
  TextView couponVerify2Text;
  private TextView rightCouponText;
  CouponVo coupon;
  /**
   * Cleared after the first edit, so the analytics event fires at most once per instance.
   */
  private boolean firstChange = true;
  public float balance = 0.0F;
  public float loanMoneyValue = 0.0F;
  /**
   * Set when the recharge screen opens. It makes onResume() reload user info with "Recharge_Y", which
   * refreshes the balance without overwriting the typed amount.
   */
  public boolean rechargePending = false;
  private String minMoney;
  public EventCallback tabCallback;
  public ClickThrottle clickGuard = new ClickThrottle();
  private InputMethodManager inputMethodManager;

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    activity = ((RootActivity) getActivity());
    // "input_method" is the system service name for the InputMethodManager.
    inputMethodManager = ((InputMethodManager) activity.getSystemService("input_method"));
    Bundle localBundle = getArguments();
    minMoney = localBundle.getString("min");
    loanMoney = localBundle.getString("money_loan");
    position = localBundle.getString("position");
    // The coupon is optional; without it the coupon row keeps its layout defaults.
    Serializable serializable = localBundle.getSerializable("codevo");
    if (serializable != null)
      coupon = ((CouponVo) serializable);
    View localView = paramLayoutInflater.inflate(R.layout.fast_invest, paramViewGroup, false);
    accountNumText = ((TextView) localView.findViewById(R.id.fast_invest_accountnum));
    minMoneyText = ((TextView) localView.findViewById(R.id.fast_invest_minmoney));
    minMoneyText.setText(minMoney + activity.getString(R.string.yuan));
    rightCouponText = ((TextView) localView.findViewById(R.id.fast_invest_right_coupon_text));
    editNum = ((EditText) localView.findViewById(R.id.fast_invest_editnum));
    rechargeText = ((TextView) localView.findViewById(R.id.fast_invest_recharge));
    howToGetText = ((TextView) localView.findViewById(R.id.fast_invest_howtogetno));
    titleLayout = ((LinearLayout) localView.findViewById(R.id.fast_invest_layout_title));
    okButton = ((Button) localView.findViewById(R.id.fast_invest_ok_button));
    cancelButton = ((Button) localView.findViewById(R.id.fast_invest_cancel_button));
    useNoButton = ((Button) localView.findViewById(R.id.fast_invest_usenobutton));
    couponEdit = ((EditText) localView.findViewById(R.id.fast_invest_coupon_edittext));
    couponWrongText = ((TextView) localView.findViewById(R.id.fast_invest_coupon_wrong));
    couponVerify1Text = ((TextView) localView.findViewById(R.id.fast_invest_coupon_verify1));
    couponVerify2Text = ((TextView) localView.findViewById(R.id.fast_invest_coupon_verify2));
    inputMoneyLayout = ((LinearLayout) localView.findViewById(R.id.fast_invest_layout_input_money));
    inputCouponLayout = ((LinearLayout) localView.findViewById(R.id.fast_invest_layout_input_coupon));
    inputCouponRightLayout = ((LinearLayout) localView.findViewById(R.id.fast_invest_layout_input_coupon_right));
    messageLayout = ((LinearLayout) localView.findViewById(R.id.fast_invest_layout_message));
    editNum.addTextChangedListener(new DecimalLimitWatcher(this));
    // 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog gets its content, which
    // DialogFragment sets after onCreateView returns.
    getDialog().requestWindowFeature(1);
    Window localWindow = getDialog().getWindow();
    Display localDisplay = localWindow.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    // 80% of the screen width, e.g. 1080 px gives 864 px.
    localLayoutParams.width = ((int) (localDisplay.getWidth() * 0.8D));
    localWindow.setAttributes(localLayoutParams);
    // "Recharge_N" makes the callback prefill the amount field.
    loadUserInfo("Recharge_N");
    return localView;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (rechargePending)
      loadUserInfo("Recharge_Y");
  }

  @Override
  public void onActivityCreated(Bundle paramBundle) {
    super.onActivityCreated(paramBundle);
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
    int i = SwitchStateMapper.mapState(AppConfig.getInstance(activity).getIdCardPassed(), AppConfig.getInstance(activity).getPhotoPassed());
    // The recharge link is VISIBLE (0) only when mapState returns 1, otherwise GONE (8).
    rechargeText.setVisibility(i == 1 ? 0 : 8);
    // No coupon, or an empty code: the coupon row is left untouched.
    if ((coupon == null) || (StringUtil.isEmpty(coupon.getCoupon())))
      return;
    // A bound coupon is shown with editing disabled; an unbound one stays editable.
    if (coupon.isIs_binded())
      updateCouponState(false, false);
    else
      updateCouponState(true, false);
  }

  @Override
  public void onClick(View paramView) {
    // Drops rapid repeat clicks, which also stops a double bid submission.
    if (clickGuard.isFastClick())
      return;
    switch (paramView.getId()) {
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
        updateCouponState(true, true);
        break;
      case R.id.fast_invest_layout_input_coupon_right:
        // Swaps the verified-coupon row (INVISIBLE, 4) for the input row so the code can be
        // changed.
        if (inputCouponRightLayout.getVisibility() == 0) {
          inputCouponLayout.setVisibility(0);
          messageLayout.setVisibility(0);
          inputCouponRightLayout.setVisibility(4);
          couponEdit.requestFocus();
          couponEdit.setSelection(couponEdit.getText().length());
          inputMethodManager.showSoftInput(couponEdit, 0);
          couponVerify1Text.setVisibility(8);
          couponVerify2Text.setVisibility(8);
        }
        break;
      case R.id.fast_invest_howtogetno:
        Intent localIntent = new Intent(activity, WebViewActivity.class);
        String str1 = activity.getString(R.string.howtoget_invitenoo);
        String str2 = com.galrono.firstp2p.appsupport.AppConfig.getServerUrl().concat("help/coupon/");
        localIntent.putExtra("title", str1);
        localIntent.putExtra("url", str2);
        activity.startActivity(localIntent);
        break;
      case R.id.fast_invest_recharge:
        // Set before leaving so that returning to this dialog reloads the balance.
        rechargePending = true;
        ((MobileApplication) ((BaseActivity) activity).getApplication()).onRechargeStart();
        startActivityForResult(new Intent(activity, RechargeActivity.class), 116);
    }
  }

  /**
   * First flag sets whether the coupon can be edited. Second flag means the button was pressed:
   * the first press shows the edit box and relabels the button, and the next press sends the code.
   * Without the second flag, the stored coupon is filled in and shown as verified.
   */
  private void updateCouponState(boolean paramBoolean1, boolean paramBoolean2) {
    String str1 = getString(R.string.inviteno_verifi);
    String str2;
    if (paramBoolean2)
      if (useNoButton.getText().equals(str1)) {
        str2 = couponEdit.getEditableText().toString();
        if (!TextUtils.isEmpty(str2)) {
          requestCoupon(str2);
          // Flag 2 is HIDE_NOT_ALWAYS. The amount field's token works because both fields are in
          // the same window.
          inputMethodManager.hideSoftInputFromWindow(editNum.getWindowToken(), 2);
        } else {
          str2 = getString(R.string.inviteno_input);
          Toast.makeText(activity, str2, 0).show();
        }
      } else {
        useNoButton.setText(str1);
        couponEdit.setVisibility(0);
      }
    else {
      inputMethodManager.hideSoftInputFromWindow(editNum.getWindowToken(), 2);
      useNoButton.setText(str1);
      couponEdit.setVisibility(0);
      // coupon must be non-null here; onActivityCreated() checks it before calling.
      couponEdit.setText(coupon.getCoupon());
      inputCouponRightLayout.setEnabled(paramBoolean1);
      showCoupon(coupon);
    }
    couponEdit.setEnabled(paramBoolean1);
  }

  /**
   * Checks the code against this loan (its "position" is sent as pid). CouponCallback handles the
   * reply.
   */
  private void requestCoupon(String paramString) {
    RequestVo localRequestVo = new RequestVo();
    localRequestVo.setRequestUrl("deal/coupon");
    localRequestVo.requestDataMap = new HashMap();
    localRequestVo.requestDataMap.put("id", paramString);
    localRequestVo.requestDataMap.put("pid", position);
    localRequestVo.type = "post";
    localRequestVo.context = activity;
    localRequestVo.obj = CouponVo.class;
    RequestSender.send(localRequestVo, new CouponCallback(this, activity), ((BaseActivity) activity).getHandler());
  }

  /**
   * Shows the validity range and remark, then collapses the input row into the verified row.
   */
  void showCoupon(CouponVo paramCodeVo) {
    String str = getString(R.string.period_validity) + paramCodeVo.getValid_begin() + getString(R.string.to)
            + paramCodeVo.getValid_end();
    couponVerify1Text.setVisibility(0);
    couponVerify2Text.setVisibility(0);
    couponVerify1Text.setText(str);
    couponVerify2Text.setText(paramCodeVo.getRemark());
    couponWrongText.setVisibility(4);
    rightCouponText.setText(paramCodeVo.getCoupon());
    inputCouponLayout.setVisibility(4);
    messageLayout.setVisibility(8);
    inputCouponRightLayout.setVisibility(0);
  }

  private void submitInvest() {
    String str1 = editNum.getEditableText().toString();
    // An empty amount only shows a toast; no request is sent.
    if (TextUtils.isEmpty(str1)) {
      String str2 = getString(R.string.input_invest_num);
      Toast.makeText(activity, str2, 0).show();
      return;
    }
    // The loading dialog is hidden by BidCallback on both success and failure.
    DialogUtil.showLoading(activity, null);
    String str = couponEdit.getEditableText().toString();
    RequestVo localRequestVo = new RequestVo();
    localRequestVo.setRequestUrl("deal/bid");
    localRequestVo.requestDataMap = new HashMap();
    localRequestVo.requestDataMap.put("id", position);
    localRequestVo.requestDataMap.put("money", str1);
    localRequestVo.requestDataMap.put("source_type", "4");
    // The coupon is sent only when the box is non-empty.
    if (!TextUtils.isEmpty(str))
      localRequestVo.requestDataMap.put("coupon", str);
    localRequestVo.type = "post";
    localRequestVo.context = activity;
    localRequestVo.obj = BidVo.class;
    RequestSender.send(localRequestVo, new BidCallback(this, activity), ((BaseActivity) activity).getHandler());
  }

  private void loadUserInfo(String paramString) {
    // Cleared before sending so onResume() does not reload again on every later call.
    rechargePending = false;
    RequestVo localRequestVo = new RequestVo();
    localRequestVo.setRequestUrl("user/info");
    localRequestVo.type = "post";
    localRequestVo.context = activity;
    localRequestVo.obj = LoginVo.class;
    RequestSender.send(localRequestVo, new UserInfoCallback(this, activity, paramString), ((BaseActivity) activity).getHandler());
  }

  /**
   * Tapping the layout takes focus off the amount field, which hides the keyboard in
   * onFocusChange.
   */
  private void makeFocusable(View paramView) {
    paramView.setOnClickListener(new FocusClickListener(this, paramView));
  }

  @Override
  public void onFocusChange(View paramView, boolean paramBoolean) {
    if (paramView.getId() == R.id.fast_invest_editnum) {
      // Gaining focus does nothing; the keyboard is hidden only when the amount field loses focus.
      if (paramBoolean)
        return;
      inputMethodManager.hideSoftInputFromWindow(editNum.getWindowToken(), 2);
    }
  }

  @Override
  public void afterTextChanged(Editable paramEditable) {
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    if (firstChange) {
      MobclickAgent.onEvent(activity, "fastchangemoney");
      firstChange = false;
    }
  }

  @Override
  public void onDestroy() {
    // Notifies tabCallback, when one is set, with event 0 and an empty string.
    super.onDestroy();
    if (tabCallback != null)
      tabCallback.onEvent(0, "");
  }
}
