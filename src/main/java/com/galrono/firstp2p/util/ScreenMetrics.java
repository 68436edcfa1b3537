/*
 * Static pass-throughs to MobileApplication's screen measurements. They give util classes such as
 * DialogUtil one place to read width, height, status bar height and density.
 */
package com.galrono.firstp2p.util;

import com.galrono.firstp2p.MobileApplication;

public class ScreenMetrics {
	/**
	 * 状态栏高度
	 */
	public static int getStatusBarHeight() {
		return MobileApplication.getStatusBarHeight();
	}

	/**
	 * 屏幕高度
	 */
	public static int getScreenHeight() {
		return MobileApplication.getScreenHeight();
	}

	public static int getScreenWidth() {
		return MobileApplication.getScreenWidth();
	}

	public static int getDensityDpi() {
		return MobileApplication.getDensityDpi();
	}


}
