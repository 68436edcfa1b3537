/*
 * Lets the user enter an amount and an optional coupon for one product, checks the coupon with the
 * server and places the bid. The product comes in the "investitem" extra and its id in "position";
 * that id is sent as "id" for the bid and as "pid" for coupon checks. The balance arrives through
 * InvestConfirmInfoCallback and coupon results through InvestConfirmCouponCallback. Those
 * callbacks write to accountText, amountEdit, amountClearView and investItem and call showCoupon
 * or showCouponError, so these members are shared with them.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.BidVo;
import com.galrono.firstp2p.vo.CouponVo;
import com.galrono.firstp2p.vo.InvestListItem;
import com.galrono.firstp2p.vo.LoginVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 投资确认：输入金额和优惠码，失去焦点时校验优惠码，确认后投标
 */
public class InvestConfirmActivity extends BaseActivity {

	InvestListItem investItem;
	int amountEditStart;
	EditText amountEdit;
	EditText codeEdit;
	View codeResultView;
	View summaryView;
	View codeSuccessView;
	View codeErrorView;
	View codeHintView;
	View amountClearView;
	TextView accountText;
	InputMethodManager inputMethodManager;
	private String position;

	@Override
	protected void initViews() {
		setContentView(R.layout.invest_confirm_activity_new);
		// investItem is used right below without a null check, so every caller must pass the
		// "investitem" extra.
		investItem = (InvestListItem) getIntent().getSerializableExtra("investitem");
		position = getIntent().getStringExtra("position");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		amountEdit = findView(R.id.invest_confirm_editnum);
		codeEdit = findView(R.id.edit_code);
		codeResultView = findView(R.id.invest_confirm_layout_input_coupon_right);
		codeSuccessView = findView(R.id.invest_confirm_coupon_verify1);
		summaryView = findView(R.id.invest_confirm_coupon_verify2);
		codeErrorView = findView(R.id.invest_confirm_coupon_wrong);
		codeHintView = findView(R.id.invest_confirm_howtogetno);
		amountClearView = findView(R.id.image_mark);
		accountText = findView(R.id.invest_confirm_accountnum);
		((TextView) findView(R.id.invest_confirm_titletext)).setText(investItem.getTitle());
		((TextView) findView(R.id.invest_confirm_rate)).setText(investItem.getIncome_base_rate() + "%");
		((TextView) findView(R.id.invest_confirm_period)).setText(investItem.getTimelimit());
		((TextView) findView(R.id.invest_confirm_repayment)).setText(investItem.getRepayment());
		((TextView) findView(R.id.invest_confirm_minmoney)).setText(investItem.getMini() + getString(R.string.yuan));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.invest_confirm_button).setOnClickListener(this);
		findViewById(R.id.invest_confirm_tv_recharge).setOnClickListener(this);
		amountClearView.setOnClickListener(this);
		amountEdit.addTextChangedListener(new InvestConfirmAmountWatcher(this));
		amountEdit.addTextChangedListener(new InvestConfirmTextWatcher(this));
		amountEdit.setOnFocusChangeListener(new InvestConfirmFocusListener(this));
		codeEdit.setOnFocusChangeListener(new InvestConfirmCodeFocusListener(this));
		View titleLayout = findViewById(R.id.invest_confirm_layout_title);
		View moneyLayout = findViewById(R.id.invest_confirm_layout_input_money);
		titleLayout.setOnClickListener(new FocusViewOnClickListener(this, titleLayout));
		moneyLayout.setOnClickListener(new FocusViewOnClickListener(this, moneyLayout));
	}

	@Override
	protected void initData() {
		CouponVo coupon = (CouponVo) getIntent().getSerializableExtra("codevo");
		// A coupon passed in as "codevo" is displayed as valid straight away, with no server
		// check. The code field is disabled when isIs_binded is true, so that code cannot be
		// changed here.
		if (coupon != null && !StringUtil.isEmpty(coupon.getCoupon())) {
			codeEdit.setText(coupon.getCoupon());
			codeEdit.setEnabled(!coupon.isIs_binded());
			showCoupon(coupon);
		}
		// The "Init" tag is the only one that lets InvestConfirmInfoCallback prefill the amount,
		// and then only while the field is still empty.
		requestRefresh("Init");
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.invest_confirm));
	}

	@Override
	protected void onRestart() {
		// Runs when the user comes back, for example from RechargeActivity opened by the recharge
		// link. The "Refresh" tag updates the balance text and never touches the amount.
		super.onRestart();
		// 充值返回后刷新余额
		requestRefresh("Refresh");
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.image_mark:
			amountEdit.setText("");
			break;
		case R.id.invest_confirm_tv_recharge:
			startActivity(new Intent(this, RechargeActivity.class));
			break;
		case R.id.invest_confirm_button:
			// Only an empty amount is rejected here. Any other text is sent to deal/bid exactly as
			// typed.
			String amount = amountEdit.getText().toString();
			if (StringUtil.isEmpty(amount)) {
				showToast(getString(R.string.input_invest_num));
				return;
			}
			// The loading dialog goes up before the request is built. The coupon key is added only
			// when the field has text, so an empty field sends no coupon key at all.
			DialogUtil.showLoading(this, null);
			RequestVo requestVo = new RequestVo();
			requestVo.setRequestUrl("deal/bid");
			requestVo.type = "post";
			requestVo.context = this;
			requestVo.obj = BidVo.class;
			requestVo.requestDataMap = new HashMap<String, String>();
			requestVo.requestDataMap.put("id", position);
			requestVo.requestDataMap.put("money", amount);
			requestVo.requestDataMap.put("source_type", "4");
			String code = codeEdit.getText().toString();
			if (!StringUtil.isEmpty(code)) {
				requestVo.requestDataMap.put("coupon", code);
			}
			RequestSender.send(requestVo, new InvestBidCallback(this, this, amount), getHandler());
			break;
		default:
			break;
		}
	}

	/**
	 * 校验优惠码
	 */
	void verifyCode(String code) {
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl("deal/coupon");
		requestVo.type = "post";
		requestVo.context = this;
		requestVo.obj = CouponVo.class;
		requestVo.requestDataMap = new HashMap<String, String>();
		requestVo.requestDataMap.put("id", code);
		requestVo.requestDataMap.put("pid", position);
		RequestSender.send(requestVo, new InvestConfirmCouponCallback(this, this), getHandler());
	}

	/**
	 * 刷新账户余额；"Init"时用余额和可投金额中较小的一个预填金额
	 */
	void requestRefresh(String tag) {
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl("user/info");
		requestVo.type = "post";
		requestVo.context = this;
		requestVo.obj = LoginVo.class;
		RequestSender.send(requestVo, new InvestConfirmInfoCallback(this, this, tag), getHandler());
	}

	/**
	 * Switches the coupon area to its valid state: the validity line and remark are shown, and the
	 * error and how-to hint are hidden. The validity line is begin date, the "to" string, then end
	 * date.
	 */
	void showCoupon(CouponVo coupon) {
		codeResultView.setVisibility(View.VISIBLE);
		codeSuccessView.setVisibility(View.VISIBLE);
		summaryView.setVisibility(View.VISIBLE);
		codeErrorView.setVisibility(View.GONE);
		codeHintView.setVisibility(View.GONE);
		((TextView) codeSuccessView).setText(getString(R.string.period_validity) + coupon.getValid_begin()
				+ getString(R.string.to) + coupon.getValid_end());
		((TextView) summaryView).setText(coupon.getRemark());
	}

	/**
	 * Shows the server's message in place of the validity line and remark. It is used for every
	 * failed coupon check.
	 */
	void showCouponError(String msg) {
		codeResultView.setVisibility(View.VISIBLE);
		codeSuccessView.setVisibility(View.GONE);
		summaryView.setVisibility(View.GONE);
		codeErrorView.setVisibility(View.VISIBLE);
		((TextView) codeErrorView).setText(msg);
	}
}
