/*
 * Keeps TabMainActivity in step with the view pager. Selecting a page sets the sliding menu edge
 * to 12 for page 0 and 14 otherwise, then highlights the tab. It then runs that page's runnable
 * after 200 ms, so pageRunnables needs an entry for every page. Scrolling moves the banner line
 * once it exists.
 */
package com.galrono.firstp2p.activity;

import android.support.v4.view.ViewPager;

/**
 * main页面tab索引页面事件监听 
 */
class TabMainPageListener implements ViewPager.OnPageChangeListener {

	final TabMainActivity activity;
	
	TabMainPageListener(TabMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		
		int padding = 14;
		if (position == 0) {
			padding = 12;
		}
		activity.slidingMenu.setEdg(padding);
		activity.selectTab(position);

		// 各页面 启动对应函数调用
		activity.runDelayed(activity.pageRunnables[position], 200);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (activity.scrollLine != null) {
			activity.scrollLine.setScrollOffset(position, positionOffset);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
