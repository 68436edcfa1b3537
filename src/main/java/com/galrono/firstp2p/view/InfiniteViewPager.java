/*
 * Wraps any adapter in an InfinitePagerAdapter and converts between its positions and real page
 * numbers, so callers get and set real pages while swipes keep going past the last one. Horizontal
 * drags lock out a registered outer container. startAutoScroll posts the InfiniteAutoScroller
 * every SCROLL_INTERVAL ms; detaching cancels it and attaching posts it again.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 首页轮播：循环滑动、自动切换。getCurrentItem / setCurrentItem 使用真实的页序号。
 */
public class InfiniteViewPager extends ViewPager {

	/** 自动切换间隔 */
	static final long SCROLL_INTERVAL = 4000;

	boolean autoScroll;
	final InfiniteAutoScroller scroller = new InfiniteAutoScroller(this);
	ViewGroup containerView;
	/**
	 * Kept so setAdapter can restore the same listener after muting the initial jump.
	 */
	OnPageChangeListener pageListener;
	private float downX;
	private float downY;

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		InfinitePagerAdapter infinite = new InfinitePagerAdapter(adapter);
		super.setAdapter(infinite);
		// 起始位置对应第0页，不算换页
		super.setOnPageChangeListener(null);
		super.setCurrentItem(infinite.getStartPosition(), false);
		super.setOnPageChangeListener(pageListener);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageListener = listener;
		super.setOnPageChangeListener(listener);
	}

	@Override
	public InfinitePagerAdapter getAdapter() {
		return (InfinitePagerAdapter) super.getAdapter();
	}

	@Override
	public int getCurrentItem() {
		InfinitePagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getRealCount() == 0) {
			return 0;
		}
		// Example: with 5 real pages, wrapper position 12 reports page 2; an empty adapter returns
		// 0 above, which also avoids dividing by zero.
		return super.getCurrentItem() % adapter.getRealCount();
	}

	/**
	 * 切换到真实序号item：循环时向前滑到最近的该页，到了展开的尽头回到中间一轮。
	 */
	@Override
	public void setCurrentItem(int item) {
		InfinitePagerAdapter adapter = getAdapter();
		if (adapter == null || !adapter.isLooping()) {
			super.setCurrentItem(item, true);
			return;
		}
		int real = adapter.getRealCount();
		int current = super.getCurrentItem();
		// Forward distance from 0 to real-1 to reach item; adding real before the last modulo
		// fixes Java's negative remainder. Example: real 5, current 12 (page 2), item 0 gives 3,
		// so target is 15.
		int target = current + ((item - current % real) % real + real) % real;
		// Past the wrapper's end, jump without animation to that page in the start round.
		if (target >= adapter.getCount()) {
			super.setCurrentItem(adapter.getStartPosition() + item, false);
		} else {
			super.setCurrentItem(target, true);
		}
	}

	/** 外层列表，横向拖动轮播时不让它拦截 */
	public void setContainerView(ViewGroup containerView) {
		this.containerView = containerView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (containerView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a drag more horizontal than vertical since the down blocks the container,
				// so vertical drags still scroll it.
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					containerView.requestDisallowInterceptTouchEvent(true);
				}
				break;
			default:
				// getAction is compared unmasked, so up, cancel and pointer actions all land here
				// and release the container.
				containerView.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void startAutoScroll() {
		autoScroll = true;
		removeCallbacks(scroller);
		postNextScroll();
	}

	void postNextScroll() {
		// Clearing first keeps a single queued callback, so repeat calls restart the wait instead
		// of stacking.
		removeCallbacks(scroller);
		postDelayed(scroller, SCROLL_INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			postNextScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}
}
