/*
 * Shows the account's money records as a paged, pull-to-refresh list in which a date header row
 * comes before each new day. initData, onRefresh and onLoadMore all go through loadMoreLogs'
 * single request path, and each answer goes to a MoneyLogCallback that is given this activity.
 * moneyLogs, groupedItems and groupKeys are state that lasts across pages. groupItems,
 * refreshList, stopLoading and showEmptyView are package-private so other code in the package can
 * call them.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.adapter.MoneyLogAdapter;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.view.XListView;
import com.galrono.firstp2p.vo.MoneyLogItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;

/**
 * 资金记录：按日期分组，每页20条
 */
public class MoneyLogActivity extends BaseActivity implements XListView.XListViewListener {

	/**
	 * Raw records in server order; its size is the offset that the next page starts from.
	 */
	ArrayList<MoneyLogItem> moneyLogs = new ArrayList<MoneyLogItem>();
	/**
	 * The rows the adapter shows: the records with header items mixed in, so it is always at least
	 * as long as moneyLogs.
	 */
	ArrayList<MoneyLogItem> groupedItems = new ArrayList<MoneyLogItem>();
	/**
	 * Days that already have a header row, kept across pages.
	 */
	ArrayList<String> groupKeys = new ArrayList<String>();
	/**
	 * Stays null until the first refreshList call.
	 */
	MoneyLogAdapter adapter;
	XListView listView;

	@Override
	protected void initViews() {
		setContentView(R.layout.money_log_activity);
		// Pull-to-refresh is on; load-more stays off until something turns it on.
		listView = RecordListViews.setUp(this, R.id.moneylog_xlistview, true, R.string.no_money_recode);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.backImg).setOnClickListener(this);
		listView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		// Nothing in this class hides this dialog; RecordListViews.stopLoading does.
		DialogUtil.showLoading(this, null);
		loadMoneyLogs(0);
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.financial_record));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	private void loadMoneyLogs(int offset) {
		// Asks for 20 records; a load-more after 40 records sends offset 40 and count 20.
		RequestVo requestVo = RecordListViews.pageRequest(this, "account/money_log", MoneyLogItem.class, offset, 20);
		RequestSender.send(requestVo, new MoneyLogCallback(this, this, offset), getHandler());
	}

	/**
	 * 从fromIndex起的记录加入分组列表，每个新日期前加一行日期标题
	 */
	void groupItems(int fromIndex) {
		// Starts at fromIndex so records grouped on earlier pages are not added twice.
		for (int i = fromIndex; i < moneyLogs.size(); i++) {
			MoneyLogItem item = moneyLogs.get(i);
			// Takes the first 10 characters of getWholeTime as the day key, so every time string
			// must have at least 10 characters or substring throws.
			String day = item.getWholeTime().substring(0, 10);
			// groupKeys outlives a page, so a day that runs across two pages gets only one header.
			if (!groupKeys.contains(day)) {
				groupKeys.add(day);
				MoneyLogItem header = new MoneyLogItem();
				// Adapter type 1 marks a header row, which carries only the day in its time field.
				header.setAdapterType(1);
				header.setTime(day);
				groupedItems.add(header);
			}
			groupedItems.add(item);
		}
	}

	void refreshList() {
		// The adapter holds groupedItems itself, so later calls only need to notify it.
		if (adapter == null) {
			adapter = new MoneyLogAdapter(this, groupedItems);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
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
		loadMoneyLogs(0);
	}

	@Override
	public void onLoadMore() {
		// Uses the raw count, not groupedItems.size(): 20 records over 3 days make 23 rows, but
		// the next offset is 20.
		loadMoneyLogs(moneyLogs.size());
	}
}
