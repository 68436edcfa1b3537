/*
 * Collects a six-digit payment password for a fund purchase or redemption on a custom keyboard,
 * checks it with the server, and reports the result through the caller's ResultReceiver. onCreate
 * reads the user, merchant and fund-merchant ids, the receiver, the fund name and the amount from
 * the launching Intent, then wires the password field to the keyboard. When the field reaches six
 * characters, PasswdInputListener posts a verify request and VerifyPasswdCallback handles the
 * reply. Success sends result code 0 with the server message. Failure clears the field and shows
 * either a retry/forget dialog or a single confirm dialog. Choosing forget runs queryFundInfo,
 * which loads the bound card details and moves on to ForgetPayPasswdActivity.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.FundBindedModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.VerifyPayWd;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.MyKeyboardWindow;
import com.melnetec.plugin.views.OnPasswdInputListener;
import com.melnetec.plugin.views.SixPasswdFullScreenEditText;

public class FundBindedPayActivity extends BaseActivity implements
		OnClickListener {

	Context mContext;

	String mMerchantId;
	String mUserId;
	String mFundMerchantId;

	ResultReceiver mCallback;

	// 自定义键盘
	private MyKeyboardWindow mKeyboard;

	protected SixPasswdFullScreenEditText mPassWd;

	private int mPaySequence = 0;

	/**
	 * onClick ignores every click while this is false.
	 */
	boolean mAllowUIOpt = true;

	private boolean mIsSubscribe = true;// 判断是否为认购或申购

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		setContentView(ResourceUtils.getLayoutId(mContext,
				"up_fund_binded_pay_activity"));

		Intent it = getIntent();
		if (it != null) {
			mUserId = it.getStringExtra("userId");
			mMerchantId = it.getStringExtra("merchantId");
			mCallback = it.getParcelableExtra("key_receiver");
			mFundMerchantId = it.getStringExtra("fundMerchantId");
		}

		mIsSubscribe = it.getBooleanExtra("isSubscribe", true);
		RelativeLayout subscribeLayout = (RelativeLayout) findViewById(ResourceUtils
				.getId(mContext, "subscribe_info"));
		RelativeLayout redeemLayout = (RelativeLayout) findViewById(ResourceUtils
				.getId(mContext, "redeem_info"));
		if (it != null) {
			TextView fundNameTxtView = (TextView) findViewById(ResourceUtils
					.getId(mContext, "fund_name"));
			String fundName = it.getStringExtra("fundName");
			if (!CommonUtil.isEmptyString(fundName)) {
				fundNameTxtView.setText(fundName);
			}
		}
		TextView tv = (TextView) findViewById(ResourceUtils.getId(this,
				"money"));
		if (it != null) {
			String switchMoney = it.getStringExtra("amount");
			// If the amount extra is missing or empty, the money view keeps its layout text.
			if (!CommonUtil.isEmptyString(it.getStringExtra("amount"))) {
				tv.setText(CommonUtil.formatAmountText(switchMoney, 0));
			}
		}
		View rootLayout = findViewById(ResourceUtils.getId(this, "root_layout"));
		mKeyboard = (MyKeyboardWindow) findViewById(ResourceUtils.getId(this,
				"custom_keyboard"));
		// Must run before setInputEditText below, because mPassWd is only assigned inside
		// initEditText.
		initEditText();

		mKeyboard.setView(rootLayout);
		findViewById(ResourceUtils.getId(this, "close_btn"))
				.setOnClickListener(this);
		mKeyboard.setInputEditText(mPassWd);
	}

	/**
	 * Returning true for every key stops default key handling, so back does not finish the
	 * activity; it only sends the cancel result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			giveup();
		}
		return true;
	}

	private void initEditText() {

		mPassWd = (SixPasswdFullScreenEditText) findViewById(ResourceUtils
				.getId(mContext, "passwd"));
		// TYPE_NULL keeps the system soft keyboard from opening, so input comes only from
		// mKeyboard.
		mPassWd.setInputType(InputType.TYPE_NULL);
		mPassWd.setOnClickListener(this);
		mPassWd.setOnPasswdInputListener(new PasswdInputListener(this));
	}

	/**
	 * Sends the cancel result through the receiver but does not finish the activity itself.
	 */
	private void giveup() {
		CommonUtil.sendCancelResult(mCallback, mContext);
	}

	@Override
	public void onClick(View v) {
		if (!mAllowUIOpt)
			return;
		int id = v.getId();
		if (id == ResourceUtils.getId(mContext, "close_btn")) {

			giveup();
		} else if (id == ResourceUtils.getId(mContext, "passwd")) {
			// Tapping the password field brings the custom keyboard back if it has been hidden.
			if (mKeyboard.getVisibility() == View.GONE) {

				mKeyboard.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 查询基金绑定信息
	 */
	final void queryFundInfo() {
		closeProgressDialog();
		StringBuffer sb = new StringBuffer();
		sb.append(Constants.getBaseUrl()).append(
				"/fund/queryUserBindFundBankCard");
		sb.append("?merchantId=").append(mMerchantId);
		sb.append("&fundMerchantId=").append(mFundMerchantId);
		sb.append("&userId=").append(mUserId);
		// On success, copies the bound customer and card fields into a new PayGateModel (custName
		// to realName, certType to cardType, certId to cardNo, teleNo to mobileNo, custBankNo to
		// accountNo). It passes that model to ForgetPayPasswdActivity with FROMFUND set and the
		// same receiver, then finishes this screen.
		post(sb.toString(), true, new ModelCallback() {
			@Override
			public <T> void onModel(T model) {
				closeProgressDialog();
				FundBindedModel fundBindedModel = (FundBindedModel) model;
				PayGateModel gateModel = new PayGateModel();
				gateModel.merchantId = mMerchantId;
				gateModel.realName = fundBindedModel.custName;
				gateModel.cardType = fundBindedModel.certType;
				gateModel.cardNo = fundBindedModel.certId;
				gateModel.userId = fundBindedModel.userId;
				gateModel.mobileNo = fundBindedModel.teleNo;
				gateModel.accountNo = fundBindedModel.custBankNo;
				Intent intent = new Intent(FundBindedPayActivity.this,
						ForgetPayPasswdActivity.class);
				intent.putExtra("data", gateModel);
				intent.putExtra("FROMFUND", true);
				intent.putExtra("key_receiver", mCallback);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(BaseModel errorModel) {
				// Re-enables the next-button flag so the forget choice in the verify dialog can
				// start another query.
				setNextBtnClickable(true);
				closeProgressDialog();
			}

		}, FundBindedModel.class);
	}

		/**
		 * Sends the password for checking once six digits are typed.
		 */
		static class PasswdInputListener implements OnPasswdInputListener {
				/**
				 * The owning activity, through which the callback reaches the field, the ids and
				 * the dialogs.
				 */
				final FundBindedPayActivity mActivity;

				PasswdInputListener(FundBindedPayActivity activity) {
						mActivity = activity;
				}

				@Override
				public void onTextChange() {
						String passwd = mActivity.mPassWd.getInputText();
						// Fires only at exactly six characters; the verify URL gets the fund
						// merchant id appended after the request that PayRequestUtil builds.
						if (passwd.length() == 6) {
								mActivity.postIgnorStatus(PayRequestUtil.buildVerifyPasswdRequest(mActivity.mMerchantId, mActivity.mUserId,
												passwd) + "&fundMerchantId=" + mActivity.mFundMerchantId, true,
												new VerifyPasswdCallback(this), VerifyPayWd.class, true);
						}
				}
		}

		/**
		 * Handles the verify reply, reaching the activity through the listener that created it.
		 */
		static class VerifyPasswdCallback extends ModelCallback {
				final PasswdInputListener mParent;

				VerifyPasswdCallback(PasswdInputListener parent) {
						mParent = parent;
				}

				@Override
				public <T> void onModel(T model) {
						mParent.mActivity.closeProgressDialog();
						VerifyPayWd result = (VerifyPayWd) model;
						String status = result.getStatus();
						// Only status "0" or "00" counts as a correct password.
						if ("0".equals(status) || "00".equals(status)) {
								CommonUtil.sendExitBroadcast(mParent.mActivity.mContext);
								Intent intent = mParent.mActivity.getIntent();
								// Reads the receiver again from the launching Intent rather than
								// from mCallback, and logs whether it is present. Success does not
								// finish the activity.
								ResultReceiver receiver = intent
												.getParcelableExtra("key_receiver");
								if (receiver != null) {
										Logger.debug("avin", "mCallback is not null");
										Bundle resultData = new Bundle();
										resultData.putString("respMsg",
														result.getRespMsg());
										receiver.send(0, resultData);
								} else {
										Logger.debug("avin", "mCallback is  null");
								}
						} else {
								mParent.mActivity.mPassWd.setInputText("");
								boolean showForgetBtn = true;
								String msg = "";
								try {
										// The remaining tries are sumTimes minus errorTimes. With
										// sumTimes 5 and errorTimes 2, 3 tries remain and the
										// retry message is formatted with 3. With 5 and 5 nothing
										// remains but sumTimes is positive, so the try-later
										// message is formatted with 5. With sumTimes 0 the busy
										// message is used.
										if (Integer.valueOf(result.sumTimes)
														- Integer.valueOf(result.errorTimes) > 0) {// 大于0说明还可以重试
												showForgetBtn = true;
												msg = ResourceUtils.getString(mParent.mActivity.mContext,
																"up_dialog_verify_pw_error");
												msg = String.format(msg, Integer.valueOf(result.sumTimes)
																- Integer.valueOf(result.errorTimes));
										} else if (Integer.valueOf(result.sumTimes) > 0) {
												showForgetBtn = false;
												msg = ResourceUtils.getString(mParent.mActivity.mContext,
																"up_dialog_verify_try_later");
												msg = String.format(msg, Integer.valueOf(result.sumTimes));
										} else {
												showForgetBtn = false;
												msg = ResourceUtils.getString(mParent.mActivity.mContext,
																"up_service_busy");
										}
								} catch (NumberFormatException e) {
										e.printStackTrace();
										// A non-numeric or null count lands here, and msg stays
										// "". The single confirm dialog is then shown with an
										// empty message.
										showForgetBtn = false;
								}

								// Retry only clears the field again. Forget starts queryFundInfo,
								// guarded by the next-button flag so repeated taps don't send
								// duplicate queries.
								if (showForgetBtn) {
										CommonUtil.showConfirmCancelDialog(
														mParent.mActivity.mContext,
														msg,
														ResourceUtils.getString(mParent.mActivity.mContext,
																		"up_btn_retry"),
														ResourceUtils.getString(mParent.mActivity.mContext,
																		"up_btn_forget"),
														new DialogInterface.OnClickListener() {

																@Override
																public void onClick(DialogInterface dialog,
																				int which) {
																		dialog.dismiss();
																		mParent.mActivity.mPassWd.setInputText("");

																}
														}, new DialogInterface.OnClickListener() {

																@Override
																public void onClick(DialogInterface dialog,
																				int which) {
																		dialog.dismiss();
																		if (mParent.mActivity.getNextBtnClickable()) {
																				mParent.mActivity.setNextBtnClickable(false);
																				mParent.mActivity.queryFundInfo();
																		}

																}
														});
								} else {
										// With no tries left, or on a parse error, the only choice
										// is to confirm, which sends the cancel result.
										CommonUtil.showConfirmDialog(mParent.mActivity.mContext, msg,
														new DialogInterface.OnClickListener() {

																@Override
																public void onClick(DialogInterface dialog,
																				int which) {
																		dialog.dismiss();
																		CommonUtil
																						.sendCancelResult(
																										mParent.mActivity.mCallback,
																										mParent.mActivity.mContext);
																}

														});
								}
						}
				}

				@Override
				public void onFailure(BaseModel errorModel) {
						// Clears the field so the user can type the six digits again after a
						// failed request.
						mParent.mActivity.closeProgressDialog();
						mParent.mActivity.mPassWd.setInputText("");
				}
		}
}
