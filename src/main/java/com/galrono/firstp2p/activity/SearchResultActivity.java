/*
 * Runs a deal search with the filters from its intent and shows the results in an XListView, ten
 * per request. Pull-to-refresh asks for offset 0 and pull-up asks from the current row count.
 * SearchResultListCallback fills investList and decides whether pull-up stays enabled. Tapping
 * invest on a row dispatches event 4, then fetches the latest coupon with clickPosition as pid.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.adapter.InvestListAdapter;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.view.XListView;
import com.galrono.firstp2p.vo.CouponVo;
import com.galrono.firstp2p.vo.InvestListItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果: the deals that match SearchActivity's filters, pages of 10. A row's invest button
 * opens the quick-invest dialog (FastInvestFragment) instead of the confirm screen.
 */
public class SearchResultActivity extends BaseActivity implements XListView.XListViewListener {

	/** The filters SearchActivity passes, sent under the same names. */
	private static final String[] FILTERS = { "profit", "period", "total", "type", "area" };

	/**
	 * Rows handed to InvestListAdapter; the list callback clears and appends to this list, then
	 * calls notifyDataChanged.
	 */
	List<InvestListItem> investList = new ArrayList<InvestListItem>();
	InvestListItem lastItem;
	XListView listView;
	View emptyView;
	InvestListAdapter adapter;
	String investMoney;
	String minMoney;
	/**
	 * Sent as pid by requestCoupon; it is not set in this class.
	 */
	String clickPosition;
	boolean hasSelected;

	@Override
	protected void initViews() {
		setContentView(R.layout.search_result);
		listView = findView(R.id.xlistview_search);
		emptyView = findViewById(R.id.search_result_bg);
		adapter = new InvestListAdapter(this, investList, this, false) {
			@Override
			public void sendLatestFixRequest(InvestListItem itemInfo, Intent nextIntent) {
				// The row's values reach this screen through event 4.
				AppUtils.dispatchToPool(SearchResultActivity.class, 4);
				// requestCoupon sends clickPosition as it stands when this line runs.
				requestCoupon();
			}
		};
		listView.setPullRefreshEnable(true);
		// Pull-up stays off until a page of ten comes back.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		listView.setXListViewListener(this);
		findViewById(R.id.backImg).setOnClickListener(this);
		registerCallback(new SearchResultEventListener(this));
	}

	@Override
	protected void initData() {
		// The dialog is shown only for the first load; refreshes do not show it.
		DialogUtil.showLoading(this, null);
		requestResults(0);
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.search_result));
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.backImg) {
			finish();
		}
	}

	/** Offset 0 replaces the list, a later offset appends (SearchResultListCallback). */
	void requestResults(int offset) {
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("deals/search");
		vo.type = "get";
		vo.context = this;
		vo.obj = InvestListItem.class;
		vo.requestDataMap = new HashMap<String, String>();
		// offset counts rows already loaded, for example 20 after two full pages.
		vo.requestDataMap.put("offset", "" + offset);
		vo.requestDataMap.put("count", "10");
		for (String name : FILTERS) {
			String value = getIntent().getStringExtra(name);
			// Filters absent from the intent are left out of the request rather than sent empty.
			if (value != null) {
				vo.requestDataMap.put(name, value);
			}
		}
		RequestSender.send(vo, new SearchResultListCallback(this, this, offset), getHandler());
	}

	/** The deal's latest coupon, then the quick-invest dialog (CouponSelectCallback). */
	void requestCoupon() {
		DialogUtil.showLoading(this, null);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("user/latestFix");
		vo.type = "post";
		vo.context = this;
		vo.obj = CouponVo.class;
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("pid", clickPosition);
		RequestSender.send(vo, new CouponSelectCallback(this, this), getHandler());
	}

	@Override
	public void onRefresh() {
		requestResults(0);
	}

	@Override
	public void onLoadMore() {
		// Example: with 10 rows loaded the offset is 10, which asks for the second page.
		requestResults(investList.size());
	}

	void stopLoad() {
		// Both are stopped because the same callback serves refresh and load-more.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	void stopAnimation() {
		DialogUtil.hideLoading();
	}

	void showEmptyView(boolean empty) {
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}
}
