/*
 * A base for the plugin's screens. onCreate locks each screen to portrait and registers an
 * ExitReceiver with LocalBroadcastManager, so that a "com.melnetec.plugin.EXIT" broadcast finishes
 * every live screen; onDestroy unregisters it. One CircleProgressDialog per screen is created
 * lazily, reused by the showProgressDialog overloads, and released by closeProgressDialog,
 * mHandler or onDestroy. The post helpers show that dialog and hand the request to the HttpUtil
 * singleton. If HttpUtil returns false, they close the dialog and set isNextBtnCanClick back to
 * true.
 */
package com.melnetec.plugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.galrono.firstp2p.RootActivity;
import com.melnetec.plugin.callback.HttpUtil;
import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.CircleProgressDialog;

public class BaseActivity extends RootActivity
{
  /**
   * The KEY_ strings are intent-extra and request-parameter names shared by subclasses;
   * BaoTransactionActivity uses KEY_RECEIVER for its ResultReceiver.
   */
  public static final String KEY_FROM = "enter_from";
  protected LocalBroadcastManager mLocalBroadcastManager;
  protected BroadcastReceiver myBroadcastReceiver;
  public CircleProgressDialog mReadingProgress;
  /**
   * Value 100 is compared with msg.what by LoadingDialogHandler.
   */
  protected final int MSG_CLOSE_LOADING_DIALOG = 100;
  protected final String KEY_REALNAME = "key_real_name";
  protected final String KEY_USERID = "key_user_id";
  protected final String KEY_MERCHANTID = "key_merchant_id";
  protected final String KEY_TRUST_P2P = "key_trustp2pflag";
  protected final String KEY_CARDTYPE = "key_card_type";
  protected final String KEY_CARDNUM = "key_card_num";
  protected final String KEY_MOBILENO = "key_mobile_no";
  protected final String KEY_OUT_ORDERID = "key_out_order_id";
  protected final String KEY_IS_OVERRIDE = "key_is_override";
  protected final String KEY_BANK_NO = "key_bank_no";
  protected final String KEY_AMOUNT = "key_amount";
  protected final String KEY_ACCOUNT_NO = "key_account_no";
  protected final String KEY_ISSUE_ID = "key_issue_id";
  protected final String KEY_CITY_NAME = "key_city_name";
  protected final String KEY_PROVINCE_NAME = "key_province_name";
  protected final String KEY_BANK_NAME = "key_bank_name";
  protected final String KEY_BRANCH_ALL_NAME = "key_branch_all_name";
  protected final String KEY_SIGN = "sign";
  protected final String KEY_FUND_MERCHANTID = "merchantId";
  protected final String KEY_FUND_OPENACCOUNT_MERCHANTID = "fundMerchantId";
  protected final String KEY_FUND_USERID = "userId";
  protected final String KEY_FUND_CARDTYPE = "certType";
  protected final String KEY_FUND_CARDNUM = "cardNo";
  protected final String KEY_FUND_REALNAME = "realName";
  protected final String KEY_FUND_MOBILENO = "mobileNo";
  protected final String KEY_WXB_WXBMERCHANTID = "wxbMerchantId";
  protected final String KEY_WXB_FUNDCODE = "wxbFundcode";
  protected final String KEY_WXB_PRODUCTCODE = "wxbProductcode";
  protected final String KEY_WXB_BANLANCE = "wxbYue";
  protected final String KEY_YZM = "key_yzm";
  protected final String KEY_RECEIVER = "key_receiver";
  /**
   * Subclasses read and set it through the accessors. Failed request starts and the dismissal of a
   * cancelable dialog set it back to true.
   */
  protected boolean isNextBtnCanClick = true;
  /**
   * Sending MSG_CLOSE_LOADING_DIALOG to this handler closes the dialog on the handler's thread
   * rather than the sender's.
   */
  protected Handler mHandler = new LoadingDialogHandler(this);

  protected void cancel()
  {
    // Called from LoadingDismissListener when the user dismisses a cancelable loading dialog.
    HttpUtil.getInstance().cancelRequests();
  }

  public void closeProgressDialog()
  {
    if (this.mReadingProgress != null)
    {
      this.mReadingProgress.dismiss();
      // Clearing the field makes the next showProgressDialog build a new dialog instead of reusing
      // a dismissed one.
      this.mReadingProgress = null;
    }
  }

  protected boolean getNextBtnClickable()
  {
    return this.isNextBtnCanClick;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Keeps the indeterminate title-bar spinner hidden; CircleProgressDialog is used for loading
    // instead.
    setProgressBarIndeterminateVisibility(false);
    // Plugin screens are fixed to portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    this.myBroadcastReceiver = new ExitReceiver(this);
    this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    // Listens only for local "com.melnetec.plugin.EXIT" broadcasts within the app process.
    if (this.mLocalBroadcastManager != null)
      this.mLocalBroadcastManager.registerReceiver(this.myBroadcastReceiver, new IntentFilter("com.melnetec.plugin.EXIT"));
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unregistering stops the receiver from finishing a destroyed screen. Dismissing the dialog
    // avoids a leaked window once the activity is gone.
    if (this.mLocalBroadcastManager != null)
      this.mLocalBroadcastManager.unregisterReceiver(this.myBroadcastReceiver);
    if (this.mReadingProgress != null)
    {
      this.mReadingProgress.dismiss();
      this.mReadingProgress = null;
    }
  }

  protected <T> void post(String url, boolean decrypt, ModelCallback callback, Class<T> clz)
  {
    showProgressDialog();
    // A false return means HttpUtil did not send the request, so the loading state is undone at
    // once.
    if (!HttpUtil.getInstance().postEncrypted(this, url, decrypt, callback, clz, false, false))
    {
      setNextBtnClickable(true);
      closeProgressDialog();
    }
  }

  protected <T> void post(boolean cancelable, String url, boolean decrypt, ModelCallback callback, Class<T> clz)
  {
    // With cancelable true, dismissing the dialog runs LoadingDismissListener, which cancels the
    // requests and frees the next button.
    showProgressDialog(cancelable);
    if (!HttpUtil.getInstance().postEncrypted(this, url, decrypt, callback, clz, false, false))
    {
      setNextBtnClickable(true);
      closeProgressDialog();
    }
  }

  protected <T> void postForOnline(String url, boolean decrypt, ModelCallback callback, Class<T> clz)
  {
    showProgressDialog();
    // Same flow as post, but sent through HttpUtil.postForm instead of postEncrypted.
    if (!HttpUtil.getInstance().postForm(this, url, decrypt, callback, clz, false, false))
    {
      setNextBtnClickable(true);
      closeProgressDialog();
    }
  }

  protected <T> void postIgnorStatus(String url, boolean decrypt, ModelCallback callback, Class<T> clz, boolean isModel)
  {
    showProgressDialog();
    // Passes isModel through as postEncrypted's last argument; the other helpers pass false there.
    if (!HttpUtil.getInstance().postEncrypted(this, url, decrypt, callback, clz, false, isModel))
    {
      setNextBtnClickable(true);
      closeProgressDialog();
    }
  }

  protected <T> void postWithoutLoading(String url, boolean decrypt, ModelCallback callback, Class<T> clz)
  {
    // No dialog is shown and the return value is ignored, so a request that does not start leaves
    // no trace here.
    HttpUtil.getInstance().postEncrypted(this, url, decrypt, callback, clz, false, false);
  }

  protected <T> void postWithoutLoadingJson(String url, boolean decrypt, ModelCallback callback, Class<T> clz)
  {
    // Differs from postWithoutLoading only by passing true as the sixth argument.
    HttpUtil.getInstance().postEncrypted(this, url, decrypt, callback, clz, true, false);
  }

  protected void setNextBtnClickable(boolean clickable)
  {
    this.isNextBtnCanClick = clickable;
  }

  public void showProgressDialog()
  {
    // A dialog that is already showing is left as is. A second call neither stacks dialogs nor
    // changes its settings.
    if ((this.mReadingProgress == null) || (!this.mReadingProgress.isShowing()))
    {
      if (this.mReadingProgress == null)
        this.mReadingProgress = new CircleProgressDialog(this, ResourceUtils.getStyleId(this, "up_loading_dialog"));
      this.mReadingProgress.setCancelable(false);
      this.mReadingProgress.show();
    }
  }

  public void showProgressDialog(String message)
  {
    if ((this.mReadingProgress == null) || (!this.mReadingProgress.isShowing()))
    {
      if (this.mReadingProgress == null)
        this.mReadingProgress = new CircleProgressDialog(this, ResourceUtils.getStyleId(this, "up_loading_dialog"));
      // The message applies only when the dialog is not already showing; a visible dialog keeps
      // its old text.
      this.mReadingProgress.setMessage(message);
      this.mReadingProgress.setCancelable(false);
      this.mReadingProgress.show();
    }
  }

  public void showProgressDialog(String message, boolean cancelable)
  {
    if ((this.mReadingProgress == null) || (!this.mReadingProgress.isShowing()))
    {
      if (this.mReadingProgress == null)
        this.mReadingProgress = new CircleProgressDialog(this, ResourceUtils.getStyleId(this, "up_loading_dialog"));
      this.mReadingProgress.setCancelable(cancelable);
      this.mReadingProgress.setMessage(message);
      this.mReadingProgress.show();
    }
  }

  public void showProgressDialog(boolean cancelable)
  {
    if ((this.mReadingProgress == null) || (!this.mReadingProgress.isShowing()))
    {
      if (this.mReadingProgress == null)
        this.mReadingProgress = new CircleProgressDialog(this, ResourceUtils.getStyleId(this, "up_loading_dialog"));
      this.mReadingProgress.setCancelable(cancelable);
      this.mReadingProgress.show();
      // The dismiss listener is attached only for cancelable dialogs, so dismissing a
      // non-cancelable one leaves requests running.
      if (cancelable)
        this.mReadingProgress.setOnDismissListener(new LoadingDismissListener(this));
    }
  }

  /**
   * Closes the loading dialog on MSG_CLOSE_LOADING_DIALOG.
   */
  static class LoadingDialogHandler extends Handler {
    final BaseActivity activity;

    LoadingDialogHandler(BaseActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      // Ignores every other message code.
      if (msg.what == activity.MSG_CLOSE_LOADING_DIALOG) {
        activity.closeProgressDialog();
      }
    }
  }

  /**
   * Closes the screen on the plug-in's EXIT broadcast.
   */
  static class ExitReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ExitReceiver(BaseActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // The EXIT broadcast carries no data the receiver reads; any matching intent closes the
      // screen.
      activity.finish();
    }
  }

  /**
   * A cancelable loading dialog that is dismissed drops the request and frees the next button.
   */
  static class LoadingDismissListener implements DialogInterface.OnDismissListener {
    final BaseActivity activity;

    LoadingDismissListener(BaseActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
      // Cancels pending HttpUtil requests and re-allows the next button, so the user can retry
      // after backing out of loading.
      activity.cancel();
      activity.setNextBtnClickable(true);
    }
  }
}
