/*
 * Dialog-style screen for typing the bank outlet by hand; its two buttons use their own listener
 * classes, so onViewClicked and the other init hooks stay empty.
 */
package com.galrono.firstp2p.activity;

import android.view.View;
import android.widget.EditText;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;

/**
 * 手工填写开户网点（对话框样式）：确定以 111 返回填写的网点，取消直接关闭。
 */
public class BanksOutLetsDialogActivity extends BaseActivity {

	/**
	 * Package-private so the confirm listener in this package can read what was typed.
	 */
	EditText bankOutletsText;

	@Override
	protected void initViews() {
		setContentView(R.layout.bankoutletsdialog);
		bankOutletsText = findView(R.id.bank_outlets_edit);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.cancel_text).setOnClickListener(new BanksOutLetsCloseListener(this));
		findViewById(R.id.confirmation_text).setOnClickListener(new BanksOutLetsConfirmListener(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void onViewClicked(View v) {
	}
}
