/*
 * Shows the details of the account about to be opened for fund trading: holder name with a masked
 * ID number, bank name with the last four account digits, bank logo and agreement links. The next
 * button hands the same PayGateModel and receiver on to FundBankIntroActivity. A missing account
 * number, bank name or bank code is taken from the first entry in the model's bankCards list and
 * written back to the model, so the next screen sees the filled values. The back key and the
 * title's back button both ask for confirmation before finishing and sending a cancel result.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.ClickSpan.onSpanClickListener;
import com.melnetec.plugin.views.UcfTitleView;

public class FundOpenAccountActivity extends BaseActivity {

	private UcfTitleView mTitleView;

	Context mContext;
	ImageView mBankLogo;
	PayGateModel mfundgate;
	TextView mNameView;
	TextView mAgreementView;
	Button mNextButton;
	ImageView mPassIcon;

	ResultReceiver mCallback;

	/**
	 * Starts as "". It takes the first card's bank code, or falls back to the model's bankNo when
	 * that code is empty.
	 */
	String mBankCode = "";

	@Override
	public void onBackPressed() {
		backBtnPressed();
	}

	/**
	 * The first dialog listener only dismisses and stays on the screen. The second finishes,
	 * dismisses and sends the cancel result through mCallback.
	 */
	final void backBtnPressed() {
		CommonUtil
				.showConfirmCancelDialog(
						mContext,
						ResourceUtils.getString(mContext,
								"up_fund_cancel_opena_ccount"), null, null,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								dialog.dismiss();
								CommonUtil
										.sendCancelResult(mCallback, mContext);
							}
						});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = LayoutInflater.from(this).inflate(
				ResourceUtils.getLayoutId(this, "up_fund_open_account_activity"),
				null);
		setContentView(v);
		mContext = this;
		mTitleView = (UcfTitleView) findViewById(ResourceUtils.getId(this,
				"title"));
		mTitleView.setTitle(ResourceUtils.getString(this,
				"up_title_open_account"));

		// 添加返回按键

		mTitleView.setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backBtnPressed();
			}
		});

		// onCreate needs the data extra and a non-null bankCards list, because both are
		// dereferenced with no check.
		mfundgate = (PayGateModel) getIntent().getSerializableExtra(
				"data");
		mCallback = getIntent().getParcelableExtra(
				"key_receiver");
		String accountNo = mfundgate.accountNo;
		String bankName = mfundgate.bankName;
		// The first card's number is used only when the model has no account number, and is stored
		// back into mfundgate.
		if (mfundgate.bankCards.size() > 0) {
			if (CommonUtil.isEmptyString(accountNo)) {
				accountNo = mfundgate.bankCards.get(0).getCardNo();
				accountNo = CommonUtil.isEmptyString(accountNo) ? ""
						: accountNo;
				mfundgate.accountNo = accountNo;
			}
		}
		if (mfundgate.bankCards.size() > 0) {
			if (CommonUtil.isEmptyString(bankName)) {
				// The bank name is replaced only when the first card actually carries a non-empty
				// name.
				if (!CommonUtil.isEmptyString(mfundgate.bankCards.get(0)
						.getBankName())) {
					bankName = mfundgate.bankCards.get(0).getBankName();
					bankName = CommonUtil.isEmptyString(bankName) ? ""
							: bankName;
					mfundgate.bankName = bankName;
				}
			}
		}

		// 添加银行图标

		mBankLogo = (ImageView) findViewById(ResourceUtils.getId(this,
				"banklogo"));

		if (mfundgate.bankCards.size() > 0) {
			mBankCode = mfundgate.bankCards.get(0).getBankCode();
		}
		if (CommonUtil.isEmptyString(mBankCode)) {
			if (!CommonUtil.isEmptyString(mfundgate.bankNo)) {
				mBankCode = mfundgate.bankNo;
			}
		}
		mBankLogo.setImageResource(CommonUtil.getBankIconId(this, mBankCode));

		mPassIcon = (ImageView) findViewById(ResourceUtils.getId(this,
				"pass_iv"));
		mPassIcon.setImageResource(ResourceUtils.getDrawableId(mContext,
				"up_passedicon_green"));

		mNextButton = (Button) findViewById(ResourceUtils.getId(this, "next"));

		mNameView = (TextView) findViewById(ResourceUtils
				.getId(this, "name"));
		String cardNo = mfundgate.cardNo;

		// Keeps only the first and last character around 16 asterisks, so an 18-character ID
		// "110101199001011234" becomes "1" plus 16 stars plus "4". Values of two characters or
		// fewer, or null, are shown unchanged.
		if (cardNo != null && cardNo.length() > 2) {

			cardNo = cardNo.substring(0, 1)
					+ "****************"
					+ cardNo.substring(cardNo.length() - 1, cardNo.length());
		}

		// If either value is still null, the name view keeps its layout text.
		if (accountNo != null && bankName != null) {
			StringBuffer ma = new StringBuffer();
			ma.append(mfundgate.realName)
					.append(ResourceUtils.getString(this,
							"up_fund_certy_text")).append(cardNo).append(")\n")
					.append(bankName)
					.append(ResourceUtils.getString(this, "up_fund_weihao"))
					.append(accountNo.substring(Math.max(0, accountNo.length() - 4)));

			// Greys the last bankName length + 7 characters of the text; a 4-character bank name
			// greys the final 11 characters.
			int a = bankName.length() + 7;
			SpannableString ss = new SpannableString(ma.toString());
			ss.setSpan(new ForegroundColorSpan(Color.GRAY),
					ma.toString().length() - a, ma.toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mNameView.setText(ss);
		}

		mAgreementView = (TextView) findViewById(ResourceUtils.getId(this,
				"agreement"));
		String s = mAgreementView.getText().toString();

		SpannableStringBuilder builder = new SpannableStringBuilder(s);

		ClickSpan foundSubsSpan = new ClickSpan(new ClickSpan.onSpanClickListener() {

			@Override
			public void onSpanClick() {
				// Each agreement span opens WebAppActivity with a page under the base URL and its
				// own title.
				Intent intent = new Intent(FundOpenAccountActivity.this,
						WebAppActivity.class);
				String url = Constants.getBaseUrl() + "/service_wsjy.html";
				intent.putExtra("url", url);
				intent.putExtra("title", ResourceUtils.getString(
						FundOpenAccountActivity.this, "up_title_openaccount_text"));
				startActivity(intent);
			}
		});

		// The span offsets 2–10, 11–18 and 19–25 are fixed positions in the layout's agreement
		// text. They must move with that text, and setSpan throws if the text is shorter than 25
		// characters.
		builder.setSpan(foundSubsSpan, 2, 10, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickSpan userRight = new ClickSpan(new ClickSpan.onSpanClickListener() {

			@Override
			public void onSpanClick() {
				Intent intent = new Intent(FundOpenAccountActivity.this,
						WebAppActivity.class);
				String url = Constants.getBaseUrl() + "/service_tzr.html";
				intent.putExtra("url", url);
				intent.putExtra("title", ResourceUtils.getString(
						FundOpenAccountActivity.this, "up_title_user_rights"));
				startActivity(intent);

			}
		});
		builder.setSpan(userRight, 11, 18, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickSpan fundUserAgreement = new ClickSpan(new ClickSpan.onSpanClickListener() {

			@Override
			public void onSpanClick() {
				Intent intent = new Intent(FundOpenAccountActivity.this,
						WebAppActivity.class);
				String url = Constants.getBaseUrl() + "/user_protocol.html";
				intent.putExtra("url", url);
				intent.putExtra("title", ResourceUtils.getString(
						FundOpenAccountActivity.this, "up_title_user_agreement"));
				startActivity(intent);

			}
		});
		builder.setSpan(fundUserAgreement, 19, 25, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod makes the TextView pass touches to the spans, so the click spans can
		// respond.
		mAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
		mAgreementView.setText(builder);

		mNextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes this screen before starting the next one, passing mfundgate with any
				// account number and bank name filled in above, plus the receiver.
				finish();
				Intent it = new Intent(FundOpenAccountActivity.this,
						FundBankIntroActivity.class);
				it.putExtra("data", mfundgate);
				it.putExtra("key_receiver", mCallback);
				startActivity(it);

			}
		});

	}

}
