/*
 * Adds pull-to-refresh and tap-to-load-more to ListView. The pull distance is stored as the layout
 * height of headerContainer. Drags grow it with damping, a release past headerHeight sets
 * refreshing and calls onRefresh, and stopRefresh collapses it. The footer joins on the first
 * setAdapter and stays hidden until setPullLoadEnable(true). loadMore ignores repeat requests
 * until stopLoadMore.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.R;

/**
 * 下拉刷新、点击加载更多的ListView
 */
public class XListView extends ListView {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// 下拉头部：headerView包着高度可变的headerContainer
	LinearLayout headerView;
	View headerContainer;
	View headerContent;
	TextView headerHint;
	View headerProgress;
	/**
	 * The refresh threshold, and the height held while refreshing; it is not assigned in this
	 * class.
	 */
	int headerHeight;
	// 加载更多
	View footerView;
	View footerContent;
	TextView footerHint;
	View footerProgress;

	XListViewListener listener;
	boolean pullRefreshEnable = true;
	boolean pullLoadEnable;
	boolean refreshing;
	boolean loadingMore;
	boolean footerAdded;
	/**
	 * -1 means no gesture is being tracked.
	 */
	float lastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = new LinearLayout(context);
		headerContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, headerView, false);
		// Starts at height 0, so the header takes no space until it is pulled.
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerContent = headerContainer.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerProgress = headerContainer.findViewById(R.id.xlistview_header_progressbar);
		// Added in the constructor, ahead of any adapter, which older ListView versions require.
		addHeaderView(headerView);

		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setVisibility(View.GONE);

		getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 加载更多放在最后一项，只加一次
		if (!footerAdded) {
			footerAdded = true;
			// Added before super.setAdapter for the same reason; footerAdded stops a second
			// adapter from adding it again.
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// INVISIBLE hides the header content but keeps its space.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			// Clears any stuck loading state and shows the tap label.
			loadingMore = false;
			showFooter(false);
			footerContent.setVisibility(View.VISIBLE);
			footerView.setOnClickListener(new XListViewClickListener(this));
		} else {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		}
	}

	public void stopRefresh() {
		// Ignored unless refreshing, so an extra call can't collapse a header the user is
		// dragging.
		if (refreshing) {
			refreshing = false;
			showHeader(false, false);
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			showFooter(false);
		}
	}

	void loadMore() {
		// A second tap while loading is ignored, so onLoadMore fires once per stopLoadMore.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		showFooter(true);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				// A move without a tracked down starts here, so its first delta is 0.
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pushing up shrinks the header only while some of it shows; otherwise upward moves
			// just scroll the list.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// 下拉阻尼
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / 1.8f));
				showHeader(getVisibleHeight() > headerHeight, false);
				// Keeps the header row pinned at the top while it grows.
				setSelection(0);
			}
			break;
		default:
			// Up, cancel and every other action end the gesture.
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && getVisibleHeight() > 0) {
				// 松开超过头部高度时刷新，否则收起
				if (pullRefreshEnable && !refreshing && getVisibleHeight() > headerHeight) {
					// Example: with a threshold of 120, a release at 150 snaps to 120 and
					// refreshes, while a release at 100 falls back to 0.
					refreshing = true;
					showHeader(false, true);
					setVisibleHeight(headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else if (!refreshing) {
					setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void showHeader(boolean ready, boolean loading) {
		headerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		if (loading) {
			headerHint.setText(R.string.pull_to_refresh_refreshing_label);
		} else if (ready) {
			headerHint.setText(R.string.pull_to_refresh_release_label);
		} else {
			headerHint.setText(R.string.pull_to_refresh_pull_label);
		}
	}

	private void showFooter(boolean loading) {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerHint.setText(loading ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_tap_label);
	}

	int getVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		// Clamped so an upward drag past zero, say 20 plus -30, ends at 0.
		lp.height = Math.max(height, 0);
		headerContainer.setLayoutParams(lp);
	}
}
