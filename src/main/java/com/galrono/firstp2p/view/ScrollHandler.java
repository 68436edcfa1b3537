/*
 * Performs one step of FlingScroller's Scroller per message and reports the y change since the
 * last step as a negated delta. It reposts the same message until the Scroller finishes. Then it
 * either starts settling (message 0) or ends the scroll (message 1).
 */
package com.galrono.firstp2p.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final FlingScroller flingController;

    ScrollHandler(FlingScroller flingController) {
        this.flingController = flingController;
    }

    public void handleMessage(Message message) {
        flingController.scroller.computeScrollOffset();
        int currY = flingController.scroller.getCurrY();
        int delta = flingController.lastY - currY;
        flingController.lastY = currY;
        if (delta != 0)
            flingController.listener.onScrollBy(delta);
        // Both values are ints, so this is an equality test. It ends the scroll once the final
        // position is reached, even if scroll time remains.
        if (Math.abs(currY - flingController.scroller.getFinalY()) < 1) {
            flingController.scroller.forceFinished(true);
        }
        // 滚动未结束则继续下一步；结束后消息0触发回弹，否则通知滚动结束
        if (!flingController.scroller.isFinished())
            flingController.handler.sendEmptyMessage(message.what);
        else
        if (message.what == 0)
            flingController.finishScroll();
        else
            flingController.notifyScrollEnd();
    }
}
