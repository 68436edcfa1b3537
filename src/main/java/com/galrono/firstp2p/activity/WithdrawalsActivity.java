/*
 * Shows the withdrawal bank card and the available balance from the config preferences.
 * WithdrawalsAmountWatcher watches the typed amount, and the button posts payment/withdraw, with
 * WithdrawalsCallback handling the reply. Confirming dialog 1001 sets RESULT_OK and finishes.
 * TabMainActivity.onActivityResult then re-requests the account summary if the user is logged in.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.AuthInfoVo;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * 提现：显示提现银行卡与可用余额，输入金额（WithdrawalsAmountWatcher）提交（WithdrawalsCallback），成功后确认关闭。
 */
public class WithdrawalsActivity extends BaseActivity implements DialogUtil.DialogActionListener {

	int amountEditStart;
	private EditText amountEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.withdrawals_activity);
		amountEdit = findView(R.id.withdrawals_account);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.withdrawals_button).setOnClickListener(this);
		amountEdit.addTextChangedListener(new WithdrawalsAmountWatcher(this));
	}

	@Override
	protected void initData() {
		((TextView) findView(R.id.withdrawals_bank_name)).setText(AppUtils.getStringPref(this, "config", "bank"));
		((TextView) findView(R.id.withdrawals_bank_num)).setText(AppUtils.getStringPref(this, "config", "bank_no"));
		((TextView) findView(R.id.withdrawals_available_account)).setText(
				AppUtils.getStringPrefOrZero(this, "config", "money") + "元");
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.withdrawals));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		} else if (v.getId() == R.id.withdrawals_button) {
			DialogUtil.showLoading(this, null);
			RequestVo vo = new RequestVo();
			vo.setRequestUrl("payment/withdraw");
			vo.requestDataMap = new HashMap<String, String>();
			// The amount is sent exactly as typed, without trimming.
			vo.requestDataMap.put("money", amountEdit.getText().toString());
			vo.type = "post";
			vo.context = this;
			vo.obj = AuthInfoVo.class;
			RequestSender.send(vo, new WithdrawalsCallback(this, this), getHandler());
		}
	}

	@Override
	public void onPositive(int id) {
		// Only dialog id 1001 acts; positive clicks on other dialogs are ignored.
		if (id == 1001) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onNegative(int id) {
	}
}
