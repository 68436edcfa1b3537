/*
 * The one-argument methods forward with the tag "sampleapp" to two-argument methods whose bodies
 * are empty. A call therefore costs only the evaluation of its arguments.
 */
package com.galrono.firstp2p.appsupport;

import android.app.Activity;

/**
 * 日志工具，当前不输出任何内容。
 */
public class LogUtil {

	public static void logInfo(String s) {
		logInfo("sampleapp", s);
	}

	public static void logWarning(String s) {
		logWarning("sampleapp", s);
	}

	public static void logError(String s) {
		logError("sampleapp", s);
	}

	public static void logInfo(String tag, String s) {
	}

	public static void logWarning(String tag, String s) {
	}

	public static void logError(String tag, String s) {
	}

	public static void traceActivity(Activity activity) {
	}
}
