/*
 * Reads app string resources once and caches them in static fields: package name, server URL,
 * weixin key and secret, site id and push key. Each getter loads its value through
 * AppUtils.getAppString on the first call. The action strings are built from the package name only
 * once, when the class initializes.
 */
package com.galrono.firstp2p.appsupport;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.util.StringUtil;

public class AppConfig {
	/**
	 * This field must stay above the action constants. Static initializers run top to bottom, so a
	 * null assignment placed after them would erase the value that getPackageName cached while
	 * building them.
	 */
	private static String packageName = null;;
	private static String serverUrl = null;
	private static String weixinKey = null;
	private static String weixinSecret = null;
	private static String siteId = null;
	private static String baiduPushKey = null;

	/**
	 * This stays null until getServerUrl first runs, because that call is the only place it is
	 * set.
	 */
	public static String httpServerUrl;

	/**
	 * The value is fixed when the class loads, so resources must be readable then. For example,
	 * package "a.b" gives "a.b.foregroudpush".
	 */
	public final static String foregroundPushAction = getPackageName() + ".foregroudpush";

	public final static String backgroundPushAction = getPackageName() + ".backgroudpush";

	public final static String loginAction = getPackageName() + ".login";

	public final static String logoutAction = getPackageName() + ".logout";

	public final static String rechargeAction = getPackageName() + ".Recharge";

	public final static String withdrawalsAction = getPackageName() + ".Withdrawals";

	public final static String fastInvestAction = getPackageName() + ".fastinvest";

	public final static String investAction = getPackageName() + ".invest";

	public final static String firstFastInvestAction = getPackageName() + ".firstfastinvest";

	public final static String fundAppointmentConfirmAction = getPackageName() + ".fundappointmentconfirm";

	public final static String fundDetailWebviewAction = getPackageName() + ".funddetailwebview";

	public final static String fundDetailWebviewAppointmentConfirmAction = getPackageName()
			+ ".funddetailwebview_appointmentconfirm";

	public final static String setBankCardAction = getPackageName() + ".setbankcard";

	public static String getPackageName() {
		// An empty result is not treated as cached, so an empty resource is read again on every
		// call.
		if (StringUtil.isEmpty(packageName)) {
			packageName = AppUtils.getAppString(R.string.CURRENT_PACKAGE_NAME);
		}

		return packageName;
	}

	public static String getServerUrl() {
		// Unlike the other getters, this tests only for null, so an empty URL is cached.
		if (null == serverUrl) {
			serverUrl = AppUtils.getAppString(R.string.SERVERURL);
			httpServerUrl = serverUrl.replaceAll("https:", "http:");
		}
		return serverUrl;
	}

	public static String getWeixinKey() {
		if (StringUtil.isEmpty(weixinKey)) {
			weixinKey = AppUtils.getAppString(R.string.WEIXINKEY);
		}

		return weixinKey;
	}

	public static String getWeixinSecret() {
		if (StringUtil.isEmpty(weixinSecret)) {
			weixinSecret = AppUtils.getAppString(R.string.WEIXINSECRET);
		}
		return weixinSecret;
	}

	public static String getSiteId() {
		if (StringUtil.isEmpty(siteId)) {
			siteId = AppUtils.getAppString(R.string.SITE_ID);
		}

		return siteId;
	}

	public static String getBaiduPushKey() {
		if (StringUtil.isEmpty(baiduPushKey)) {
			baiduPushKey = AppUtils.getAppString(R.string.BAIDUPUSH);
		}

		return baiduPushKey;
	}

}
