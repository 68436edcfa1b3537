/*
 * Click listener for one tab of TabMainActivity that moves the view pager to that tab's fixed
 * index.
 */
package com.galrono.firstp2p.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final TabMainActivity activity;
	final int index;
	
	TabClickListener(TabMainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		activity.viewPager.setCurrentItem(index);
	}
}
