/*
 * Persists a bound or not-bound flag as the text "ok" or "not" under "bind_flag" in the default
 * shared preferences. isBound is true only for "ok", ignoring case, so a missing key reads as not
 * bound.
 */
package com.galrono.firstp2p.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BindFlagStore {

	public static String flag = "";
//使用SharePrefences读取和存储绑定状态
	public static boolean isBound(Context context) {
		return "ok".equalsIgnoreCase(PreferenceManager
				.getDefaultSharedPreferences(context).getString("bind_flag", ""));
	}
	/**
	 * 使用键值对存储绑定状态
	 */
	public static void setBound(Context context, boolean isBound) {

		String val = isBound ? "ok" : "not";

		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor et = setting.edit();
		et.putString("bind_flag", val);
		et.commit();
	}

}
