/*
 * Applies FlingScroller's deltas to a WheelView, keeps the resulting offset within one view
 * height, and settles the wheel back once a scroll is released.
 */
package com.galrono.firstp2p.view;

class WheelScrollListener implements FlingScroller.ScrollListener {
    final WheelView wheelView;

    WheelScrollListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public void onScrollStart() {
        wheelView.scrolling = true;
        wheelView.onScrollStarted();
    }

    public void onScrollBy(int i) {
        wheelView.doScroll(i);
        int j = wheelView.getHeight();
        // The offset is clamped to one view height in either direction, and the running scroll is
        // stopped. For example, height 200 and offset 230 becomes 200.
        if (wheelView.scrollOffset > j) {
            wheelView.scrollOffset = j;
            wheelView.flingScroller.stopScroll();
        } else
        if (wheelView.scrollOffset < -j) {
            wheelView.scrollOffset = -j;
            wheelView.flingScroller.stopScroll();
        }
    }

    /**
     * scrolling guards onScrollFinished so it runs once per scroll. The offset is then reset to 0
     * and the wheel redrawn.
     */
    public void onScrollEnd() {
        if (wheelView.scrolling) {
            wheelView.onScrollFinished();
            wheelView.scrolling = false;
        }
        wheelView.scrollOffset = 0;
        wheelView.invalidate();
    }

    public void onFlingRequest() {
        // An offset of 1 px or less is not settled. A larger one starts a startScroll over the
        // offset, whose deltas sum to its negative.
        if (Math.abs(wheelView.scrollOffset) > 1) {
            wheelView.flingScroller.startScroll(wheelView.scrollOffset, 0);
        }
    }
}
