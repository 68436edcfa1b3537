/*
 * Wraps a PagerAdapter so the pager sees many rounds of its pages, and maps each position back to
 * a real page. holders records which position currently owns each real page, so that one page view
 * is never attached in two places.
 */
package com.galrono.firstp2p.view;

import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的适配器：把有限的适配器展开为很多轮，页位置对真实数量取余。
 * 少于3页时不循环，否则同一个页面会同时出现在两个位置。
 */
public class InfinitePagerAdapter extends PagerAdapter {

	/** 前后各能滑动的轮数 */
	static final int ROUNDS = 200;

	final PagerAdapter adapter;
	/** 真实位置 -> 当前持有该页面的展开位置 */
	private final SparseIntArray holders = new SparseIntArray();

	InfinitePagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	boolean isLooping() {
		// With 5 real pages the pager loops; with 2 it shows exactly 2 pages.
		return getRealCount() >= 3;
	}

	/** 起始的展开位置：中间一轮的第0页 */
	int getStartPosition() {
		// With 5 pages the start is 5 * 100 = 500, which is real page 0 with 100 rounds on each
		// side.
		return isLooping() ? getRealCount() * (ROUNDS / 2) : 0;
	}

	@Override
	public int getCount() {
		// With 5 pages the count is 1000; without looping it equals the real count.
		return isLooping() ? getRealCount() * ROUNDS : getRealCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Position 503 with 5 pages maps to real page 3.
		int real = position % getRealCount();
		// 滑动中新页面先于旧页面销毁时，先把页面从离开的位置上取下
		int holder = holders.get(real, -1);
		// If real page 3 is still held at position 498 when 503 is created, the old view is
		// destroyed first and 503 becomes the holder.
		if (holder != -1 && holder != position) {
			adapter.destroyItem(container, real, null);
		}
		holders.put(real, position);
		return adapter.instantiateItem(container, real);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int real = position % getRealCount();
		// A destroy for a position that no longer holds the page, such as the 498 above, is
		// ignored so the page that is now showing stays attached.
		if (holders.get(real, -1) == position) {
			holders.delete(real);
			adapter.destroyItem(container, real, object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return adapter.getItemPosition(object);
	}
}
