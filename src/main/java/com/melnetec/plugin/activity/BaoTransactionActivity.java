/*
 * A screen that moves an amount into or out of a balance product; the "transfer_in" extra picks
 * the direction (true if absent). onCreate reads the caller's ResultReceiver, the PayGateModel and
 * the earn date. It then takes its limit and hint from the account balance (in) or
 * wxbAccountBalance (out), and either builds agreement links and a date row (in) or hides them
 * (out). Each amount edit runs AmountChangedListener, which sets mInputLegal and the exceed tip;
 * with the agreement checkbox, these decide whether confirm is enabled. Confirm opens
 * BaoInputPasswdActivity, and only a successful transfer out comes back here to show a notice that
 * closes the screen.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.BaoUcfNotifyDialog;
import com.melnetec.plugin.views.ClearableEditText;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.UcfTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 微小宝转入/转出页面
 */
public class BaoTransactionActivity extends BaseActivity {
	/**
	 * Request code for the transfer-out password screen; onActivityResult matches on it.
	 */
	private static final int TRANSFER_OUT_SUCCESS = 1;
	Button mCheckBtn;
	Context mContext;
	private Button mButton;
	/**
	 * Taken from the starting intent under KEY_RECEIVER and handed on as the same extra to the
	 * password screen.
	 */
	ResultReceiver mCallback;
	ClearableEditText mEditText;
	boolean mIsTransferIn;
	/**
	 * Highest amount allowed, parsed from the balance. It stays 0 when no balance is given, so any
	 * positive amount then exceeds it and shows the tip.
	 */
	float mLimit;
	/**
	 * Set only by AmountChangedListener; true only for a parsed amount in the range (0, mLimit].
	 */
	boolean mInputLegal = false;
	PayGateModel mPayGate;
	/**
	 * Stays empty when the model or its balance is missing, so the amount field then has no hint.
	 */
	private String mHintString = "";
	/** 微小宝日期 */
	private String mEarnTime;

	final void backBtnPressed() {
		finish();
	}

	/** 跳转到输入密码页面 */
	final void goToInputPasswd() {
		// The amount is passed as the raw field text. TwoDecimalsWatcher has already cut it to at
		// most two decimals.
		Intent intent = new Intent(mContext, BaoInputPasswdActivity.class);
		intent.putExtra("transfer_in", mIsTransferIn);
		intent.putExtra("amount", mEditText.getText().toString());
		intent.putExtra("data", mPayGate);
		intent.putExtra(KEY_RECEIVER, mCallback);
		// Transfer in expects no result. Transfer out waits, so that onActivityResult can show the
		// success notice.
		if (mIsTransferIn) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, TRANSFER_OUT_SUCCESS);
		}
	}

	/**
	 * Builds the text up_agree + "  《" + p1 + "》  《" + p2 + "》" and makes each bracketed title
	 * clickable.
	 */
	private void initProtocalLink() {
		TextView protocal = (TextView) this.findViewById(ResourceUtils.getId(
				this, "protocal"));
		String agree = ResourceUtils.getString(mContext, "up_agree");
		String protocalText = agree + "  《"
				+ ResourceUtils.getString(mContext, "up_bao_protocal1") + "》  "
				+ "《"
				+ ResourceUtils.getString(mContext, "up_bao_protocal2") + "》";

		protocal.setText(protocalText);
		int l1 = ResourceUtils.getString(mContext, "up_bao_protocal1").length();
		int l2 = ResourceUtils.getString(mContext, "up_bao_protocal2").length();
		SpannableStringBuilder builder = new SpannableStringBuilder(protocalText);
		ClickSpan protocal1ClickSpan = new ClickSpan(new FirstProtocolClickListener(this));
		// 第一个《》的点击范围
		builder.setSpan(protocal1ClickSpan, 4, l1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickSpan protocal2ClickSpan = new ClickSpan(new SecondProtocolClickListener(this));
		// 第二个《》的点击范围
		builder.setSpan(protocal2ClickSpan, l1 + 2 + 6, l1 + 10 + l2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView passes no taps to the ClickSpans.
		protocal.setMovementMethod(LinkMovementMethod.getInstance());
		protocal.setText(builder);
	}

	/**
	 * Called on each checkbox toggle and each amount change to reflect the current validity.
	 */
	final void setNextBtnEnable(boolean enable) {
		if (mButton != null) {
			mButton.setEnabled(enable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code with RESULT_OK shows the notice. Its button runs
		// TransferOutDoneClickListener.
		if (requestCode == TRANSFER_OUT_SUCCESS && resultCode == RESULT_OK) { // 转出成功
			BaoUcfNotifyDialog dialog = new BaoUcfNotifyDialog(mContext, new TransferOutDoneClickListener(this));
			dialog.setText(ResourceUtils.getString(mContext, "up_bao_transfer_out_success"));
			dialog.setIconVisible(false);
			dialog.show();
		}
	}

	/**
	 * The date is parsed with this pattern. onCreate then switches the same instance to the
	 * display pattern with applyPattern.
	 */
	private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "up_bao_transaction_activity"));
		mContext = this;
		Intent data = getIntent();
		mCallback = data.getParcelableExtra(KEY_RECEIVER);
		// Defaults to true, so an intent without the flag opens the transfer-in screen.
		mIsTransferIn = data.getBooleanExtra("transfer_in", true);
		mPayGate = (PayGateModel) data.getSerializableExtra("data");
		mEarnTime = data.getStringExtra("earntime");
		UcfTitleView title = (UcfTitleView) this.findViewById(ResourceUtils.getId(this, "title"));
		title.setTitle(ResourceUtils.getString(this,
				mIsTransferIn ? "up_title_transfer_in" : "up_title_transfer_out"));
		title.setLeftClickListener(new BackClickListener(this));
		// 提示充值
		TextView recharge = (TextView) this.findViewById(ResourceUtils.getId(
				mContext, "recharge"));
		recharge.setOnClickListener(new RechargeClickListener(this));

		mButton = (Button) findViewById(ResourceUtils.getId(this, "confirm_btn"));
		// Confirm stays disabled until the amount listener finds a legal, non-empty amount.
		setNextBtnEnable(false);
		mButton.setOnClickListener(new ConfirmClickListener(this));

		final TextView exceedTip = (TextView) this.findViewById(ResourceUtils.getId(mContext, "up_exceeding_tip"));
		// INVISIBLE keeps the tip's space in the layout while isShown() reports false. Both
		// listeners test isShown() to block confirm.
		exceedTip.setVisibility(View.INVISIBLE);
		if (!mIsTransferIn) {
			// 转出
			if (mPayGate != null && !CommonUtil.isEmptyString(mPayGate.wxbAccountBalance)) {
				// The hint reads as the limit label, the wxb balance, then the currency unit.
				mHintString = ResourceUtils.getString(mContext, "up_bao_transfer_out_limit")+ mPayGate.wxbAccountBalance
						+ ResourceUtils.getString(mContext, "up_yuan");
				mLimit = Float.parseFloat(mPayGate.wxbAccountBalance);
			}
			TextView tip = (TextView) this.findViewById(ResourceUtils
					.getId(mContext, "tip"));
			// Transfer out has no recharge link, agreement or date rows.
			recharge.setVisibility(View.GONE);
			
			tip.setText(ResourceUtils.getString(mContext, "up_bao_transfer_out_immediately"));
			LinearLayout protocalLayout = (LinearLayout) this.findViewById(ResourceUtils.getId(this, "protocal_layout"));
			protocalLayout.setVisibility(View.GONE);
			LinearLayout dateLayout = (LinearLayout) findViewById(ResourceUtils.getId(this, "date_layout"));
			dateLayout.setVisibility(View.GONE);
			mButton.setText(ResourceUtils.getString(mContext, "up_btn_bao_confirm_rollout"));
		} else {
			// 转入
			if (mPayGate != null && !CommonUtil.isEmptyString(mPayGate.accountBalance)) {
				mHintString = ResourceUtils.getString(mContext, "up_bao_transfer_in_limit")
						+ mPayGate.accountBalance + ResourceUtils.getString(mContext, "up_yuan");
				mLimit = Float.parseFloat(mPayGate.accountBalance);
			}
			initProtocalLink();
			recharge.setOnClickListener(new RechargeClickListener(this));

			mCheckBtn = (Button) this.findViewById(ResourceUtils.getId(this,
					"checkbox"));
			// The agreement checkbox starts selected, so a legal amount alone can enable confirm.
			mCheckBtn.setSelected(true);
			mCheckBtn.setOnClickListener(new AgreementClickListener(this, exceedTip));

			TextView date = (TextView) this.findViewById(ResourceUtils
					.getId(this, "date_text"));
			String harvestDate = "";
			try {
				  // A null or malformed mEarnTime throws here. The exception is caught and the
				  // date row shows an empty string.
				  Date d = mSdf.parse(mEarnTime);
				  // E inserts the weekday name for Locale.CHINA inside the full-width brackets.
				  mSdf.applyPattern("MM-dd （E）");
				  harvestDate = mSdf.format(d);
				  // When the weekday text lacks up_week, the character three from the end is
				  // replaced by up_week and the last two characters are kept. For "MM-dd （XY）"
				  // (length 10), this keeps "MM-dd （", adds up_week, then "Y）".
				  if(harvestDate.indexOf(ResourceUtils.getString(mContext, "up_week"))==-1){// 不含up_week文字时重新拼接星期部分
					   int length = harvestDate.length();
					   harvestDate = harvestDate.substring(0,length-3) 
							   + ResourceUtils.getString(mContext, "up_week") + 
							   harvestDate.substring(length-2, length);
				  }
			} catch (Exception e) {
				e.printStackTrace();
			}
			date.setText(harvestDate);
			mButton.setText(ResourceUtils.getString(mContext, "up_btn_bao_confirm_into"));
		}

		mEditText = (ClearableEditText) this.findViewById(ResourceUtils.getId(this, "count_edit"));
		mEditText.setLogoDrawable(ResourceUtils.getDrawableId(this, "up_money_icon"));
		// The hint is set after both branches so that either branch's mHintString is used.
		mEditText.setHint(mHintString);
		// This ClearableEditText callback validates the amount. The TextWatcher added next only
		// trims decimals.
		mEditText.setOnTextChangedListener(new AmountChangedListener(this, exceedTip));
		
	mEditText
		.addTextChangedListener(new TwoDecimalsWatcher(this));
		
	}

	static class BackClickListener implements View.OnClickListener {
		final BaoTransactionActivity activity;

		BackClickListener(BaoTransactionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			this.activity.backBtnPressed();
		}
	}

	/**
	 * The recharge link: Bao is paid from the account balance only, which is recharged in the app.
	 */
	static class RechargeClickListener implements View.OnClickListener {
		final BaoTransactionActivity activity;

		RechargeClickListener(BaoTransactionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			CommonUtil.showMessageDialog(this.activity.mContext,
					ResourceUtils.getString(this.activity.mContext, "up_bao_support_balance_only"));
		}
	}

	static class ConfirmClickListener implements View.OnClickListener {
		final BaoTransactionActivity activity;

		ConfirmClickListener(BaoTransactionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			this.activity.goToInputPasswd();
		}
	}

	static class AgreementClickListener
		implements View.OnClickListener
	{
		final BaoTransactionActivity activity;
		private final TextView exceedTip;

		AgreementClickListener(BaoTransactionActivity activity, TextView exceedTip)
		{
			this.activity = activity;
			this.exceedTip = exceedTip;
		}

		@Override
		public void onClick(View v)
		{
			// After toggling, confirm needs four things: the box selected, a legal amount,
			// non-empty text and a hidden exceed tip.
			this.activity.mCheckBtn.setSelected(!this.activity.mCheckBtn.isSelected());
			if ((this.activity.mCheckBtn.isSelected()) && (this.activity.mInputLegal) && (!CommonUtil.isEmptyString(this.activity.mEditText.getText().toString())) && (!this.exceedTip.isShown()))
			{
				this.activity.setNextBtnEnable(true);
				return;
			}
			this.activity.setNextBtnEnable(false);
		}
	}

	static class AmountChangedListener
		implements ClearableEditText.OnTextChangedListener
	{
		final BaoTransactionActivity activity;
		private final TextView exceedTip;

		AmountChangedListener(BaoTransactionActivity activity, TextView exceedTip)
		{
			this.activity = activity;
			this.exceedTip = exceedTip;
		}

		@Override
		public void onTextChanged()
		{
			String text = this.activity.mEditText.getText().toString();
			try
			{
				float amount = Float.parseFloat(text);
				// Only an amount above mLimit shows the tip. Zero, negative and unparseable input,
				// including empty text, are illegal but keep the tip hidden.
				if (amount > this.activity.mLimit)
				{
					this.activity.mInputLegal = false;
					this.exceedTip.setVisibility(View.VISIBLE);
				}
				else if (amount <= 0.0F)
				{
					this.activity.mInputLegal = false;
					this.exceedTip.setVisibility(View.INVISIBLE);
				}
				else
				{
					this.activity.mInputLegal = true;
					this.exceedTip.setVisibility(View.INVISIBLE);
				}
			}
			catch (NumberFormatException e)
			{
				this.activity.mInputLegal = false;
				this.exceedTip.setVisibility(View.INVISIBLE);
			}
			// The checkbox counts only for transfer in. mCheckBtn is looked up only in that
			// branch, and the !mIsTransferIn test short-circuits before it is touched on transfer
			// out.
			if (((!this.activity.mIsTransferIn) || (this.activity.mCheckBtn.isSelected())) && (this.activity.mInputLegal) && (!CommonUtil.isEmptyString(text)) && (!this.exceedTip.isShown()))
			{
				Log.v("exceedTip", "-----" + this.exceedTip.isShown());
				this.activity.setNextBtnEnable(true);
				return;
			}
			this.activity.setNextBtnEnable(false);
		}
	}

	/**
	 * Keeps the amount to two decimals.
	 */
	static class TwoDecimalsWatcher implements TextWatcher {
		final BaoTransactionActivity activity;

		TwoDecimalsWatcher(BaoTransactionActivity activity) {
			this.activity = activity;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			int point = s.toString().indexOf('.');
			// For "12.345", the point is at 2 and the length is 6; 6 − 2 = 4 > 3, so text from
			// index 5 is deleted, leaving "12.34". The delete runs the watchers again, and this
			// time 3 > 3 fails, so it stops.
			if (point >= 0 && s.length() - point > 3) {
				s.delete(point + 3, s.length());
			}
		}
	}

	static class FirstProtocolClickListener
		implements ClickSpan.onSpanClickListener
	{
		final BaoTransactionActivity activity;

		FirstProtocolClickListener(BaoTransactionActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onSpanClick()
		{
			// Opens the first agreement in WebAppActivity, titled with the same string the span
			// shows.
			Intent intent = new Intent(this.activity.mContext, WebAppActivity.class);
			intent.putExtra("url", Constants.getBaseUrl() + "/service_gfjj.html");
			intent.putExtra("title", ResourceUtils.getString(this.activity.mContext, "up_bao_protocal1"));
			this.activity.startActivity(intent);
		}
	}

	static class SecondProtocolClickListener
		implements ClickSpan.onSpanClickListener
	{
		final BaoTransactionActivity activity;

		SecondProtocolClickListener(BaoTransactionActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onSpanClick()
		{
			// Same as the first link, but for the second agreement page and title.
			Intent intent = new Intent(this.activity.mContext, WebAppActivity.class);
			intent.putExtra("url", Constants.getBaseUrl() + "/service_wxb.html");
			intent.putExtra("title", ResourceUtils.getString(this.activity.mContext, "up_bao_protocal2"));
			this.activity.startActivity(intent);
		}
	}

	/**
	 * Transfer out done: the notice closes the screen.
	 */
	static class TransferOutDoneClickListener implements View.OnClickListener {
		final BaoTransactionActivity activity;

		TransferOutDoneClickListener(BaoTransactionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			this.activity.finish();
		}
	}
}
