/*
 * Shows one funds record from four string extras of the launching intent and closes through the
 * back image.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;

/**
 * 交易详情：资金记录中的一条
 */
public class TransactionRecordsActivity extends BaseActivity {

	@Override
	protected void initViews() {
		setContentView(R.layout.transaction_records_activity);
		// Each extra fills one text view: transactiontype, transactiontime, transactioninfo and
		// transactionmoney.
		Intent intent = getIntent();
		((TextView) findView(R.id.transrecord_tv_type)).setText(intent.getStringExtra("transactiontype"));
		((TextView) findView(R.id.transrecord_tv_time)).setText(intent.getStringExtra("transactiontime"));
		((TextView) findView(R.id.transrecord_tv_info)).setText(intent.getStringExtra("transactioninfo"));
		((TextView) findView(R.id.transrecord_tv_money)).setText(intent.getStringExtra("transactionmoney"));
	}

	@Override
	protected void initListeners() {
		// Closing goes through TransactionCloseListener, not onViewClicked, which is left empty.
		findViewById(R.id.backImg).setOnClickListener(new TransactionCloseListener(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.record_details));
	}

	@Override
	protected void onViewClicked(View v) {
	}
}
