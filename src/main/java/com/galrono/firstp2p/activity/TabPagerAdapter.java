/*
 * Serves pages from the list that TabMainActivity owns, so positions and count follow that list.
 * FragmentPagerAdapter keeps fragments it has created in the manager and calls getItem only the
 * first time a position is needed.
 */
package com.galrono.firstp2p.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页两个tab的页面
 */
class TabPagerAdapter extends FragmentPagerAdapter {

	final List<Fragment> fragments;

	TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
