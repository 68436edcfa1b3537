/*
 * Reads the line image's width once a posted run fires, stores it on the helper, logs it with
 * itemRatio, and centres the image over item 0.
 */
package com.galrono.firstp2p.view;

import com.galrono.firstp2p.appsupport.LogUtil;
import com.nineoldandroids.view.ViewHelper;

/**
 * 由于加载xml，然后异步获取图片宽度，执行定位逻辑
 */
class LayoutScrollRunnable implements Runnable {

    final ScrollLineHelper helper;

    LayoutScrollRunnable(ScrollLineHelper helper) {
        this.helper = helper;
    }

    public void run() {
        // The width is read here, not in the constructor, so the helper's imageWidth stays 0 until
        // this runs.
        helper.imageWidth = helper.lineImage.getWidth();
        LogUtil.logInfo(helper.itemRatio + "," + helper.imageWidth);

        ViewHelper.setTranslationX(helper.lineImage, helper.computeTranslation(0, 0));

    }
}
