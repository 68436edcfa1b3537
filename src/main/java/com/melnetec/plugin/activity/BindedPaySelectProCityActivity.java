/*
 * Collects the extra details a bound-card payment needs before it is submitted: an SMS
 * verification code when the sms_flag extra is "1", and a province and city when the pay gate's
 * isOverPay is "1". onCreate reads the PayGateModel, password, result receiver and flag from the
 * intent, shows only the sections that apply, and defaults the city to the first bank card's. The
 * get-code button posts a send request and runs a 60-second countdown driven by UpdateHandler
 * messages, while an SMS content observer hands received text to mSMSHandler, which fills the code
 * field. The pay button checks the visible fields, builds the request with PayRequestUtil and
 * routes the response by its status.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BankInfor;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.PaySuccessModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.PayRequestUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.utils.SmsContentObserver;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

/**
 * 绑卡支付信息确认（选择省份城市）
 * 
 */
public class BindedPaySelectProCityActivity extends BaseActivity {

	/**
	 * Request code for the province and city list screen; onActivityResult acts only on this
	 * value.
	 */
	private static final int REQUEST_CITY = 0;

	Button mButtonGetCode;
	String mPassStr;
	EditText mYzm;
	String mProvince;
	String mCity;

	PayGateModel mPayGate;
	ResultReceiver mCallback;
	Context mContext;
	View mCityLayout;
	View mSmsLayout;
	private LinearLayout mChooseCityBtn;

	/**
	 * Cleared when the list screen is started and set back in onActivityResult, so repeated taps
	 * start the screen only once until it returns.
	 */
	boolean mChooseBtnCanClick = true;

	/** 支付序列号 */
	int mPaySequence = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_binded_pay_select_procity_activity"));
		Logger.log("dev", "-----------BindedPaySelectProCityActivity-----------");
		mContext = this;

		// The observer watches the SMS provider and its descendant URIs (the true flag), and
		// onDestroy unregisters it.
		mContentObserver = new SmsContentObserver(mSMSHandler, mContext);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, mContentObserver);

		Intent intent = getIntent();

		if(intent != null){
			mPayGate = (PayGateModel) intent.getSerializableExtra("data");
			mCallback = intent.getParcelableExtra("key_receiver");
			mPassStr =  intent.getStringExtra("passwd");
			// Only the value "1" shows the SMS section; any other value, including a missing
			// extra, hides it.
			mSmsFlag = intent.getStringExtra("sms_flag");
		}

		mYzm = (EditText) findViewById(ResourceUtils.getViewId(mContext, "edit_code"));
        UcfTitleView mTitleView = (UcfTitleView) findViewById(ResourceUtils.getViewId(this, "title"));
		mCityLayout = findViewById(ResourceUtils.getViewId(mContext, "city_layout"));
		mSmsLayout = findViewById(ResourceUtils.getViewId(mContext, "sms_layout"));
        mButtonGetCode = (Button) findViewById(ResourceUtils.getViewId(this, "button_get"));
        if("1".equals(mSmsFlag)){
            mSmsLayout.setVisibility(View.VISIBLE);
        	TextView phoneNumber = (TextView)findViewById(ResourceUtils.getViewId(this, "phone_number"));
			String inputPhoneNum = ResourceUtils.getString(this, "up_input_phone_num");
			String receivedMsgCode = ResourceUtils.getString(this, "up_received_msg_code");
			String mobileNo = "";
			if(mPayGate != null && !CommonUtil.isEmptyString(mPayGate.mobileNo)){
				mobileNo = mPayGate.mobileNo;
			}
            // Only an 11-character number is masked to its first three and last four characters,
            // e.g. 12345678901 becomes 123****8901; any other length shows the prompt with no
            // number.
            if(mobileNo.length() == 11){
            	inputPhoneNum += mobileNo.substring(0, 3) + "****" + mobileNo.substring(mobileNo.length() - 4, mobileNo.length());
            	
			}
        	phoneNumber.setText(inputPhoneNum + receivedMsgCode);
        	// A fresh start begins the countdown at once, with the button disabled. A re-created
        	// activity gets STOP_UPDATE instead, which resets the counter to 60 and re-enables it.
        	mButtonGetCode.setEnabled(false);
        	updateHandler.sendEmptyMessage(savedInstanceState==null?UPDATE_BUTTON:STOP_UPDATE);
    		mButtonGetCode.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Disabling before the request stops repeat taps; only STOP_UPDATE turns the
    				// button back on.
    				mButtonGetCode.setEnabled(false);
    				updateHandler.sendEmptyMessage(UPDATE_BUTTON);
					if (getIntent() != null) {
						StringBuffer url = new StringBuffer();
						url.append(Constants.getBaseUrl()).append(
								"/sms/sendSMS");
						url.append("?merchantId=").append(mPayGate.merchantId);
						url.append("&mobileNo=").append(mPayGate.mobileNo);
						// Both callbacks only close the progress dialog, so the countdown keeps
						// running whether the send succeeds or fails.
						post(url.toString(), true,
							new ModelCallback() {
								@Override
								public void onFailure(BaseModel baseModel) {
									closeProgressDialog();
								}
								@Override
								public <T> void onModel(T model) {
									closeProgressDialog();
								}
							},
							BaseModel.class);
					}
    			}
    		});
        }else{
        	mSmsLayout.setVisibility(View.GONE);
        }
		
		if (mPayGate != null && "1".equals(mPayGate.isOverPay)) {
			mCityLayout.setVisibility(View.VISIBLE);
		} else {
			mCityLayout.setVisibility(View.GONE);
		}
		
		// The province and city title is used only when no SMS code is needed and the city section
		// is shown; every other combination gets the validation info title.
		if("0".equals(mSmsFlag) && mPayGate != null && "1".equals(mPayGate.isOverPay)){
			mTitleView.setTitle(ResourceUtils.getString(mContext, "up_title_select_province_city"));
		}else{
			mTitleView.setTitle(ResourceUtils.getString(mContext, "up_title_input_vali_info"));
		}
		
		mTitleView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				giveupPay();
			}
		});
		
		//默认使用第一张银行卡的省份城市
		if(mPayGate != null && mPayGate.bankCards.size() > 0){
			// mProvince is set even when the card's city is empty; setCity then ignores the city
			// and mCity stays unset, so the city check on pay still fails.
			BankInfor bankInfor = mPayGate.bankCards.get(0);
			mProvince = bankInfor.getProvince();
			setCity(bankInfor.getCity());
		}
		
		TextView tvOverpayAlarm = (TextView)findViewById(ResourceUtils.getViewId(mContext, "overpay_alarm"));
		// The over-pay notice gets its text only when payDoneTime is non-empty; otherwise the view
		// keeps its layout text.
		if (mPayGate != null && !CommonUtil.isEmptyString(mPayGate.payDoneTime)) {
			String overpayAlarm = ResourceUtils.getString(mContext, "up_order_over_pay");
			tvOverpayAlarm.setText(overpayAlarm + mPayGate.payDoneTime);
		}
		
		mChooseCityBtn = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "choose_city_layout"));
		mChooseCityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mChooseBtnCanClick){
					mChooseBtnCanClick = false;
					Intent intent = new Intent(BindedPaySelectProCityActivity.this, ProvinceAndCityListActivity.class);
					// Starts the list at province level with branch selection off; the chosen
					// names come back through onActivityResult.
					intent.putExtra("type", "Province");
					intent.putExtra("needBranch", false);
					startActivityForResult(intent, REQUEST_CITY);
				}
			}
		});
		
		findViewById(ResourceUtils.getViewId(mContext, "pay_btn")).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The code is checked only while the SMS section is visible and must be
						// exactly 6 characters; an empty or 5-character entry stops the payment
						// with a toast.
						if(mSmsLayout.getVisibility() == View.VISIBLE){
							String yzmStr = mYzm.getText().toString();
							if (CommonUtil.isEmptyString(yzmStr) || yzmStr.length() != 6) {
								UcfToast.makeText(mContext, ResourceUtils.getString(mContext, "up_validate_sms_code")).show();
								return;
							}
						}
						// The city is required only while the city section is visible; the
						// province is not checked on its own.
						if(mCityLayout.getVisibility() == View.VISIBLE && CommonUtil.isEmptyString(mCity)){
							UcfToast.makeText(mContext, ResourceUtils.getString(mContext, "up_validate_please_select_pro_and_city")).show();
						}else{
							// Incremented before the request is built, so the first attempt
							// carries 1 and each later attempt a new number.
							mPaySequence += 1;
							String postJsonBody = PayRequestUtil.buildPayRequest(mPayGate, mPassStr, mProvince, mCity, mPaySequence, mYzm.getText().toString(), mPayGate.amount);
							postIgnorStatus(
									postJsonBody,
									true,
									new ModelCallback() {
										@Override
										public void onFailure(BaseModel baseModel) {
											closeProgressDialog();
										}

										@Override
										public <T> void onModel(T model) {
											closeProgressDialog();
											PaySuccessModel mModel = (PaySuccessModel) model;
											// Status 30003 shows the response message and clears
											// the code field once the dialog is closed, leaving
											// the countdown running.
											if ("30003".equals(mModel.getStatus())) {
												CommonUtil.showConfirmDialog(mContext 
														, mModel.getRespMsg(), new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																dialog.dismiss();
																updateHandler.sendEmptyMessage(CLEAR_SMSCODE_EDITTEXT);
															}
														
														});
											} else if("30030".equals(mModel.getStatus())){
												CommonUtil.showConfirmDialog(mContext 
														, mModel.getRespMsg(), new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																// The pending tick is removed before STOP_UPDATE, so
																// the counter reset to 60 does not go on counting
																// down.
																updateHandler.removeMessages(UPDATE_BUTTON);
																updateHandler.sendEmptyMessage(STOP_UPDATE);
																updateHandler.sendEmptyMessage(CLEAR_SMSCODE_EDITTEXT);
																dialog.dismiss();
															}
														
														});
											} else {
												
												// Card number of the first bound card, or an empty
												// string when there are no cards or the number is
												// empty.
												String cardNo = "";
												if(mPayGate.bankCards != null && mPayGate.bankCards.size() > 0){
													cardNo = mPayGate.bankCards.get(0).getCardNo();
													if(CommonUtil.isEmptyString(cardNo)){
														cardNo = "";
													}
												}
												CommonUtil.showPayResultWithPromote(mPayGate.amount, mPayGate.payDoneTime, mContext, mPayGate.isOverPay, 
														mModel.getRespMsg(), mModel.getStatus(), mModel.limitMsg, mModel.isOverLimit, mModel.balanceAmountLimit,
														mModel.sumAmountLimit, mModel.photoAuditStatus, mPayGate.merchantId, mPayGate.userId, cardNo, mCallback);
											}

										}
									}, PaySuccessModel.class, true);
						}
					}
				});
		

	}


	private static final int UPDATE_BUTTON = 0;
	private static final int STOP_UPDATE = 1;
	private static final int CLEAR_SMSCODE_EDITTEXT = 2;
	/**
	 * Seconds left before the get-code button can be used again; UPDATE_BUTTON decrements it and
	 * STOP_UPDATE restores 60.
	 */
	int countDownSecond = 60;
	
	/**
	 * 放弃支付确认框
	 */
	final void giveupPay() {
		// Both the title's left button and the system back key call this, so leaving the page
		// always asks for confirmation first.
		CommonUtil.showConfirmCancelDialog(mContext,
				ResourceUtils.getString(mContext, "up_cancel_pay"), null, null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the confirm listener closes the page; cancel just dismisses the
						// dialog.
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onBackPressed() {
		giveupPay();
	}
	
	/**
	 * 重新短信倒计时
	 */
	
	Handler updateHandler = new UpdateHandler(this);
	/**
	 * 设置城市
	 * 
	 * @param city
	 */
	private void setCity(String city) {
		
		// An empty name is ignored, so the label and mCity keep their previous values.
		if(CommonUtil.isEmptyString(city)){
			return;
		}

		TextView cityName = (TextView) findViewById(ResourceUtils.getViewId(this, "city_name"));
		mCity = city;
		cityName.setText(city);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reset whatever the result, so cancelling the list screen also makes the choose-city row
		// tappable again.
		mChooseBtnCanClick = true;
		switch (requestCode) {
		case REQUEST_CITY:
			if (resultCode == RESULT_OK) {
				// Both fields are assigned before setCity, so mCity takes the returned value even
				// when setCity ignores it as empty.
				mProvince = data.getStringExtra("province_name");
				mCity = data.getStringExtra("city_name");
				setCity(mCity);
			}
			break;
		}
	}

	private String mSmsFlag;
	protected SmsContentObserver mContentObserver;
	protected Handler mSMSHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Puts the string under "key" into the code field and moves the cursor to its end.
			mYzm.setText(bundle.getString("key"));
			mYzm.setSelection(mYzm.getText().length());
		};
	};
	
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Pending countdown ticks go with the activity.
		getContentResolver().unregisterContentObserver(mContentObserver);
		updateHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * UPDATE_BUTTON shows one countdown tick, STOP_UPDATE stops and resets the countdown, and
	 * CLEAR_SMSCODE_EDITTEXT clears the code field.
	 */
	static class UpdateHandler extends Handler {

		final BindedPaySelectProCityActivity activity;

		UpdateHandler(BindedPaySelectProCityActivity activity) {
			super();
			this.activity = activity;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_BUTTON: // 倒计时刷新按钮
				// Shows the value and then decrements it: from 60 the button reads 60, 59 and so
				// on down to 1, one per second; after showing 1 the counter is 0, so the message
				// sent a second later is STOP_UPDATE.
				activity.mButtonGetCode.setText(activity.countDownSecond-- + ResourceUtils.getString(activity.mContext, "up_btn_second"));
				sendEmptyMessageDelayed(activity.countDownSecond <= 0 ? STOP_UPDATE : UPDATE_BUTTON, 1000L);
				break;
			case STOP_UPDATE: // 停止倒计时
				// Restoring 60 here lets the next UPDATE_BUTTON start a full countdown.
				activity.countDownSecond = 60;
				activity.mButtonGetCode.setText(ResourceUtils.getString(activity.mContext, "up_btn_get_msg_code"));
				activity.mButtonGetCode.setEnabled(true);
				break;
			case CLEAR_SMSCODE_EDITTEXT: // 清空验证码输入框
				activity.mYzm.setText("");
				break;
			}
		}
	}
}
