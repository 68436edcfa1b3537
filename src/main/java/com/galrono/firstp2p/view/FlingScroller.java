/*
 * Turns vertical touch drags and flings into a stream of onScrollBy deltas for a ScrollListener.
 * Drags are reported directly from onTouchEvent, while flings and startScroll run on a Scroller
 * that ScrollHandler steps through handler messages. Message 0 drives the first phase, and when it
 * ends finishScroll asks the listener to settle and continues with message 1, whose end calls
 * onScrollEnd. notifyScrollStart and notifyScrollEnd share the isFlinging flag, so each start is
 * paired with one end.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FlingScroller {

    private GestureDetector.SimpleOnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    Scroller scroller;
    int lastY;
    ScrollListener listener;
    private Context context;

    private float touchDownY;
    private boolean isFlinging;

    public FlingScroller(Context context, ScrollListener listener) {
        gestureListener = new FlingGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    public interface ScrollListener {
        public void onScrollBy(int dy);

        public void onScrollStart();

        public void onScrollEnd();

        public void onFlingRequest();
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public void startScroll(int dy, int scrollSpeedInMillis) {
        scroller.forceFinished(true);
        lastY = 0;
        // A speed of 0 selects the 400 ms default. The y position runs from 0 to dy, so
        // ScrollHandler reports deltas that sum to -dy; for example, startScroll(30, 0) yields
        // deltas totalling -30.
        int duration = (scrollSpeedInMillis != 0) ? scrollSpeedInMillis : 400;
        scroller.startScroll(0, 0, 0, dy, duration);
        scheduleStep(0);
        notifyScrollStart();
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downY = event.getY();
                touchDownY = downY;
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // The baseline moves only when the truncated distance is nonzero, so small moves
                // add up. Two moves of 0.6 px give 0 and then 1.
                int dy = (int) (event.getY() - touchDownY);
                if (dy != 0) {
                    notifyScrollStart();
                    listener.onScrollBy(dy);
                    touchDownY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // If the detector does not consume the UP as a fling, finishScroll starts the settle phase
        // directly.
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                finishScroll();
            }
        }
        return true;
    }

    Handler handler = new ScrollHandler(this);

    private final int MSG_CANCEL = 0;
    private final int MSG_FINISH = 1;

    void scheduleStep(int msg) {
        cancelMessages();
        handler.sendEmptyMessage(msg);
    }

    private void cancelMessages() {
        handler.removeMessages(MSG_CANCEL);
        handler.removeMessages(MSG_FINISH);
    }

    /**
     * onFlingRequest may call startScroll, which posts message 0. scheduleStep(MSG_FINISH) then
     * removes that message and posts 1, so the settle scroll ends in notifyScrollEnd rather than
     * in another fling request.
     */
    final void finishScroll() {
        listener.onFlingRequest();
        scheduleStep(MSG_FINISH);
    }

    private void notifyScrollStart() {
        if (!isFlinging) {
            isFlinging = true;
            listener.onScrollStart();
        }
    }

    void notifyScrollEnd() {
        if (isFlinging) {
            listener.onScrollEnd();
            isFlinging = false;
        }
    }
}
