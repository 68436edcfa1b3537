/*
 * Click listener that finishes TransactionRecordsActivity whenever the view it is attached to is
 * tapped.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

/**
 * 交易记录页面，关闭事件
 */
class TransactionCloseListener implements View.OnClickListener {

	final TransactionRecordsActivity activity;
	
	TransactionCloseListener(TransactionRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
