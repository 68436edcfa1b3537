/*
 * Refreshes one tab's list by calling onRefresh on the fragment at its index; the fragment there
 * must implement XListView.XListViewListener, or the cast throws ClassCastException.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.view.XListView;

/**
 * 切换到某个tab后刷新它的列表
 */
class TabPageRunnable implements Runnable {

	final TabMainActivity activity;
	final int index;

	TabPageRunnable(TabMainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		((XListView.XListViewListener) activity.fragments.get(index)).onRefresh();
	}
}
