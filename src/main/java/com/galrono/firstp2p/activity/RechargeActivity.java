/*
 * Shows the last cached balance at once, then asks user/info for a fresh one. The same
 * refreshBalance runs again when RechargeResultReceiver reports a plug-in outcome. Two server
 * answers are handled by callbacks given this activity: RechargeCallback for the order and
 * RechargeBalanceCallback for the balance. Both callbacks are expected to call back into
 * startRecharge and balanceText.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.LoginVo;
import com.galrono.firstp2p.vo.RechargeVo;
import com.galrono.firstp2p.vo.RequestVo;
import com.melnetec.plugin.activity.LoadingActivity;

import java.util.HashMap;

/**
 * 充值：输入金额（RechargeAmountWatcher），向服务器下单（RechargeCallback），再由支付插件的 LoadingActivity
 * 以 "pay" 方式完成支付；插件经 ResultReceiver 回报结果后刷新余额（RechargeBalanceCallback）。
 */
public class RechargeActivity extends BaseActivity {

	/**
	 * Package-private and not read in this class.
	 */
	int editStart;
	/**
	 * Package-private so the balance callback can write it; initData fills it from the cache
	 * first.
	 */
	TextView balanceText;
	private EditText amountEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.recharg_activity);
		balanceText = findView(R.id.recharg_account);
		amountEdit = findView(R.id.recharg_edittext);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.recharg_button).setOnClickListener(this);
		findViewById(R.id.right_button).setOnClickListener(this);
		amountEdit.addTextChangedListener(new RechargeAmountWatcher(this));
	}

	@Override
	protected void initData() {
		// Shows the "money" value cached in the "config" preferences, with "元" appended, until the
		// server answers.
		balanceText.setText(AppUtils.getStringPrefOrZero(this, "config", "money") + "元");
		refreshBalance();
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.recharge));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		} else if (v.getId() == R.id.right_button) {
			startActivity(new Intent(this, ChargeRecordsActivity.class));
		} else if (v.getId() == R.id.recharg_button) {
			// Shown before the order request; this class does not hide it.
			DialogUtil.showLoading(this, null);
			RequestVo vo = new RequestVo();
			vo.setRequestUrl("payment/recharge");
			vo.requestDataMap = new HashMap<String, String>();
			// Sends the edit's text exactly as typed under "money".
			vo.requestDataMap.put("money", amountEdit.getText().toString());
			vo.type = "post";
			vo.context = this;
			vo.obj = RechargeVo.class;
			RequestSender.send(vo, new RechargeCallback(this, this), getHandler());
		}
	}

	/** Hands the signed order to the pay plug-in; its answer comes back to RechargeResultReceiver. */
	void startRecharge(String merchantId, String userId, String outOrderId, String sign, String trustP2PFlag) {
		Bundle data = new Bundle();
		data.putString("key_merchant_id", merchantId);
		data.putString("key_user_id", userId);
		data.putString("key_out_order_id", outOrderId);
		data.putString("sign", sign);
		data.putString("key_trustp2pflag", trustP2PFlag);
		Intent intent = new Intent(this, LoadingActivity.class);
		// "enter_from" set to "pay" puts LoadingActivity into its pay mode.
		intent.putExtra("enter_from", "pay");
		intent.putExtra("data", data);
		// A new receiver for each order, bound to this activity's handler.
		intent.putExtra("key_receiver", new RechargeResultReceiver(this));
		// Started with startActivity, not for a result, so the outcome comes back only through the
		// receiver.
		startActivity(intent);
	}

	void refreshBalance() {
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("user/info");
		vo.type = "post";
		vo.context = this;
		// The user/info answer is parsed as LoginVo; it is sent both at start and after every
		// recharge result.
		vo.obj = LoginVo.class;
		RequestSender.send(vo, new RechargeBalanceCallback(this, this), getHandler());
	}
}
