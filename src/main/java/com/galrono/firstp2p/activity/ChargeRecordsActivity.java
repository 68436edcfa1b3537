/*
 * Charge-history screen: on open it posts to account/charge_log with a loading dialog, and
 * ChargeRecordsCallback gets the reply. The list view, adapter and records fields are
 * package-private so that callback can fill them, and it calls showNoData to switch to the empty
 * view. Back is the only click handled.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.adapter.ChargeRecordsAdapter;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.view.XListView;
import com.galrono.firstp2p.vo.ChargeRecordsLogItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.List;

/**
 * 充值记录
 */
public class ChargeRecordsActivity extends BaseActivity {

	List<ChargeRecordsLogItem> records;
	ChargeRecordsAdapter adapter;
	XListView listView;

	@Override
	protected void initViews() {
		setContentView(R.layout.money_log_activity);
		// The list is set up by the shared RecordListViews helper, with no_charge_recodes as the
		// text for the empty state.
		listView = RecordListViews.setUp(this, R.id.moneylog_xlistview, false, R.string.no_charge_recodes);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The request starts as soon as initData runs, so the loading dialog covers the first
		// load.
		DialogUtil.showLoading(this, null);
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl("account/charge_log");
		requestVo.type = "post";
		requestVo.context = this;
		requestVo.obj = ChargeRecordsLogItem.class;
		RequestSender.send(requestVo, new ChargeRecordsCallback(this, this), getHandler());
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.charge_records));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	void showNoData() {
		// Package-private so ChargeRecordsCallback can show the empty state when the log has no
		// items.
		RecordListViews.showEmptyView(this, true);
	}
}
