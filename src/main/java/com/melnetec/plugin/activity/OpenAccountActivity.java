/*
 * Collects the details needed to bind a bank card and hands them back to the caller. It reads the
 * payment model, result receiver and bank list from the launching intent and shows the holder's
 * name and number. The user picks a bank in a child screen and types a card number and a phone
 * number. The filled-in model is then returned as this activity's result. onCreate must set the
 * layout before initData and then initView run, because initView looks up views in that layout and
 * displays userName and cardNo, which initData sets. The Next button is recomputed by both text
 * listeners and by the bank-picker result, and it is enabled only when the phone has more than 10
 * characters, the card number is non-empty and a bank name is held.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.plugin.model.BankModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClearableEditText;
import com.melnetec.plugin.views.NumberEditText;
import com.melnetec.plugin.views.PhoneEditText;
import com.melnetec.plugin.views.UcfTitleView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 绑定bank的Activity
 */
public class OpenAccountActivity extends BaseActivity {

	/**
	 * Result code from the bank chooser whose extras carry bankName and bankCode directly;
	 * onActivityResult also accepts 1122, where the bank is instead looked up by index in the
	 * returned list.
	 */
	public final static int resultCode_selectBank = 1121;// 绑定界面选择银行返回的码
	private static final String LTAG = "ouou";
	/**
	 * Request code that lets onActivityResult recognise the bank chooser's reply.
	 */
	private final int SELECT_BANK = 10022;// 选择银行界面的请求码
	private NumberEditText mCard_number_edittext;
	/**
	 * Filled only when Next is clicked, from the card field.
	 */
	private String bankCardNo;
	/**
	 * Stays null until a bank is chosen; copied into payGateModel.bankNo on Next.
	 */
	private String bankCode;// 银行的code
	private String bankName;// 银行名字
	private Button mNextButton;
	private PhoneEditText mPhone_number_edittext;
	private String cardNo;
	private UcfTitleView mTitleView;
	private TextView mTv_bank_icon;
	private TextView mTv_bank_name;
	private TextView mTv_card_number;
	private TextView mTv_select_bank;
	private String userName;
	private TextView mIDNumber;
	private LinearLayout mly_select_bank;
	private LinearLayout mNoCardLayout;// 暂时没用
	private TextView mUserNname;
	private LinearLayout mHasCardLayout;
	private PayGateModel payGateModel;
	/**
	 * Starts as the list from the launching intent and is replaced by the list the chooser
	 * returns, so an index sent back by the chooser refers to that returned list.
	 */
	ArrayList<BankModel> bankList;
	protected JSONArray mBinJson;
	ResultReceiver mCallback;
	private String mIsCardNum;
	private Intent mIntent;
	Context mContext;

	/**
	 * Confirming the dialog reports cancellation through mCallback; the second listener does
	 * nothing, so declining leaves the user on this screen.
	 */
	private void giveupPay() {
		CommonUtil.showConfirmCancelDialog(mContext,
				ResourceUtils.getString(mContext, "vp_cancel_withdrawal"),
				null, null, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						CommonUtil.sendCancelResult(mCallback, mContext);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The launching intent must carry a PayGateModel under "data", because realName and cardNo
		// are read from it directly.
		mIntent = getIntent();
		payGateModel = (PayGateModel) mIntent.getSerializableExtra("data");
		mCallback = mIntent.getParcelableExtra("key_receiver");
		bankList = mIntent.getParcelableArrayListExtra("bankList");
		userName = payGateModel.realName;
		cardNo = payGateModel.cardNo;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTitleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
		mTitleView.setTitle(ResourceUtils.getString(this, "up_bind_card"));
		mTitleView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				giveupPay();
			}
		});
		mUserNname = (TextView) findViewById(ResourceUtils.getId(this, "ed_realname"));
		mUserNname.setText(userName);
		mIDNumber = (TextView) findViewById(ResourceUtils.getId(this, "user_id_number"));
		mIDNumber.setText(cardNo);
		mTv_bank_icon = (TextView) findViewById(ResourceUtils.getId(this, "tv_bank_icon"));
		mTv_select_bank = (TextView) findViewById(ResourceUtils.getId(this, "tv_select_bank"));
		// 选择银行：the list shown is passed on, or fetched by the merchant
		mTv_select_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EscrowChooseBankActivity.class);
				intent.putExtra("merchantId", payGateModel.merchantId);
				intent.putParcelableArrayListExtra("bankList", bankList);
				startActivityForResult(intent, SELECT_BANK);
			}
		});
		mCard_number_edittext = (NumberEditText) findViewById(ResourceUtils.getId(this, "card_number_edittext"));
		mPhone_number_edittext = (PhoneEditText) findViewById(ResourceUtils.getId(this, "phone_number_edittext"));
		// One listener is shared by both fields, so editing either field re-checks everything. For
		// example, an 11-character phone passes the length test but a 10-character one does not.
		ClearableEditText.OnTextChangedListener inputListener = new ClearableEditText.OnTextChangedListener() {
			@Override
			public void onTextChanged() {
				setNextBtnState(mPhone_number_edittext.getData().length() > 10
						&& mCard_number_edittext.getData().length() > 0 && !CommonUtil.isEmptyString(bankName));
			}
		};
		mCard_number_edittext.setOnTextChangedListener(inputListener);
		mPhone_number_edittext.setOnTextChangedListener(inputListener);
		mNextButton = (Button) findViewById(ResourceUtils.getId(this, "next"));
		// Starts disabled because no bank has been chosen and both fields are empty.
		setNextBtnState(false);
		// 下一步：the card, its bank and the phone go back to the caller in the model
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card number, chosen bank code and phone are written into the same model
				// received in the intent, which goes back as "data" with RESULT_OK.
				bankCardNo = mCard_number_edittext.getData();
				payGateModel.accountNo = bankCardNo;
				payGateModel.bankNo = bankCode;
				payGateModel.mobileNo = mPhone_number_edittext.getData();
				Intent result = new Intent();
				result.putExtra("data", payGateModel);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	/**
	 * The null check lets this be called before the button has been looked up.
	 */
	private void setNextBtnState(boolean state) {
		if (mNextButton != null) {
			mNextButton.setEnabled(state);
			mNextButton.setClickable(state);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request or result codes, or a null intent, leave the selection and button state
		// unchanged.
		if (requestCode == SELECT_BANK
				&& (resultCode == resultCode_selectBank || resultCode == 1122)) {
			if (data != null) {
				bankName = data.getStringExtra("bankName");
				bankCode = data.getStringExtra("bankCode");
				bankList = data.getParcelableArrayListExtra("bankList");
				// For result 1122, the bank at index "selectBankId" overrides the name and code
				// from the extras; a missing index defaults to 0, which is the first bank in the
				// list.
				if (resultCode == 1122) {// 点选的银行：它在所示列表中的位置
					BankModel bank = bankList.get(data.getIntExtra("selectBankId", 0));
					bankName = bank.bankName;
					bankCode = bank.bankCode;
				}
				// An empty name leaves the previous label and model name in place.
				if (!CommonUtil.isEmptyString(bankName)) {
					mTv_select_bank.setText(bankName);
					payGateModel.bankName = bankName;
				}

				// A zero icon id means no icon was found, so the previous background stays.
				if (!CommonUtil.isEmptyString(bankCode)) {
					int bankLogo = CommonUtil.getBankIconId(mContext,
							bankCode);
					Logger.log(LTAG, "ouou" + "drawableid:" + bankLogo);
					if (bankLogo != 0) {
						Drawable bankLogoDrawable = mContext
								.getResources().getDrawable(bankLogo);
						Logger.log("tao", "ouou" + "bankLogoDrawable:"
								+ bankLogoDrawable);
						mTv_bank_icon
								.setBackgroundDrawable(bankLogoDrawable);
					}
				}

				// 填写过银行名字 并且卡号 手机号也都填写完毕，就按钮可以点击
				if (mPhone_number_edittext.getData().toString().length() > 10
						&& mCard_number_edittext.getData().toString()
								.length() > 0 && bankName != null
						&& bankName.length() > 0) {
					setNextBtnState(true);
				} else {
					setNextBtnState(false);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		giveupPay();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// This must be set before initView, since the listeners and giveupPay use mContext.
		mContext = this;
		setContentView(ResourceUtils.getLayoutId(this,
				"vp_certification_firstpay_activity"));
		initData();
		initView();
	}
}
