/*
 * Gathers a one-time snapshot of the device in the constructor. It covers package, OS release,
 * country, telephony ids, network codes cut from the IMSI, the app's version code, model, a root
 * guess, last known location and network type. The object is Serializable, so the whole snapshot
 * can travel as one value. The two getters with defaults write their fallback back into the field,
 * so later reads see it too.
 */
package com.galrono.firstp2p.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galrono.firstp2p.AppConfig;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("serial")
public class DeviceInfo implements Serializable {

	protected String packageName;

	protected String platform;

	protected String osVersion;

	protected String country;
	protected String deviceId;
	protected String imei;
	protected String imsi;
	protected String mcc;
	protected String mnc;
	protected String userId;
	protected String model;

	protected int rooted;
	protected String latitude;
	protected String longitude;
	protected String networkType;

	public DeviceInfo(Context context) {
		packageName = context.getPackageName();
		platform = "Android";
		osVersion = Build.VERSION.RELEASE;
		country = Locale.getDefault().getCountry();
		// fetchDeviceId also stores the raw id in the field. This assignment then replaces it with
		// the upper-cased form.
		deviceId = fetchDeviceId(context);
		
		this.mcc = "";
		this.mnc = "";
		
		// imei
		imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// imsi
		imsi = fetchSubscriberId(context);
		// The first three IMSI digits become mcc and the next two become mnc, so "12345678" gives
		// mcc "123" and mnc "45". The "-" fallback is too short, so both stay empty.
		if (!StringUtil.isEmpty(imsi) && imsi.length() >= 5) {
			this.mcc = imsi.substring(0, 3);
			this.mnc = imsi.substring(3, 5);
		}

		AppConfig config = AppConfig.getInstance(context);
		
		// userId holds the version code from AppConfig, turned into text.
		userId = "" + config.getVersionCode();
		model = getModel();

		// Stored as 1 or 0 rather than as a boolean.
		rooted = isRooted() ? 1 : 0;
		String[] location = getLastLocation(context);
		this.latitude = location[0];
		this.longitude = location[1];

		networkType = getNetworkType(context);
	}

	public String getDeviceIdOrDefault() {
		if (StringUtil.isEmpty(deviceId)) {
			deviceId = "-1";
		}
		return deviceId;
	}
	
	public String getModelOrUnknown() {
		if (StringUtil.isEmpty(model)) {
			model = "未知";
		}
		return model;
	}

	public String fetchDeviceId(Context context) {

		// String concatenation turns a null id from TelephonyManager into the text "null", so the
		// result is never null. After upper-casing it becomes "NULL".
		deviceId = "" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return deviceId.toString().toUpperCase();
	}
	
	public String fetchSubscriberId(Context context){
		String imsi = "-";
		// Any exception, such as a missing phone permission, leaves the "-" fallback. The same
		// fallback is used when StringUtil.isEmpty judges the id empty.
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = StringUtil.isEmpty(telManager.getSubscriberId()) ? "-" : telManager.getSubscriberId();
		} catch (Exception e) {

		}

		return imsi;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public boolean isRooted() {
		boolean result = false;
		try {
			// Only an su binary in either of these two system directories counts as rooted. A file
			// check that throws counts as not rooted.
			if ((!new File("/system/bin/su").exists())
					&& (!new File("/system/xbin/su").exists())) {
				result = false;
			} else {
				result = true;
			}

		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public String[] getLastLocation(Context context) {
		String[] strLatlng = new String[2];
		LocationManager luo = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = luo.getAllProviders();
		// The last provider in the list with a known location decides the result. Providers with
		// none only fill empty strings while nothing is known. With no providers, both stay null.
		for (String lm : providers) {
	
			Location location = luo.getLastKnownLocation(lm);
			if (location != null) {
				strLatlng[0] = String.valueOf(location.getLatitude());
				strLatlng[1] = String.valueOf(location.getLongitude());
			} else if (strLatlng[0] == null) {
				strLatlng[0] = "";
				strLatlng[1] = "";
			}
		}
		return strLatlng;
	}

	public static String getNetworkType(Context context) {
		String strNetworkType = "";
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo == null) {
			strNetworkType = "NULL";
		} else {
			int nType = networkInfo.getType();

			// 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. Every other type gives
			// "Unknow", and no active network gives "NULL".
			if (nType == 0) {
				strNetworkType = "GPRS";
			} else if (nType == 1) {
				strNetworkType = "WIFI";
			} else {
				strNetworkType = "Unknow";
			}
		}
		return strNetworkType;
	}

}
