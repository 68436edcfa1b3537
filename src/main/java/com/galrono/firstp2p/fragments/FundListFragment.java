/*
 * Shows a pull-to-refresh, paged list of funds and opens a fund's detail screen or the login
 * screen when a row is tapped. The view is inflated once and reused. It is first filled from the
 * cached list, then refreshed from the fund/index endpoint by requestFundList, whose
 * FundListCallback writes back into listView, adapter and fundList. Pages are 10 rows: refresh and
 * resume fetch offset 0, and load-more fetches from the current row count.
 */
package com.galrono.firstp2p.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.BaseFragment;
import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.FundDetailWebviewActivity;
import com.galrono.firstp2p.activity.LoginActivity;
import com.galrono.firstp2p.adapter.FundListAdapter;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.appsupport.StateMapper;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.ClickThrottle;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.view.XListView;
import com.galrono.firstp2p.vo.FundListItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FundListFragment extends BaseFragment 
implements AdapterView.OnItemClickListener, XListView.XListViewListener {

	/**
	 * Static, so the last tapped fund stays readable from other screens after this fragment is
	 * gone.
	 */
	public static int selectedFundId;
	public static String selectedFundName;
	public static int selectedFundStatus;
	private View view;
	XListView listView;
	FundListAdapter adapter;
	/**
	 * Shared with FundListCallback and the adapter; loadFundList may swap in the cached list only
	 * while this one is empty.
	 */
	ArrayList<FundListItem> fundList = new ArrayList<FundListItem>();
	// 是否可以刷新
	private boolean refreshing = true;

	public ClickThrottle clickFilter = new ClickThrottle();
	public static FundListFragment newInstance() {
		return new FundListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// 初始化数据到内存
		if(view == null){
			// Built only once; later calls reuse the same view and list state.
			view = inflater.inflate(R.layout.invest, container, false);
			listView = (XListView) view
					.findViewById(R.id.invest_xlistview);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(this);
			listView.setOnItemClickListener(this);
			// 初始化数据
			loadFundList();
		}
		DialogUtil.showLoading(getBaseActivity(), listView);
		// Each view creation shows the loading dialog and fetches the first page, even over cached
		// rows.
		requestFundList(0, 10);
		ViewGroup parent = (ViewGroup)view.getParent();
		// A reused view may still be attached to its old container, and a view can have only one
		// parent.
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}

	private void loadFundList() {
		try {
			@SuppressWarnings("unchecked")
			ArrayList<FundListItem> list = (ArrayList<FundListItem>) AppUtils
					.getObjectPref(getAppContext(), "fund", "fundList");
			// An empty or missing cache disables load-more until a server page arrives.
			if (list != null && list.size() > 0) {
				if(fundList.size() == 0){
					fundList = list;
				}
			}else{
				listView.setPullLoadEnable(false);
			}
			// The adapter wraps whatever list fundList now points to; if reading the cache throws,
			// no adapter is set here and FundListCallback creates one on success.
			adapter = new FundListAdapter(getAppContext(),fundList, getBaseActivity());
            listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		requestFundList(0, 10);
	}

	@Override
	public void onLoadMore() {
		// The next page starts after the rows held, e.g. 20 rows gives offset 20, count 10.
		requestFundList(fundList.size(), 10);
	}

	public void requestFundList(final int offset, int count) {
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("fund/index");
		vo.type = "get";
		vo.context = getAppContext();
		vo.obj = FundListItem.class;
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("offset", ""+offset);
		vo.requestDataMap.put("count", ""+count);
		RequestSender.send(vo, new FundListCallback(this, getAppContext(), offset), getHandler());
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	final void stopListViewRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (!clickFilter.isFastClick()) {
			// The row id, not the view position, indexes fundList.
			final int position = (int) arg3;
			//记住所选基金的ID、名字和状态
			selectedFundId = fundList.get(position).getId();
			selectedFundName = fundList.get(position).getName();
			selectedFundStatus = fundList.get(position).getStatus();
			
			try {
				// The whole item is also stored under Fund/fundItem before either screen starts.
				AppUtils.putObjectPref(getAppContext(), "Fund", "fundItem", fundList.get(position));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A resolved state of 0 sends the user to login tagged FundInvest; any other value
			// opens the detail page with id, name and status.
			if (StateMapper
					.resolveState(
							((MobileApplication) ((BaseActivity) getAppContext())
									.getApplication()).getLoginState(),
							((MobileApplication) ((BaseActivity) getAppContext())
									.getApplication()).getAuthState()) == 0) {
				Intent intent = new Intent(getAppContext(), LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Investment_Marks", "FundInvest");
				intent.putExtras(bundle);
				getAppContext().startActivity(intent);
			} else {
				Intent intent = new Intent(getAppContext(),FundDetailWebviewActivity.class);
				intent.putExtra("FundId", selectedFundId);
				intent.putExtra("FundName",selectedFundName);
				intent.putExtra("FundStatus", selectedFundStatus);
				getAppContext().startActivity(intent);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume re-fetches the first page, in addition to the fetch in onCreateView.
		requestFundList(0, 10);
		LogUtil.logInfo("on resume!");
	}
}
