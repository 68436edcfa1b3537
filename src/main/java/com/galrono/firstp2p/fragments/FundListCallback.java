/*
 * Handles the reply to a fund-list page request by writing straight into FundListFragment's
 * package fields. Both outcomes hide the loading dialog and end the pull gestures. On success the
 * reply replaces or extends fundList, binds or refreshes the adapter, sets load-more and caches
 * the first page.
 */
package com.galrono.firstp2p.fragments;

import android.content.Context;

import com.galrono.firstp2p.adapter.FundListAdapter;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.vo.FundListItem;

import java.io.IOException;
import java.util.List;

/** 请求服务器数据，List<FundListItem>回调 */
class FundListCallback extends RequestCallback<List<FundListItem>> {

	final FundListFragment fragment;
	/**
	 * Offset the request was sent with; 0 marks a refresh rather than a next page.
	 */
	final int offset;

	FundListCallback(FundListFragment fragment, Context context, int offset) {
		super(context);
		this.fragment = fragment;
		this.offset = offset;
	}

	@Override
	public void onSuccess(final List<FundListItem> list) {
		DialogUtil.hideLoading();//隐藏加载提示框
		fragment.setRefreshing(false);
		fragment.stopListViewRefresh();
		if (list != null) {
			// A refresh drops the old rows so the new page replaces them; any other offset
			// appends.
			if (offset == 0 && fragment.fundList != null
					&& fragment.fundList.size() > 0) {
				fragment.fundList.clear();
			}
			fragment.fundList.addAll(list);
			// ListView显示逻辑
			if (fragment.adapter == null) {
				fragment.adapter = new FundListAdapter(fragment.getAppContext(), 
						fragment.fundList, fragment.getBaseActivity());
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.notifyDataSetChanged();
			}
			// The check is on the page size. For example, 10 rows plus a page of 3 is the last page,
			// so load-more turns off.
			if (list.size() < 10) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				fragment.listView.setPullLoadEnable(true);
			}
			// 缓存第一页数据
			if (offset == 0) {
				try {
					AppUtils.putObjectPref(fragment.getAppContext(), "fund", "fundList",
							fragment.fundList);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A null list leaves the rows shown but stops further load-more attempts.
			fragment.listView.setPullLoadEnable(false);
		}
		
	}
	
	/**
     * 请求服务器失败提示
     * @param errorCode
     * @param msg
     */
	@Override
	public void onFailure(String errorCode, String msg) {
		// The base class handles errorCode and msg first; the rest only clears the loading and
		// pull states.
		super.onFailure(errorCode, msg);
		DialogUtil.hideLoading();
		fragment.setRefreshing(false);
		fragment.stopListViewRefresh();
	}

}
