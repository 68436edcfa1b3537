/*
 * Bridges GestureDetector callbacks to FlingScroller. Drag movement is left to
 * FlingScroller.onTouchEvent, and a recognised fling restarts the Scroller from y=0 and begins
 * stepping it.
 */
package com.galrono.firstp2p.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FlingScroller flingController;

    FlingGestureListener(FlingScroller flingController) {
        this.flingController = flingController;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        flingController.lastY = 0;
        // The fling starts at y=0 with the vertical velocity negated.
        flingController.scroller.fling(0, flingController.lastY, 0, (int) (-velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        // Message 0 marks the fling phase, so when the fling ends ScrollHandler calls finishScroll
        // to let the listener settle.
        flingController.scheduleStep(0);
        return true;
    }
}
