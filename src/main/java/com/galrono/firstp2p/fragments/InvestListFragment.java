/*
 * Shows the paged investment list with an auto-scrolling banner carousel as its list header.
 * onCreateView builds the view once, wires the list, reload button and pager listeners, and seeds
 * investList from the deals/investList cache. Every call then shows cached banners and requests
 * fresh ones through HomeGalleryCallback. List pages of 10 come from the deals endpoint through
 * InvestListCallback and are fetched on resume only while shouldRefresh is set.
 * BannerPageChangeListener and ReloadClickListener reach into the package fields here.
 */
package com.galrono.firstp2p.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrono.firstp2p.BaseFragment;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.InvestDetailWebviewActivity;
import com.galrono.firstp2p.adapter.HomeGalleryAdapter;
import com.galrono.firstp2p.adapter.InvestListAdapter;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.ClickThrottle;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.ScreenMetrics;
import com.galrono.firstp2p.view.InfiniteViewPager;
import com.galrono.firstp2p.view.PopupPanel;
import com.galrono.firstp2p.view.XListView;
import com.galrono.firstp2p.vo.HomeGalleryProject;
import com.galrono.firstp2p.vo.InvestListItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvestListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.XListViewListener {

	
	private View view;
	XListView listView;
	InvestListAdapter investAdapter;
	ArrayList<InvestListItem> investList = new ArrayList<InvestListItem>();
	/**
	 * Starts true so the first resume loads; onResume clears it after requesting, and
	 * setShouldRefresh re-arms it.
	 */
	private boolean shouldRefresh = true;
	/**
	 * Sent as the refresh parameter, 1 or 0; onResume resets it to false after each resume-driven
	 * request.
	 */
	private boolean refreshOnLoad = false;
	LinearLayout noNetworkLayout;
	Button reloadButton;

	public static InvestListItem selectedInvestItem;
	// 首次开启平滑加载动画
	private boolean firstShow = true;
	public ClickThrottle clickFilter = new ClickThrottle();

	
	/**
	 * One dot per banner, rebuilt by setBannerCount and indexed by bannerList position, so both
	 * must stay the same length.
	 */
	private ImageView[] pointImages;
	RelativeLayout productInfo;
	InfiniteViewPager bannerPager;
	/**
	 * Gets bannerPager on every onCreateView; it stays null with the no-argument constructor,
	 * which skips that hand-off.
	 */
	PopupPanel bannerListener;

	// 轮播图片
	ArrayList<HomeGalleryProject> bannerList = new ArrayList<HomeGalleryProject>();
	HomeGalleryAdapter bannerAdapter;
	LinearLayout pointContainer;
	private LinearLayout headerView;

	public InvestListFragment() {
		
	}

	public InvestListFragment(PopupPanel bannerListener) {
		this.bannerListener = bannerListener;
	}

	public static InvestListFragment newInstance(PopupPanel bannerListener) {
		return new InvestListFragment(bannerListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if(view == null){
			view = inflater.inflate(R.layout.invest, container, false);
			listView = (XListView) view.findViewById(R.id.invest_xlistview);
			noNetworkLayout = (LinearLayout) view
					.findViewById(R.id.invest_lin_nonetwork);
			reloadButton = (Button) view.findViewById(R.id.invest_btn_reloadnonetwork);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(this);
			listView.setOnItemClickListener(this);
			reloadButton.setOnClickListener(new ReloadClickListener(this));
			// 初始化轮播控件
			headerView = (LinearLayout) ((Activity) getAppContext())
					.getLayoutInflater().inflate(R.layout.home_main_head, null);
			// The carousel lives in a header inflated with no parent and then added to the list.
			bannerPager = (InfiniteViewPager) headerView
					.findViewById(R.id.productGallery);
			pointContainer = (LinearLayout) headerView
					.findViewById(R.id.gallery_point_linear);
			productInfo = (RelativeLayout) headerView
					.findViewById(R.id.productInfo);
			bannerPager.setContainerView(listView);
			// Added before setAdapter below, the order that older platform ListView versions
			// require.
			listView.addHeaderView(headerView);

			// 首页广告调整高度
			ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
			// The banner height is taken from AppUtils.getScaledWidth rather than from the layout
			// file.
			layoutParams.height = AppUtils.getScaledWidth(getAppContext());
			bannerPager.setLayoutParams(layoutParams);
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

			// 初始化缓存
			try {
				@SuppressWarnings("unchecked")
				ArrayList<InvestListItem> list = (ArrayList<InvestListItem>) AppUtils
						.getObjectPref(getAppContext(), "deals", "investList");
				// Cached rows fill the list only while nothing is loaded; an empty cache disables
				// load-more until a page arrives.
				if (list != null && list.size() > 0) {
					if(investList.size() == 0){
						investList = list;
					}
				} else {
					listView.setPullLoadEnable(false);
				}
				investAdapter = new InvestListAdapter(getAppContext(), investList, getBaseActivity()
						,true);
				listView.setAdapter(investAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ViewGroup parent = (ViewGroup)view.getParent();
		// A reused view can still sit in its old container, and a view may have only one parent.
		if(parent != null){
			parent.removeView(view);
		}
		/** 初始化轮播图加载缓存数据 */
		loadBanners();
		// 拉取服务端获取新数据
		requestBanners();
		// Runs after the cached banners load and the fresh request is sent, so the listener always
		// gets the current pager.
		if (bannerListener != null) {
			bannerListener.setBannerPager(bannerPager);
		}
		return view;
	}


	@Override
	public void onRefresh() {
		requestInvestList(0, 10);
	}


	@Override
	public void onLoadMore() {
		// Continues after the rows held: 20 rows gives offset 20, count 10.
		requestInvestList(investList.size(), 10);
	}

	/**
	 * 加载本地缓存轮播
	 */
	private void loadBanners() {
		// Any failure reading or casting the cache is swallowed, leaving the carousel as it was.
		try {
			@SuppressWarnings("unchecked")
			List<HomeGalleryProject> list = (ArrayList<HomeGalleryProject>) AppUtils
					.getObjectPref(getAppContext(), "home", "homeGalleryProduct");
			// The dots are built before the adapter is set, and an empty cache hides productInfo
			// and the dots.
			if (list != null && list.size() != 0) {
				bannerList.clear();
				bannerList.addAll(list);
				setBannerCount(bannerList.size());
				bannerAdapter = new HomeGalleryAdapter(getAppContext(), bannerList);
				bannerPager.setAdapter(bannerAdapter);
				productInfo.setVisibility(View.VISIBLE);
				pointContainer.setVisibility(View.VISIBLE);
			} else {
				productInfo.setVisibility(View.GONE);
				pointContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	/** 理财列表数据请求 */
	@SuppressWarnings("unchecked")
	public void requestInvestList(final int offset, final int count) {
		LogUtil.logInfo("offset+" + offset + " count+" + count);
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("deals");
		vo.type = "post";
		vo.context = getAppContext();
		vo.obj = InvestListItem.class;
		vo.requestDataMap = new HashMap<String, String>();
		// Every list request sends compound=1 and the current refreshOnLoad flag along with the
		// paging values.
		vo.requestDataMap.put("compound", "1");
		vo.requestDataMap.put("offset", "" + offset);
		vo.requestDataMap.put("count", "" + count);
		vo.requestDataMap.put("refresh", refreshOnLoad ? "1" : "0");
		RequestSender.send(vo, new InvestListCallback(this, getAppContext(), offset), getHandler());

	}

	public boolean shouldRefresh() {
		return shouldRefresh;
	}

	public void setShouldRefresh(boolean shouldRefresh) {
		this.shouldRefresh = shouldRefresh;
	}

	public void setRefreshOnLoad(boolean refreshOnLoad) {
		this.refreshOnLoad = refreshOnLoad;
	}

	final void stopListViewRefresh() {
		// Ends both the pull-to-refresh and load-more states, whichever one started the request.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/** ListView Item点击监听 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(!clickFilter.isFastClick()){
			int position = (int) arg3;
			// The row id is used, not the view position; ids outside investList, such as header
			// rows, are ignored by this check.
			if(position >= 0 && investList.size() > position){
				final InvestListItem item = investList.get(position);
				Intent intent = new Intent(getAppContext(), InvestDetailWebviewActivity.class); 
				String investItemPosition  = item.getProductID();
				int defaultFlag = item.getStats();
				intent.putExtra("position", investItemPosition);
				intent.putExtra("status", defaultFlag);
				intent.putExtra("investitem", item);
				intent.putExtra("special_or_common", "commonInvest");
				getAppContext().startActivity(intent);
				// The chosen item is also copied into InvestListAdapter's static fields, which
				// keep it until the next click.
				InvestListAdapter.selectedMoneyLoan = item.getMoney_loan();
				InvestListAdapter.selectedMinMoney = item.getMini();
				InvestListAdapter.selectedProductId = item.getProductID();
				InvestListAdapter.investItem = item;
				InvestListAdapter.defaultFlagValue = item.getStats();
			}
		}

	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Loads only when armed, then disarms, so returning to the screen does not refetch unless
		// setShouldRefresh(true) was called.
		if (shouldRefresh()) {
			if (firstShow) {
				DialogUtil.showLoading(getBaseActivity(), null);
				firstShow = false;
			}
			requestInvestList(0, 10);
			setRefreshOnLoad(false);
			setShouldRefresh(false);
		}
	}


	/**
	 * 滚动图片逻辑设置
	 */
	protected void updatePageIndicator(int position) {
		// Lights the dot at position and dims the rest; with 3 banners and position 1, dot 1
		// lights and dots 0 and 2 dim.
		for (int i = 0; i < bannerList.size(); i++) {
			if (position == i) {
				pointImages[i].setImageResource(R.drawable.main_pagebar_light);
			} else {
				pointImages[i].setImageResource(R.drawable.main_pagebar);
			}
		}
	}

	public void setBannerCount(final int count) {
		// A zero count keeps the existing dots and skips the auto-scroll restart.
		if (count == 0) {
			return;
		}
		pointImages = new ImageView[count];
		this.pointContainer.removeAllViews();
		// Each banner adds a dot and a tag image, so 3 banners give the container 6 children.
		for (int index = 0; index < count; index++) {
			ImageView pointImage = new ImageView(getAppContext());
			ImageView tagView = new ImageView(getAppContext());
			pointImages[index] = pointImage;
			pointImage.setBackgroundResource(R.drawable.main_pagebar);
			tagView.setBackgroundResource(R.drawable.tag);
			pointContainer.addView(pointImage);
			pointContainer.addView(tagView);
		}
		// Highlights the pager's current item before auto-scroll begins.
		updatePageIndicator(bannerPager.getCurrentItem());
		bannerPager.startAutoScroll();
	}
	
	/** 轮播图服务端请求接口方法 */
	public void requestBanners() {
		LogUtil.logInfo("tabinvestfragement ondestory");
		RequestVo vo = new RequestVo();
		vo.setRequestUrl("common/Adv");
		vo.type = "get";
		vo.context = getAppContext();
		vo.obj = HomeGalleryProject.class;
		vo.requestDataMap = new HashMap<String, String>();
		// The ad slot and the screen size go with the request; HomeGalleryCallback handles the
		// reply.
		vo.requestDataMap.put("advid", "APP_CLIENT_INDEX_AD");
		vo.requestDataMap.put("screenHeight", ""
				+ ScreenMetrics.getScreenHeight());
		vo.requestDataMap.put("screenWidth", ""
				+ ScreenMetrics.getScreenWidth());
		
		RequestSender.send(vo, new HomeGalleryCallback(this, getAppContext()), getHandler());
	}

}
