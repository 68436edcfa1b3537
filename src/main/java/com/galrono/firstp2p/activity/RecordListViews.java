/*
 * Stateless static helpers that the record list screens share. A screen calls setUp once when it
 * builds its views and pageRequest for each page. It then calls stopLoading and showEmptyView when
 * an answer arrives. Every screen that uses them needs no_recode_msg and no_recode_layout in its
 * layout.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.view.XListView;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.HashMap;

/**
 * The record list screens' common parts (LoadListActivity, LoanPlanActivity, MoneyLogActivity,
 * ChargeRecordsActivity): the pull-to-refresh list, its "no records" view and its paged requests.
 */
final class RecordListViews {

	/**
	 * Only static members, so it is never instantiated.
	 */
	private RecordListViews() {
	}

	/** The screen's list, load-more off (the callbacks turn it on); the empty view says noRecordText. */
	static XListView setUp(BaseActivity activity, int listId, boolean pullRefresh, int noRecordText) {
		// findView's generic return is inferred as XListView here.
		XListView listView = activity.findView(listId);
		listView.setPullRefreshEnable(pullRefresh);
		// Load-more always starts off, whatever pullRefresh is.
		listView.setPullLoadEnable(false);
		((TextView) activity.findView(R.id.no_recode_msg)).setText(activity.getString(noRecordText));
		return listView;
	}

	static void stopLoading(XListView listView) {
		// Ends the loading dialog, the refresh and the load-more together, because the caller does
		// not say which one was running.
		DialogUtil.hideLoading();
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	static void showEmptyView(BaseActivity activity, boolean show) {
		// GONE rather than INVISIBLE, so the hidden view takes no space.
		activity.findViewById(R.id.no_recode_layout).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** A post of path asking for count records of type obj from offset. */
	static RequestVo pageRequest(Context context, String path, Class<?> obj, int offset, int count) {
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl(path);
		requestVo.type = "post";
		requestVo.context = context;
		requestVo.obj = obj;
		requestVo.requestDataMap = new HashMap<String, String>();
		// Both values go as decimal strings; offset 40 and count 20 become "40" and "20".
		requestVo.requestDataMap.put("offset", String.valueOf(offset));
		requestVo.requestDataMap.put("count", String.valueOf(count));
		return requestVo;
	}
}
