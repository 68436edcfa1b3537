/*
 * Asks the user to photograph their ID card together with the bank card whose last four digits it
 * shows. It takes from, userId, merchantId, accountNo and isFirstUpload from the intent and
 * highlights the tail-number part of the instruction. The photo button passes the first four of
 * those extras on to PhotoVerifyActivity and closes this screen. What back does depends on "from".
 * When isFirstUpload is false, a failed-verification dialog appears as soon as the screen is
 * created.
 */
package com.melnetec.plugin.verify.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 上传证件照和绑定银行卡照片的页面
 */
public class UploadPhotoActivity extends BaseActivity {
	Context mContext;
	String mUserId;
	String mMerchantId;
	String accountNo;
	String from;

	@Override
	public void onBackPressed() {
		backBtnPressed();
	}

	/** BackBtnPressed **/
	final void backBtnPressed() {
		// "fastPay" only closes this screen, "bindedPay" closes the plug-in (CommonUtils.exitVerify),
		// and any other value, null included, returns to the VerifyActivity below.
		if ("fastPay".equals(from))
			finish();
		else if ("bindedPay".equals(from)) {
			CommonUtils.exitVerify(mContext);
		} else {
			// CLEAR_TOP with SINGLE_TOP removes the activities above an existing VerifyActivity in
			// the task and hands it the intent through onNewIntent instead of creating a new
			// instance.
			startActivity(new Intent(mContext, VerifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(ResourceUtils.getLayoutId(mContext, "rz_upload_photo_activity"));

		UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(mContext, "title"));
		// 设置标题
		titleView.setTitle(ResourceUtils.getString(mContext, "rz_title_validate"));
		titleView.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backBtnPressed();
			}
		});

		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		mUserId = intent.getStringExtra("userId");
		mMerchantId = intent.getStringExtra("merchantId");
		accountNo = intent.getStringExtra("accountNo");
		// Defaults to true, so the failure dialog appears only when the caller passes false
		// explicitly.
		boolean isFirstUpload = intent.getBooleanExtra("isFirstUpload", true);
		
		String tail = "";
		// Only accounts longer than four characters give a tail: "6222021234567890" gives "7890",
		// while an account of exactly four characters leaves it empty.
		if(accountNo != null && accountNo.length() > 4){
			tail = accountNo.substring(accountNo.length() - 4, accountNo.length());
		}
		TextView tailInfo = (TextView) findViewById(ResourceUtils.getId(mContext, "tail"));
		tailInfo.setText(ResourceUtils.getString(mContext, "rz_photo_id_and_bankcard")
				+ "("+ResourceUtils.getString(mContext, "rz_tail_num")+ tail + ")" 
				+ ResourceUtils.getString(mContext, "rz_photo_together"));
		
		// Reads the text back as set, so the span offsets below are measured against exactly the
		// string shown.
		String appText = tailInfo.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(appText);
		ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.rgb(247, 65, 114));
		// Starts right after the rz_photo_id_and_bankcard prefix and stops before the
		// rz_photo_together suffix, so the colour covers "(" + rz_tail_num + tail + ")".
		builder.setSpan(greenSpan, ResourceUtils.getString(mContext, "rz_photo_id_and_bankcard").length(), appText.length() - ResourceUtils.getString(mContext, "rz_photo_together").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tailInfo.setMovementMethod(LinkMovementMethod.getInstance());
		tailInfo.setText(builder); 
		
		Button fastPayButton = (Button) findViewById(ResourceUtils.getId(mContext, "photo_button"));
		fastPayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoVerifyActivity.class);
				intent.putExtra("userId", mUserId);
				intent.putExtra("merchantId", mMerchantId);
				intent.putExtra("accountNo", accountNo);
				intent.putExtra("from", from);
				Logger.log("ouou", "accountNoAll:" + accountNo);
				startActivity(intent);
				// Finishing here means backing out of PhotoVerifyActivity does not return to this
				// screen.
				finish();
			}
		});

		// 拍照认证失败的提示框
		if (!isFirstUpload) {
			// The dialog's listener is empty, so dismissing it leaves the user on this screen.
			CommonUtils.showMessageDialog(mContext, ResourceUtils.getString(mContext, "rz_photo_verify_failed_tip"), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}, false, null);
		}

	}
}
