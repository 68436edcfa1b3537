/*
 * Each visit to the plug-in's password page is followed by a fresh query, so the screen always
 * shows the state after the latest change. modify is set when a row is clicked and read later by
 * openPayPwdPage, so it must hold its value until the applyChgPwd answer calls that method. The
 * plug-in page is started for a result under REQUEST_PAY_PWD, and onActivityResult matches it on
 * that code alone.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.os.ResultReceiver;
import android.view.View;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.ApplyChgPwdVo;
import com.galrono.firstp2p.vo.QueryPayPwdVo;
import com.galrono.firstp2p.vo.RequestVo;
import com.melnetec.plugin.activity.InputPasswdActivity;
import com.melnetec.plugin.model.PayGateModel;

/**
 * 支付设置：查询是否已设支付密码（PayPwdQueryCallback），显示“设置”或“修改”；点击后申请（ChangePwdCallback）并打开
 * 支付插件的支付密码页，返回后重新查询。
 */
public class PaySettingActivity extends BaseActivity {

	/**
	 * Request code that marks the plug-in page's return in onActivityResult.
	 */
	private static final int REQUEST_PAY_PWD = 120;

	/**
	 * The set and modify rows are package-private fields that this class never shows or hides.
	 */
	View setPayPwdView;
	View modifyPayPwdView;
	/** true when the user asked to change the password, false to set it. */
	private boolean modify;

	@Override
	protected void initViews() {
		setContentView(R.layout.pay_setting_activity);
		setPayPwdView = findViewById(R.id.setting_password_layout);
		modifyPayPwdView = findViewById(R.id.recharge_layout);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.setting_password_ll).setOnClickListener(this);
		findViewById(R.id.recharge_ll).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		queryPayPwd();
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.pay_setting));
	}

	@Override
	protected void onViewClicked(View v) {
		int id = v.getId();
		if (id == R.id.backImg) {
			finish();
		} else if (id == R.id.setting_password_ll || id == R.id.recharge_ll) {
			// The recharge_ll row means change and setting_password_ll means set.
			modify = id == R.id.recharge_ll;
			RequestVo vo = new RequestVo();
			vo.setRequestUrl("payment/applyChgPwd");
			vo.type = "post";
			vo.context = this;
			vo.obj = ApplyChgPwdVo.class;
			// Posts applyChgPwd with no body fields; the change-or-set choice stays on this side
			// in modify.
			RequestSender.send(vo, new ChangePwdCallback(this, this), getHandler());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code counts, so a cancelled page also turns the lock back on and queries
		// again.
		if (requestCode == REQUEST_PAY_PWD) {
			MobileApplication.instance.setLockEnabled(true);
			queryPayPwd();
		}
	}

	private void queryPayPwd() {
		// Shown on each query, including the one after a return; this class never hides it.
		DialogUtil.showLoading(this, null);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("payment/queryPayPwd");
		vo.type = "post";
		vo.context = this;
		vo.obj = QueryPayPwdVo.class;
		// The answer reaches PayPwdQueryCallback, which is given this activity.
		RequestSender.send(vo, new PayPwdQueryCallback(this, this), getHandler());
	}

	/** The plug-in's pay-password page: the old password first when changing it. */
	void openPayPwdPage(String merchantId, String sign, String userId) {
		// The gate carries only merchantId and userId; sign is not passed on.
		PayGateModel gate = new PayGateModel();
		gate.merchantId = merchantId;
		gate.userId = userId;
		Intent intent = new Intent(this, InputPasswdActivity.class);
		intent.putExtra("need_old_pw", modify);
		intent.putExtra("data", gate);
		// A plain ResultReceiver with no override, so this class gets its outcome only through
		// onActivityResult.
		intent.putExtra("key_receiver", new ResultReceiver(getHandler()));
		startActivityForResult(intent, REQUEST_PAY_PWD);
	}
}
