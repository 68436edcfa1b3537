/*
 * Feeds the guide screen's ViewPager from the activity's pageViews list, one page per view, and
 * adds or removes each view as the pager asks.
 */
package com.galrono.firstp2p.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
	
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity guide) {
		this.activity = guide;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough
		// to match them.
		return view == obj;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	/**
	 * The view leaves the container here, so a view is attached only while its position is live.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews.get(position));
	}

	/**
	 * Adds the view for this position to the pager and returns that same view as its key.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
	
};
