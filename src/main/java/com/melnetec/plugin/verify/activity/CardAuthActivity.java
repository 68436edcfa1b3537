/*
 * Runs a small-amount bank card verification screen. It reads a RemitModel and a ResultReceiver
 * from the launching intent, then shows either the first already-bound card or an input field for
 * a new card number. For a typed number, each edit searches a local card BIN table to flag credit
 * cards, and validateInput rejects those along with lengths outside 13 to 20 digits. Pressing Next
 * queries the card BIN service, asks the user to confirm the bank and the grouped number (skipped
 * for a bound card), then calls doSmallAmount. On success, doSmallAmount hands the updated model
 * and receiver to FillAmountActivity and closes this screen; hasBoundCard, set once in onCreate,
 * picks which of these paths and views are used.
 */
package com.melnetec.plugin.verify.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnetec.plugin.activity.WebAppActivity;

import com.melnetec.plugin.verify.model.AuthCardInfo;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.verify.model.CardBin;
import com.melnetec.plugin.verify.model.RemitModel;
import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.utils.BinTable;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.utils.VerifyConstants;
import com.melnetec.plugin.views.ClickSpan;
import com.melnetec.plugin.views.ClickSpan.onSpanClickListener;
import com.melnetec.plugin.views.NumKeyBoard;
import com.melnetec.plugin.views.NumberEditText;
import com.melnetec.plugin.views.TipsDialog;
import com.melnetec.plugin.views.UcfTitleView;
import com.melnetec.plugin.views.UcfToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Title CardAuthActivity
 * @Description:银行卡小额验证
 */
public class CardAuthActivity extends BaseActivity {
	/**
	 * Receiver taken from the launching intent and passed unchanged to FillAmountActivity.
	 */
	ResultReceiver mCallback;
	/** 输入银行卡号布局 */
	NumberEditText mEditText;
	/** 打钩按钮 */
	Button mCheckBtn;
	/** 支持的银行列表按钮 */
	TextView bankListText;
	/** 协议 */
	SpannableStringBuilder agreementText;
	/** 自定义键盘 */
	NumKeyBoard keyBoard;
	private boolean mChooseBtnCanClick = true;
	String mBankNo = "";
	private String mBankCode = "";

	/**
	 * Set by the BIN lookup in the card number watcher and reset to false when no table entry
	 * matches; validateInput refuses to continue while it is true.
	 */
	boolean isCreditCard = false;
	/**
	 * True when the model carries at least one bound card. It is decided once in onCreate, and the
	 * checkbox, Next button and doSmallAmount use it to choose between the bound card and the
	 * typed number.
	 */
	boolean hasBoundCard;
	/**
	 * Masked copies of the model's real name and card number, built in onCreate and shown in the
	 * bound-card header text.
	 */
	String maskedRealName = "";
	String maskedCardNo = "";
	RemitModel mRemitModel;
	/**
	 * BIN entries from BinTable, each read for its bin, sname and type fields; when null, the
	 * lookup is skipped and the card is treated as not credit.
	 */
	protected JSONArray mBinJson;

	Context mContext;
	private LinearLayout mPayInfoLayout;
	private TextView mUserName;
	private TextView mUserId;
	ScrollView mScrollView;
	/**
	 * Fired 300 ms after the card field is clicked, so measurements are taken after layout
	 * settles. It scrolls so the content bottom sits above the footer: with content 1200 px tall,
	 * a visible area of 800 px and a footer of 100 px, it scrolls to 1200 - 800 - 105 = 295.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 底部栏高度加上间距
			int bottomH = findViewById(ResourceUtils.getId(mContext, "footer"))
					.getHeight() + 5;
			// 滚动到底部，留出底部栏的位置
			int moveHeight = findViewById(ResourceUtils.getId(mContext, "scroll_layout")).getMeasuredHeight()
					- findViewById(ResourceUtils.getId(mContext, "scroll_view")).getHeight() - bottomH;
			mScrollView.smoothScrollTo(0, moveHeight);
		};
	};
	private ImageView mBankLogo;
	private TextView mBankName;
	private Button mNextButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the user to confirm leaving. Only the first button closes the activity; the second just
	 * dismisses the dialog. Used by both the system back key and the title bar's left button.
	 */
	final void backBtnPressed() {
		CommonUtils.showDialog(mContext,
				ResourceUtils.getString(mContext, "rz_cancel_auth"),
				null,
				null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
	}

	/**
	 * 提交账号、验证信息，成功后进入填写金额页面
	 */
	final void doSmallAmount() {
		// For an unbound card the typed number is also written into the model, so
		// FillAmountActivity receives the same number that was sent.
		StringBuffer url = new StringBuffer();
		url.append(VerifyConstants.getCurrUrl()).append("/remit/remit");
		url.append("?merchantId=").append(mRemitModel.merchantId);
		if (hasBoundCard) {
			url.append("&accountNo=").append(mRemitModel.accountNo);
		} else {
			url.append("&accountNo=").append(mEditText.getData().toString());
			mRemitModel.accountNo = mEditText.getData().toString();
		}

		url.append("&userId=").append(mRemitModel.userId);
		url.append("&realName=").append(mRemitModel.realName);
		url.append("&cardNo=").append(mRemitModel.cardNo);
		postIgnorStatus(url.toString(), true, new ModelCallback() {
			@Override
			public <T> void onModel(T model) {
				closeProgressDialog();
				AuthCardInfo cardinfo = (AuthCardInfo) model;
				// Status "00" means the remit was accepted. The returned expiry time, bank name
				// and bank number are copied into the model before it is passed on with the
				// receiver, and this screen finishes so back does not return here.
				if ("00".equals(cardinfo.getStatus())) {
					Intent intent = new Intent(CardAuthActivity.this,
							FillAmountActivity.class);
					mRemitModel.expireTime = cardinfo.remitExpireTime;
					mRemitModel.bankName = cardinfo.remitBankName;
					mRemitModel.bankNo = cardinfo.remitBankNo;
					intent.putExtra("data", mRemitModel);
					intent.putExtra("key_receiver", mCallback);
					startActivity(intent);
					finish();
				} else {
					// Any other status shows the server message in a tips dialog whose button
					// closes this screen instead of offering a retry.
					OnClickListener l = new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					};
					CommonUtils.showTipsDialog(CardAuthActivity.this, cardinfo.getRespMsg(), l,
							false, ResourceUtils.getString(CardAuthActivity.this,"rz_tips_phone_num"));
				}
			}

			@Override
			public void onFailure(BaseModel model) {
				// On failure only the progress dialog is closed, leaving the user on this screen.
				closeProgressDialog();
			}
		}, AuthCardInfo.class, true);
	}

	/**
	 * Does nothing while mNextButton is still null; enabled and clickable are always set together.
	 */
	final void setNextBtnState(boolean enabled) {
		if (mNextButton != null) {
			mNextButton.setEnabled(enabled);
			mNextButton.setClickable(enabled);
		}
	}

	/**
	 * Builds a custom number keyboard as wide as the display and one third of its height, bound to
	 * the given field. The field's input type is set to TYPE_NULL so touching it shows this
	 * keyboard instead of the system one.
	 */
	private void setNumKeyBoard(final View view, final NumberEditText text) {
		@SuppressWarnings("deprecation")
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		keyBoard = new NumKeyBoard(this, display.getWidth(),
				display.getHeight() / 3, true, text);
		text.setInputType(InputType.TYPE_NULL);

		text.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏系统键盘
				InputMethodManager imm = (InputMethodManager) CardAuthActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(text.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				//拦截原点击事件
				int inputType = text.getInputType();
                // The input type is nulled only while the field handles the touch itself, so the
                // cursor still moves without the system keyboard opening; the original type is
                // then restored.
                text.setInputType(InputType.TYPE_NULL);
                text.onTouchEvent(event);
                text.setInputType(inputType);
				
				keyBoard.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示自定义键盘

				keyBoard.setFocusable(true);
				keyBoard.update();
				// Returning true consumes the touch after the keyboard is shown at the bottom of
				// the given view.
				return true;
			}
		});
	}

	/**
	 * Passes only when the number has 13 to 20 characters inclusive and the BIN lookup did not
	 * flag a credit card. Each failing case shows its own toast and returns false.
	 */
	final boolean validateInput() {
		boolean ret = false;
		String input = mEditText.getData();
		if (input.length() < 13 || input.length() > 20) {
			UcfToast.makeText(this,
					ResourceUtils.getString(this, "rz_validate_bank_no_length")).show();
		} else {
			if (isCreditCard) {
				UcfToast.makeText(
						this,
						ResourceUtils.getString(this,
								"rz_validate_not_support_credit_card")).show();
			} else {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Shows the first bound card. It should run once, because inflating removes the ViewStub from
	 * the layout. The model's accountNo and bankName are filled from that card only where they are
	 * still empty.
	 */
	public void initBindedCardView() {
		bankListText.setVisibility(View.INVISIBLE);
		setNextBtnState(true);
		ViewStub stub = (ViewStub) findViewById(ResourceUtils.getId(this,
				"viewstub_show_card_info"));
		stub.inflate();
		mBankLogo = (ImageView) findViewById(ResourceUtils.getId(this, "banklogo"));
		String accountNo = mRemitModel.bankCards.get(0).getCardNo();
		String bankName = mRemitModel.bankCards.get(0).getBankName();
		if (CommonUtils.isEmpty(mRemitModel.accountNo)) {
			mRemitModel.accountNo = accountNo;
		}
		if (CommonUtils.isEmpty(mRemitModel.bankName)) {
			mRemitModel.bankName = bankName;
		}
		mBankName = (TextView) findViewById(ResourceUtils.getId(this, "name"));
		StringBuffer sf = new StringBuffer();
		// Two lines: the masked name and masked card number, then the bank name, the
		// rz_fund_weihao text and the last four digits (the whole number if it is shorter).
		sf.append(maskedRealName).append(ResourceUtils.getString(this, "rz_fund_certy_text"))
				.append(maskedCardNo).append(")\n")
				.append(bankName)
				.append(ResourceUtils.getString(this, "rz_fund_weihao"))
				.append(accountNo.substring(Math.max(0, accountNo.length() - 4)));
		// The gray span covers the bank name plus the last 7 characters. With a three-character
		// rz_fund_weihao text and a four-digit tail, that is exactly the second line.
		int start = sf.toString().length() - 7 - bankName.length();
		int end = sf.toString().length();
		SpannableString ss = new SpannableString(sf.toString());
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBankName.setText(ss);
		mBankLogo.setImageResource(CommonUtils.getBankLogo(this,
				mRemitModel.bankCards.get(0).getBankCode()));
	}

	/**
	 * Builds the card number input path. It should run once for the same ViewStub reason, and it
	 * needs bankListText to be found first.
	 */
	public void initUnbindedCardView() {
		ViewStub view = (ViewStub) findViewById(ResourceUtils.getId(this,
				"viewstub_input_card_info"));
		view.inflate();
		mUserName = (TextView) findViewById(ResourceUtils.getId(this, "user_name"));
		mUserName.setText(ResourceUtils.getString(mContext, "rz_card_owner")
				+ (CommonUtils.isEmpty(mRemitModel.realName) ? "" : mRemitModel.realName));
		mPayInfoLayout = (LinearLayout) findViewById(ResourceUtils.getId(this,
				"pay_info"));
		mPayInfoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TipsDialog m = new TipsDialog(mContext, ResourceUtils.getStyleId(
						mContext, "rz_loading_dialog"));
				m.setTitle(ResourceUtils.getString(mContext, "rz_dialog_bind_card_tips"));
				m.setContent(ResourceUtils.getString(mContext, "rz_dialog_bind_card_explaining_content"));
				m.show();
			}
		});
		String s = bankListText.getText().toString();
		agreementText = new SpannableStringBuilder(s);
		// The first two characters of the bank list label stay plain; the rest opens the supported
		// bank list page in WebAppActivity.
		agreementText.setSpan(new ClickSpan(new onSpanClickListener() {
			@Override
			public void onSpanClick() {
				Intent intent = new Intent(CardAuthActivity.this,
						WebAppActivity.class);
				intent.putExtra("url",
						VerifyConstants.getCurrUrl() + "/bankList.html");
				intent.putExtra("title",
						ResourceUtils.getString(CardAuthActivity.this, "rz_title_support_bank_list"));
				startActivity(intent);
			}
		}), 2, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bankListText.setMovementMethod(LinkMovementMethod.getInstance());
		bankListText.setText(agreementText);

		BinTable binLoader = new BinTable();
		mBinJson = binLoader.binJson;
		mEditText = (NumberEditText) findViewById(ResourceUtils.getId(this,
				"editText"));
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myHandler.sendEmptyMessageDelayed(0, 300);
			}
		});
		// Every edit re-evaluates the Next button and, once enough digits exist, refreshes mBankNo
		// and isCreditCard from the local BIN table.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = mEditText.getData();
				// 切换按钮的显示
				if (input.length() > 0 && mCheckBtn.isSelected()) {
					setNextBtnState(true);
				} else {
					setNextBtnState(false);
				}
				// Below 10 characters no lookup runs; the length filter is simply kept at 24, and
				// any earlier isCreditCard value stays.
				if (input.length() < 10) {
					mEditText
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									24) });
				} else {
					// The lookup only runs while the field's changeStart is below 12, so edits
					// further along the number keep the previous result.
					if (mEditText.changeStart < 12) {
						mEditText
								.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										24) });
						JSONObject obj = null;
						if (mBinJson != null) {
							// 从前10位开始逐位缩短前缀，在本地卡Bin表中查找匹配项（bin字段以"|"分隔多个前缀）
							String tempInput = input.substring(0, 10);
							// Tries the longest prefix first, down to three digits. For
							// "6222021234567890", it checks "6222021234", then "622202123" and so
							// on, stopping at the first prefix that matches any entry, in table
							// order.
							while (tempInput.length() > 2) {
								for (int i = 0; i < mBinJson.length(); i++) {
									String bin = mBinJson.optJSONObject(i).optString("bin");
									int index;
									// A bin field matches when it equals the prefix or holds it as
									// one "|"-separated item at the start, middle or end. index is
									// set to 1 only to mark a hit.
									if (bin.equals(tempInput)) {
										index = 1;
									} else {
										index = bin.indexOf("|" + tempInput + "|");
										if (index < 0) {
											if (bin.startsWith(tempInput + "|")) {
												index = 1;
											} else if (bin.endsWith("|" + tempInput)) {
												index = 1;
											}
										}
									}
									if (index >= 0) {
										obj = mBinJson.optJSONObject(i);
										break;
									}
								}
								if (obj != null) {
									break;
								}
								tempInput = tempInput.substring(0,
										tempInput.length() - 1);
							}
						}
						if (obj != null) {
							mBankNo = obj.optString("sname");
							// An entry of type "1" counts as a debit card; any other type value
							// marks it as credit, which validateInput then rejects.
							if ("1".equals(obj.optString("type"))) {
								isCreditCard = false;
							} else {
								isCreditCard = true;
							}
						} else {
							isCreditCard = false;
							mBankNo = "";
							Logger.log("alex", "本地卡Bin识别不出结果");
						}
					}
				}
			}
		});

	}
	@Override
	public void onBackPressed() {
		backBtnPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(this, "rz_card_auther_activity"), null); 
	    setContentView(view); 
		mContext = this;
		Intent intent = this.getIntent();
		if (intent != null) {
			mRemitModel = (RemitModel) intent.getSerializableExtra("data");
		}
		mCallback = getIntent().getParcelableExtra(
				"key_receiver");
		// The card number keeps its first and last characters with sixteen asterisks between them,
		// so "110101199001011234" becomes "1****************4"; numbers of two characters or fewer
		// are left as is.
		maskedRealName = mRemitModel.realName;
		maskedCardNo = mRemitModel.cardNo;
		if (maskedCardNo != null && maskedCardNo.length() > 2) {
			maskedCardNo = new StringBuilder(maskedCardNo.substring(0, 1))
					.append("****************")
					.append(maskedCardNo.substring(maskedCardNo.length() - 1,
							maskedCardNo.length())).toString();
		}
		// Only the first character of the name is replaced, so a one-character name becomes "*".
		if (maskedRealName != null && maskedRealName.length() > 0) {
			maskedRealName = "*"
					+ maskedRealName.substring(1, maskedRealName.length());
		}
		mScrollView = (ScrollView) findViewById(ResourceUtils.getId(mContext,
				"scroll_view"));
		UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(
				this, "title"));
		bankListText = (TextView) findViewById(ResourceUtils.getId(mContext,
				"bank_list"));

		TextView agreement = (TextView) findViewById(ResourceUtils.getId(mContext,
				"agreement"));
		String agreeText = agreement.getText().toString();
		agreementText = new SpannableStringBuilder(agreeText);
		// As with the bank list label, characters from index 2 onward open the user protocol page.
		agreementText.setSpan(new ClickSpan(new onSpanClickListener() {
			@Override
			public void onSpanClick() {
				Intent intent = new Intent(CardAuthActivity.this,
						WebAppActivity.class);
				intent.putExtra("url", VerifyConstants.getCurrUrl()
						+ "/user_protocol.jsp");
				intent.putExtra("title",
						ResourceUtils.getString(CardAuthActivity.this, "rz_title_user_protocol"));
				startActivity(intent);
			}
		}), 2, agreeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreement.setMovementMethod(LinkMovementMethod.getInstance());
		agreement.setText(agreementText);

		titleView.setTitle(ResourceUtils.getString(this, "rz_title_small_amount_validate"));
		titleView.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backBtnPressed();
			}
		});

		mCheckBtn = (Button) findViewById(ResourceUtils.getId(this, "checkbox"));
		// The checkbox starts selected, so on the unbound path only an empty card number keeps
		// Next disabled.
		mCheckBtn.setSelected(true);
		mCheckBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCheckBtn.setSelected(!mCheckBtn.isSelected());
				// hasBoundCard is tested first, so mEditText, which is created only on the unbound
				// path, is not read when a card is bound.
				if (mCheckBtn.isSelected() && (hasBoundCard || mEditText.getData().length() > 0)) {
					setNextBtnState(true);
				} else {
					setNextBtnState(false);
				}
			}
		});
		mNextButton = (Button) findViewById(ResourceUtils.getId(this, "next"));
		mNextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Local validation applies only to a typed number; a bound card goes straight to
				// the BIN query.
				if (!hasBoundCard) {
					if (!validateInput()) {
						return;
					}
				}
				if (mRemitModel == null) {
					return;
				}
				// Guards against double submission: the flag is cleared here and set again in both
				// the success and failure callbacks.
				if (!getNextBtnClickable()) {
					return;
				}
				setNextBtnClickable(false);
				String cardNo = null;
				if (hasBoundCard) {
					cardNo = mRemitModel.accountNo;
				} else {
					cardNo = mEditText.getData().toString();
				}

				StringBuffer url = new StringBuffer();
				url.append(VerifyConstants.getCurrUrl()).append("/bank/queryCardBin")
						.append("?");
				url.append("merchantId=").append(mRemitModel.merchantId);
				url.append("&accountNo=").append(cardNo);
				final String finalCardNo = cardNo;
				post(url.toString(), true, new ModelCallback() {
					@Override
					public <T> void onModel(T model) {
						setNextBtnClickable(true);
						closeProgressDialog();
						CardBin cardbin = (CardBin) model;
						String accountNo = cardbin.getAccountNo();
						String bankName = cardbin.getBankName();
						// Empty server fields fall back to the number that was sent and to the
						// model's bank name.
						if (CommonUtils.isEmpty(accountNo)) {
							accountNo = finalCardNo;
						}
						if (CommonUtils.isEmpty(bankName)) {
							bankName = mRemitModel.bankName;
						}
						// Groups the number in fours without a trailing space: 19 digits
						// "6222021234567890123" become "6222 0212 3456 7890 123".
						StringBuilder bankNo = new StringBuilder();
						for (int i = 0; i < accountNo.length(); i = i + 4) {
							if (i + 4 < accountNo.length()) {
								bankNo.append(accountNo.substring(i, i + 4))
										.append(" ");
							} else {
								bankNo.append(accountNo.substring(i,
										accountNo.length()));
							}
						}
						String info = ResourceUtils.getString(mContext, "rz_dialog_confirm_bank_info_small_amount")
								+ bankName
								+ " ("
								+ bankNo.toString()
								+ ")";
						// A typed number needs explicit confirmation before the remit starts. The
						// left button only closes the dialog so the number can be edited; a bound
						// card skips the dialog.
						if (!hasBoundCard) {
							CommonUtils.showConfirmDialog(mContext,
									ResourceUtils.getString(mContext, "rz_dialog_bank_info_confirm"),
									info,
									ResourceUtils.getString(mContext, "rz_btn_back_to_modify"),
									ResourceUtils.getString(mContext, "rz_btn_confirm_right"),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											doSmallAmount();
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									});
						} else {
							doSmallAmount();
						}
					}

					@Override
					public void onFailure(BaseModel model) {
						setNextBtnClickable(true);
						closeProgressDialog();
					}
				}, CardBin.class);

			}
		});

		// A non-empty bankCards list selects the bound path, and Next starts enabled; otherwise
		// Next stays disabled until a number is typed.
		if (mRemitModel.bankCards != null && mRemitModel.bankCards.size() > 0) {
			hasBoundCard = true;
			setNextBtnState(true);
			initBindedCardView();
		} else {
			hasBoundCard = false;
			setNextBtnState(false);
			initUnbindedCardView();
		}
	}
}
