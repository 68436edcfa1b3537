package com.galrono.firstp2p.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FlingScroller flingController;

    FlingGestureListener(FlingScroller flingscroller) {
        flingController = flingscroller;
    }

    /**
     * Drags are handled in FlingScroller.onTouchEvent, so this only reports the scroll as handled.
     */
    public boolean onScroll(MotionEvent event, MotionEvent event1, float v, float v1) {
        return true;
    }

    public boolean onFling(MotionEvent event, MotionEvent event1, float v, float v1) {
        flingController.lastY = 0;
        // The fling starts at y=0 with the vertical velocity negated, and the range is
        // ±Integer.MAX_VALUE in practice.
        flingController.scroller.fling(0, flingController.lastY, 0, (int) (-v1), 0, 0, -0x7fffffff, 0x7fffffff);
        flingController.scheduleStep(0);
        return true;
    }
}
