/*
 * Shows the offline bank-transfer instructions used for verification, filled from a TransferModel
 * passed in the intent's "data" extra. It builds a payer summary with a masked name and ID number,
 * then shows the receiving company, bank, account number in groups of four, and the amount. It
 * also wires the buttons: help links open WebAppActivity with URLs built on
 * VerifyConstants.getCurrUrl(), the bank-app button turns the transfer bank id into a launch
 * package through getAppPackageName, and the copy links put the shown company name or account
 * number on the clipboard. If the extra is missing, only the title, the explanation icon and the
 * bank-card tip are wired.
 */
package com.melnetec.plugin.verify.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetec.plugin.activity.WebAppActivity;

import com.melnetec.plugin.verify.model.TransferModel;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.utils.VerifyConstants;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

/**
 * 用户线下转账验证
 */
public class TransferValidateTipActivity extends BaseActivity {

	TransferModel mTransferModel;
	TextView customInfo;
	TextView receiveName;
	TextView receiveBank;
	TextView receiveAccount;
	TextView transferMoney;
	TextView copyAccount;
	TextView copyCompany;
	Button helpOnlineButton;
	Button autoBankButton;
	ImageView bankLogo;
	String bankId = "";
	Context context;

	RelativeLayout bankCardInfo;
	LinearLayout bankCardInfoTip;
	private UcfTitleView mTitleView;

	/** BackBtnPressed **/
	final void backBtnPressed() {
		// Both the title's left button and the system back key end here, so the caller always gets
		// RESULT_OK with no result data.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		backBtnPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// 设置主view视图
		setContentView(mLayoutInflater.inflate(ResourceUtils.getLayoutId(this, "rz_transfer_alidate_tips_activity"), null));
		context = this;
		mTitleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
		// 设置标题
		mTitleView.setTitle(ResourceUtils.getString(this, "rz_title_transfer_validate"));
		mTitleView.setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backBtnPressed();
			}
		});

		((ImageView) findViewById(ResourceUtils.getId(context, "explanation"))).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer text =new StringBuffer(ResourceUtils.getString(context, "rz_transfer_tip"));
				SpannableString span = new SpannableString(text.toString());
				// The span ranges are fixed character offsets into the rz_transfer_tip string, so
				// changing that text in any language shifts the styled runs.
				// SpannableString.setSpan throws IndexOutOfBoundsException if the string is
				// shorter than the largest end offset, 128.
				span.setSpan(new ForegroundColorSpan(getResources().getColor(ResourceUtils.getColorId(context, "rz_gray3"))), 0, 53,
						 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 55, 66,
						 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				 span.setSpan(new ForegroundColorSpan(getResources().getColor(ResourceUtils.getColorId(context, "rz_gray3"))), 55, 96,
						 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				 span.setSpan(new ForegroundColorSpan(getResources().getColor(ResourceUtils.getColorId(context, "rz_link_blue"))), 98, 128,
						 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				
				// The button listener is empty, so the dialog only shows the explanation and
				// triggers nothing.
				CommonUtils.showDialog(context, ResourceUtils.getString(context, "rz_dialog_transfer_explanation"), span, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, false, null, false, null, null, null, 0);
			}
		});

		bankCardInfo = (RelativeLayout) findViewById(ResourceUtils.getId(context, "bank_card_info"));
		bankCardInfoTip = (LinearLayout) findViewById(ResourceUtils.getId(context, "bank_card_info_tip"));
		bankCardInfoTip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent infoTipIntent = new Intent(TransferValidateTipActivity.this, WebAppActivity.class);
				infoTipIntent.putExtra("url", VerifyConstants.getCurrUrl() + VerifyConstants.BANK_CARD_URL);
				infoTipIntent.putExtra("title", ResourceUtils.getString(TransferValidateTipActivity.this, "rz_card_question"));
				startActivity(infoTipIntent);
			}
		});

		// 获取参数集合
		Intent mIntent = this.getIntent();
		// Null when the launching intent has no "data" extra; in that case the else branch only
		// writes a log line.
		mTransferModel = (TransferModel) mIntent.getSerializableExtra("data");

		if (mTransferModel != null) {

			String transferBankNo = mTransferModel.transferBankNo;
			String transferBankName = mTransferModel.transferBankName;
			customInfo = (TextView) findViewById(ResourceUtils.getId(this, "custom_info"));
			String idcardNo = mTransferModel.cardNo;
			if (null != idcardNo && idcardNo.length() > 2) {
				// Keeps the first and last character and always puts sixteen asterisks between
				// them, whatever the length. For example, "110101199001011234" becomes
				// "1****************4". Values of one or two characters are shown unchanged.
				idcardNo = idcardNo.substring(0, 1) + "****************" + idcardNo.substring(idcardNo.length() - 1, idcardNo.length());
			}
			
			// The summary is built only when bank number, bank name and ID number are all present;
			// otherwise custom_info keeps whatever text the layout gives it.
			if (transferBankNo != null && transferBankName != null && idcardNo != null) {
				StringBuffer text = new StringBuffer();
				String name = mTransferModel.realName;
				if(name.length()>0){
					// Replaces the first character with an asterisk, so "张三丰" becomes "*三丰"; an
					// empty name stays empty.
					name = "*" + name.substring(1, name.length());
				}
				// Produces "<name> <rz_fund_certy_text><id>)" on the first line and "<bank name>
				// <rz_fund_weihao><last four digits of the bank number>" on the second.
				text.append(name).append(" ")
						.append(ResourceUtils.getString(this, "rz_fund_certy_text")).append(idcardNo).append(")\n")
						.append(transferBankName).append(" ").append(ResourceUtils.getString(this, "rz_fund_weihao"))
						.append(transferBankNo.substring(transferBankNo.length() - 4));

				// The grey run is measured back from the end of the text. With a four-character
				// bank name, colorStart is 12, so the last 12 characters turn grey. This covers
				// exactly the second line only when rz_fund_weihao is three characters long: bank
				// name + space + 3 + 4 digits = bank name + 8.
				int colorStart = transferBankName.length() + 8;
				SpannableString span = new SpannableString(text.toString());
				span.setSpan(new ForegroundColorSpan(Color.GRAY), text.toString().length() - colorStart,
						text.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				customInfo.setText(span);
			}

			bankLogo = (ImageView) findViewById(ResourceUtils.getId(this, "banklogo"));
			bankId = mTransferModel.transferBankId;
			// bankId may be null here. The bank-app button later calls getAppPackageName with it,
			// which then finds no package.
			if (bankId != null) {
				bankLogo.setImageResource(CommonUtils.getBankLogo(this, bankId));
			}
			receiveName = (TextView) findViewById(ResourceUtils.getId(this, "mReceiveName"));
			receiveName.setText(mTransferModel.receiveCompanyName);

			receiveBank = (TextView) findViewById(ResourceUtils.getId(this, "mReceiveBank"));
			receiveBank.setText(mTransferModel.receiveBankName);

			receiveAccount = (TextView) findViewById(ResourceUtils.getId(this, "mReceiveAccount"));

			String accountTemp = mTransferModel.receiveBankNo;
			StringBuilder accountBuffer = new StringBuilder();
			// Splits the account into chunks of four, with a space after every chunk except the
			// last. For example, "6222021234567890123" (19 characters) becomes "6222 0212 3456
			// 7890 123", and a 16-character number ends on "7890" with no trailing space. An empty
			// number gives an empty string.
			for (int i = 0; i < accountTemp.length(); i += 4) {
				if (i + 4 < accountTemp.length()) {
					accountBuffer.append(accountTemp.substring(i, i + 4)).append(" ");
				} else {
					accountBuffer.append(accountTemp.substring(i, accountTemp.length()));
				}
			}

			// The copy_account handler strips these spaces again, so the grouping affects only
			// what is displayed.
			receiveAccount.setText(accountBuffer);

			helpOnlineButton = (Button) findViewById(ResourceUtils.getId(this, "help_online"));
			helpOnlineButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TransferValidateTipActivity.this, WebAppActivity.class);
					intent.putExtra("url", VerifyConstants.getCurrUrl() + "/transfer_online_help.html");
					intent.putExtra("title", ResourceUtils.getString(TransferValidateTipActivity.this, "rz_have_question"));
					startActivity(intent);
				}
			});

			autoBankButton = (Button) findViewById(ResourceUtils.getId(this, "auto_bank"));
			autoBankButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reads the bankId field when the button is clicked, so it uses the value set
					// from the model above.
					String strPackageName = getAppPackageName(bankId);
					// "-1" means no package name is configured for this bank. A null launch intent
					// means a package is configured but not installed. Each case shows its own
					// toast, formatted with the transfer bank name.
					if (!"-1".equals(strPackageName)) {
						Intent intent = getPackageManager().getLaunchIntentForPackage(strPackageName);
						if (intent == null) {
							String message = String.format(ResourceUtils.getString(context, "rz_tips_noapp"), mTransferModel.transferBankName);
							UcfToast.makeText(TransferValidateTipActivity.this, message, Toast.LENGTH_LONG).show();
						} else {
							startActivity(intent);
						}
					} else {
						String message = String.format(ResourceUtils.getString(context, "rz_tips_nosupport"), mTransferModel.transferBankName);
						UcfToast.makeText(TransferValidateTipActivity.this, message, Toast.LENGTH_LONG).show();
					}
				}
			});

			transferMoney = (TextView) findViewById(ResourceUtils.getId(this, "transfer_money"));
			// The amount is joined to the currency suffix exactly as received, with no number
			// formatting.
			transferMoney.setText(mTransferModel.transferAmount + ResourceUtils.getString(context, "rz_yuan"));

			copyCompany = (TextView) findViewById(ResourceUtils.getId(this, "copy_company"));

			copyCompany.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the displayed text of receiveName, which is the receiveCompanyName
					// set above.
					clipboard.setText(receiveName.getText().toString());
					UcfToast.makeText(context, ResourceUtils.getString(context, "rz_tips_copy_succeed")).show();
				}
			});

			copyAccount = (TextView) findViewById(ResourceUtils.getId(this, "copy_account"));
			copyAccount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText((receiveAccount.getText().toString().replace(" ", "")));
					UcfToast.makeText(context, ResourceUtils.getString(context, "rz_tips_copy_succeed")).show();
				}
			});

		} else {
			Logger.log("ouou", "mPayGateModel==null");
		}

	}

	/**
	 * Looks up the string resource "rz_package_" + the lowercased bankId, e.g. "ABC" gives
	 * "rz_package_abc". It returns "-1" when the value is null or "0", or when the lookup throws,
	 * as it does for a null bankId.
	 */
	public String getAppPackageName(String bankId) {
		String strRet = "-1";
		try {
			String strPackageName = PACKAGE_PREFIX + bankId.toLowerCase();
			strRet = ResourceUtils.getString(this, strPackageName);
			if (strRet == null || "0".equals(strRet))
				strRet = "-1";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strRet;
	}

	/**
	 * Prefix of the string resource names that map a lowercased bank id to an app package name.
	 */
	private static final String PACKAGE_PREFIX = "rz_package_";
}
