/*
 * Keeps the banner dot indicator in step with the infinite banner pager by mapping each selected
 * page onto a banner index.
 */
package com.galrono.firstp2p.fragments;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	final InvestListFragment fragment;

	BannerPageChangeListener(InvestListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// Pages keep counting past the banner count, so with 3 banners page 7 maps to dot 1.
		int index = position % fragment.bannerList.size();
		fragment.updatePageIndicator(index);
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
