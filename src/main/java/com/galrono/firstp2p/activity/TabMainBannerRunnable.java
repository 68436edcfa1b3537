/*
 * Creates the scrolling text banner and adds its view to the container. The banner's size comes
 * from the container's width at run time, which is zero before layout.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.view.ScrollLineHelper;

class TabMainBannerRunnable implements Runnable {

	final TabMainActivity activity;
		
	TabMainBannerRunnable(TabMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 加载轮播文字广播
		activity.scrollLine = new ScrollLineHelper(activity.getContext(), activity.scrollLineContainer.getWidth(), 2);
		activity.scrollLineContainer.addView(activity.scrollLine.getView());
	}
}
