package com.galrono.firstp2p.view;

import com.galrono.firstp2p.appsupport.LogUtil;
import com.nineoldandroids.view.ViewHelper;

/**
 * 由于加载xml，然后异步获取图片宽度，执行定位逻辑
 */
class LayoutScrollRunnable implements Runnable {

    final ScrollLineHelper scroller;

    LayoutScrollRunnable(ScrollLineHelper helper) {
        this.scroller = helper;
    }

    public void run() {
        // Runs after layout, when the width is known. Later setScrollOffset calls reuse this
        // value.
        scroller.imageWidth = scroller.lineImage.getWidth();
        LogUtil.logInfo(scroller.itemRatio + "," + scroller.imageWidth);

        // Places the line centered under the first item.
        ViewHelper.setTranslationX(scroller.lineImage, scroller.computeTranslation(0, 0));

    }
}
