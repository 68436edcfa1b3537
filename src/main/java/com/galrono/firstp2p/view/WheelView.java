/*
 * Touch handling lives wholly in flingScroller; the view itself only keeps a running scroll offset
 * and asks for redraws.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scroll wheel of the older search layout ("search"); FlingScroller turns the touches into
 * scroll steps, WheelScrollListener and WheelDataObserver feed them back here. The search screen
 * itself picks its filters with SearchDialogFragment.
 */
public class WheelView extends View {

	boolean scrolling;
	int scrollOffset;
	final FlingScroller flingScroller;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingScroller = new FlingScroller(context, new WheelScrollListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return flingScroller.onTouchEvent(event);
	}

	/**
	 * The start and finish hooks do nothing in this view.
	 */
	void onScrollStarted() {
	}

	void onScrollFinished() {
	}

	void doScroll(int delta) {
		// An unbounded running sum: deltas of +30 then -10 leave 20.
		scrollOffset += delta;
		invalidate();
	}

	void invalidateWheel(boolean clearCaches) {
		// Redraws the same way whatever clearCaches says.
		invalidate();
	}
}
