/*
 * Lists income log entries for the unpaid (type 1) or paid (type 2) tab, ten per page, grouped
 * under month headers. Requests go to account/income_log with the offset and incomeType, and the
 * answer goes to IncomeLogCallback together with its offset. groupIncomeLogs rebuilds
 * groupedItems, groupPositions and groupKeys from incomeLogs, so the three always change together.
 * Tab switches come through LoanPlanEventListener on a TabSwitchView.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.adapter.IncomeLogAdapter;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.view.TabSwitchView;
import com.galrono.firstp2p.view.XListView;
import com.galrono.firstp2p.vo.IncomeLogItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;

/**
 * 回款计划：未回款、已回款两个标签，按月分组，每页10条
 */
public class LoanPlanActivity extends BaseActivity implements XListView.XListViewListener {

	boolean isLoading;
	ArrayList<IncomeLogItem> incomeLogs = new ArrayList<IncomeLogItem>();
	ArrayList<IncomeLogItem> groupedItems = new ArrayList<IncomeLogItem>();
	ArrayList<Integer> groupPositions = new ArrayList<Integer>();
	ArrayList<String> groupKeys = new ArrayList<String>();
	/** 1 未回款，2 已回款 */
	int incomeType = 1;
	IncomeLogAdapter adapter;
	XListView listView;

	@Override
	protected void initViews() {
		setContentView(R.layout.money_log_activity);
		listView = RecordListViews.setUp(this, R.id.moneylog_xlistview, true, R.string.no_loan_recode);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		listView.setXListViewListener(this);
		new TabSwitchView(this, new LoanPlanEventListener(this)).setTabTexts(getString(R.string.loanplan_left),
				getString(R.string.loanplan_right));
	}

	@Override
	protected void initData() {
		DialogUtil.showLoading(this, null);
		loadIncomeLogs(0, 10, incomeType);
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	void loadIncomeLogs(int offset, int count, int type) {
		// isLoading becomes true before every request, and an existing adapter is notified at that
		// moment.
		isLoading = true;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		RequestVo requestVo = RecordListViews.pageRequest(this, "account/income_log", IncomeLogItem.class, offset, count);
		requestVo.requestDataMap.put("type", String.valueOf(type));
		RequestSender.send(requestVo, new IncomeLogCallback(this, this, offset), getHandler());
	}

	/**
	 * 重建分组列表：每个新月份前加一行月份标题
	 */
	void groupIncomeLogs() {
		// The three lists are cleared first, so every call rebuilds them entirely from incomeLogs.
		groupedItems.clear();
		groupPositions.clear();
		groupKeys.clear();
		for (IncomeLogItem item : incomeLogs) {
			// The first seven characters of getTimeForShow form the group key, so every item needs
			// at least seven characters there.
			String month = item.getTimeForShow().substring(0, 7);
			// Keys P, P, Q give [header P, item, item, header Q, item] and groupPositions [0, 3].
			// A key that appeared earlier gets no new header, so items with equal keys must arrive
			// next to each other.
			if (!groupKeys.contains(month)) {
				groupKeys.add(month);
				groupPositions.add(groupedItems.size());
				IncomeLogItem header = new IncomeLogItem();
				header.setAdapterType(1);
				header.setTimeForShow(month);
				groupedItems.add(header);
			}
			groupedItems.add(item);
		}
	}

	void stopLoading() {
		RecordListViews.stopLoading(listView);
	}

	void showEmptyView(boolean show) {
		RecordListViews.showEmptyView(this, show);
	}

	@Override
	public void onRefresh() {
		loadIncomeLogs(0, 10, incomeType);
	}

	@Override
	public void onLoadMore() {
		// The offset counts raw log entries, not grouped rows, so headers never shift paging.
		loadIncomeLogs(incomeLogs.size(), 10, incomeType);
	}
}
