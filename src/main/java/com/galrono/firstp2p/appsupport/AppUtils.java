/*
 * Static helpers shared across the app: typed SharedPreferences reads and writes, including
 * Java-serialized objects stored as Base64 text, a DES-encrypted login token kept as uppercase
 * hex, and builders that add token, site id and device parameters to URLs. Channel, device id,
 * device type and screen density bucket live in static fields that are filled on first use and
 * then reused for the rest of the process. handleDealLink passes a deep-link id to RequestSender,
 * and its InvestListCallback then opens the detail screen. One instance method, scanDownloadDirs,
 * searches download folders for an installer whose file name carries a code.
 */
package com.galrono.firstp2p.appsupport;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galrono.firstp2p.MobileApplication;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.LoginActivity;
import com.galrono.firstp2p.interfaces.EventCallback;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.DeviceInfo;
import com.galrono.firstp2p.util.ScreenMetrics;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.InvestListItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AppUtils {

	public static String pendingValue = "";
	public static String selectedValue = "";
	public static String lastUrl = "";
	public static String lastTitle = "";
	public static String lastMessage = "";
	public static boolean isLoading = false;
	public static String lastAction = "";
	public static String defaultVersion = "0";
	public static boolean isNetworkReady = false;
	public static boolean isDebugMode = false;
	public static boolean isFirstLaunch = false;
	private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	/**
	 * Cached by getChannelName; null or empty means it has not been read yet.
	 */
	public static String channelName = null;
	/**
	 * Filled together with deviceType by loadDeviceInfo; if loading fails both stay null and the
	 * next getter call tries again.
	 */
	public static String deviceId = null;
	public static String deviceType = null;
	/**
	 * -1 means not computed yet; getScreenDensityBucket sets it once to a value from 0 to 4. A
	 * densityDpi of 0 or less matches no branch, leaves -1, and causes a recomputation on every
	 * call.
	 */
	public static int screenDensityBucket=-1;

    /**
     * Read once when the class loads; the download scan builds most of its candidate folders from
     * this root.
     */
    public static final String externalStoragePath =
            Environment.getExternalStorageDirectory().getPath();    

    public static final String downloadDirectory =
            Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS;    

	/**
	 * Scales the screen width by 206/640, so a 1080-pixel-wide screen gives (int)(1080 * 206 /
	 * 640) = (int)347.625 = 347.
	 */
	public static int getScaledWidth(Context context) {
		return (int) (206f / 640f * ScreenMetrics.getScreenWidth());
	}

	/**
	 * The put*Pref wrappers open the named preferences file in private mode (0) and delegate to
	 * the matching put*InPrefs method.
	 */
	public static void putStringPref(Context context, String prefName, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
		AppUtils.putStringInPrefs(context, prefs, key, value);
	}

	public static void putIntPref(Context context, String prefName, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
		AppUtils.putIntInPrefs(context, prefs, key, value);
	}

	public static void putLongPref(Context context, String prefName, String key, long value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
		AppUtils.putLongInPrefs(context, prefs, key, value);
	}

	public static void putBooleanPref(Context context, String prefName, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
		AppUtils.putBooleanInPrefs(context, prefs, key, value);
	}

	/**
	 * Each put*InPrefs writes one key and calls commit, which writes synchronously and blocks the
	 * calling thread until the file is saved.
	 */
	public static void putStringInPrefs(Context context, SharedPreferences prefs, String key, String value) {

		prefs.edit().putString(key, value).commit();
	}

	public static void putIntInPrefs(Context context, SharedPreferences prefs, String key, int value) {

		prefs.edit().putInt(key, value).commit();
	}

	public static void putLongInPrefs(Context context, SharedPreferences prefs, String key, long value) {

		prefs.edit().putLong(key, value).commit();
	}

	public static void putBooleanInPrefs(Context context, SharedPreferences prefs, String key, boolean value) {

		prefs.edit().putBoolean(key, value).commit();
	}

	public static void putObjectPref(Context context, String prefName, String key, Object value) throws IOException {
		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
		AppUtils.putObjectInPrefs(context, prefs, key, value);
	}

	public static Object getObjectPref(Context context, String prefName, String key) throws StreamCorruptedException,
			IOException, ClassNotFoundException {
		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
		return AppUtils.getObjectFromPrefs(context, prefs, key);
	}

	/**
	 * Java-serializes value, Base64-encodes the bytes and stores them as one string. The value and
	 * everything it references must be Serializable, or writeObject throws before anything is
	 * stored. getObjectFromPrefs reverses these steps.
	 */
	public static void putObjectInPrefs(Context context, SharedPreferences pref, String key, Object value) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(byteArrayOutputStream);
		oos.writeObject(value);
		String productBase64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
		pref.edit().putString(key, productBase64).commit();
		oos.close();
	}

	/**
	 * Returns null when the key is missing or holds an empty string. Otherwise it Base64-decodes
	 * and deserializes, so bytes that are not a serialized object raise StreamCorruptedException,
	 * and a class that cannot be found raises ClassNotFoundException.
	 */
	public static Object getObjectFromPrefs(Context context, SharedPreferences pref, String key) throws StreamCorruptedException,
			IOException, ClassNotFoundException {
		Object object = null;
		String productBase64 = pref.getString(key, "");
		if (productBase64.length() <= 0) {
			return object;
		}
		byte[] base64Bytes = Base64.decode(productBase64.toString().getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		object = ois.readObject();
		ois.close();
		return object;
	}

	/**
	 * Defaults to null, unlike getStringPrefOrZero, which defaults to "0", and
	 * getStringPrefOrDefault, which takes the default from the caller.
	 */
	public static String getStringPref(Context context, String prefName, String key) {

		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);

		return prefs.getString(key, null);
	}

	public static String getStringPrefOrDefault(Context context, String prefName, String key, String defValue) {

		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);

		return prefs.getString(key, defValue);
	}

	public static boolean getBooleanPref(Context context, String prefName, String key) {

		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);

		return prefs.getBoolean(key, false);
	}

	public static String getStringPrefOrZero(Context context, String prefName, String key) {

		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);

		return prefs.getString(key, "0");
	}

	public static int getIntPref(Context context, String prefName, String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);

		return prefs.getInt(key, 0);
	}

	public static long getLongPref(Context context, String prefName, String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, 0);

		return prefs.getLong(key, 0l);
	}

	/**
	 * Returns the manifest versionName, or an empty string when that name is null or empty or the
	 * package lookup throws, so callers never get null.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";

		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pinfo.versionName;

			if (TextUtils.isEmpty(versionName)) {
				versionName = "";
			}

		}
		catch (Exception e) {
			e.printStackTrace();

		}
		return versionName;
	}

	/**
	 * Returns 0 when the package lookup throws; the result becomes the VERSION parameter built by
	 * buildCommonParams and appendCommonParams.
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// the real version code only for the matching package, a fixed one otherwise
			if (isChannelMatch("com.galrono.firstp2p")){
				versionCode = pinfo.versionCode;
			}else {
				versionCode = 211;
			}

			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Looks up the EventCallback registered in MobileApplication for clazz and calls its onEvent
	 * directly with what and args. If no callback is registered, the event is dropped and a
	 * warning is logged.
	 */
	public static void dispatchToPool(Class<?> clazz, int what, Object... args) {
		EventCallback handler = MobileApplication.getCallback(clazz);
		if (handler != null) {
			handler.onEvent(what, args);
		}
		else {
			LogUtil.logWarning(clazz.getSimpleName()+ "is not in pool");
		}
	}
	
	/**
	 * Reads the channel from the application's manifest meta-data once and caches it. If the
	 * lookup throws, including when there is no meta-data bundle at all, the fixed "guanwang"
	 * value is used. A missing entry yields null, which counts as empty, so the next call reads it
	 * again.
	 */
	public static String getChannelName() {
		if (StringUtil.isEmpty(channelName)) {
			try {
				ApplicationInfo info = MobileApplication.instance.getPackageManager().getApplicationInfo(
						MobileApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
				channelName = info.metaData.getString("UMENG_CHANNEL");
			}
			catch (Exception e) {
				channelName = "guanwang";
			}
		}

		return channelName;
	}

	public static String getDeviceId() {
		if (StringUtil.isEmpty(deviceId)) {
			loadDeviceInfo();
		}

		return deviceId;
	}

	public static String getDeviceType() {
		if (StringUtil.isEmpty(deviceType)) {
			loadDeviceInfo();
		}
		return deviceType;
	}

	/**
	 * Sorts densityDpi into buckets: up to 120 gives 0, 121–160 gives 1, 161–240 gives 2, 241–320
	 * gives 3, and above 320 gives 4, so 480 dpi gives 4. The result from the first activity
	 * passed in is kept for the whole process.
	 */
	public static int getScreenDensityBucket(Activity context) {
		if (screenDensityBucket == -1) {
			DisplayMetrics metrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float logicalDpi = metrics.densityDpi;
			if (logicalDpi > 0 && logicalDpi <= 120) {
				screenDensityBucket = 0;
			}
			else if (logicalDpi > 120 && logicalDpi <= 160) {
				screenDensityBucket = 1;
			}
			else if (logicalDpi > 160 && logicalDpi <= 240) {
				screenDensityBucket = 2;
			}
			else if (logicalDpi > 240 && logicalDpi <= 320) {
				screenDensityBucket = 3;
			}
			else if(logicalDpi > 320) {
				screenDensityBucket = 4;
			}
		}
		return screenDensityBucket;
	}
	/**
	 * Any exception is only printed, so deviceId and deviceType keep their previous values, and
	 * the getters try again while those values are empty.
	 */
	private static void loadDeviceInfo() {
		try {
			DeviceInfo devInfo = new DeviceInfo(MobileApplication.instance);
			deviceId = devInfo.getDeviceIdOrDefault();
			deviceType = devInfo.getModelOrUnknown();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, padding values
	 * below 0x10 with a leading 0; byte 0x0A becomes "0a", so the result is always 32 characters.
	 * A null data throws NullPointerException.
	 */
	public static String md5Hex(String data) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(data.getBytes("UTF-8"));
			StringBuilder hexString = new StringBuilder(hash.length * 2);
			for (int i = 0; i < hash.length; i++) {
				if ((hash[i] & 0xFF) < 0x10)
					hexString.append("0");
				hexString.append(Integer.toHexString(hash[i] & 0xFF));
			}
			return hexString.toString();
		}
		catch (NoSuchAlgorithmException e) {

			throw new RuntimeException("Huh, MD5 should be supported?", e);
		}
		catch (UnsupportedEncodingException e) {

			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}

	/**
	 * Encrypts the token's default-charset bytes with DES and stores the uppercase hex under
	 * config/token. A null or empty token stores an empty string, which loadToken treats as
	 * absent. If encryption fails, desEncrypt returns null and bytesToHex turns that into an empty
	 * string, so the stored token is cleared.
	 */
	public static void saveToken(String token, Context ctx) {
		if (token != null && token.length() > 0) {
			byte[] tokenData = null;
			tokenData = desEncrypt(token.getBytes(), "des_key_placeholder");
			token = bytesToHex(tokenData);
		}
		else {
			token = "";
		}
		putStringPref(ctx, "config", "token", token);
	}

	public static void clearToken(Context ctx) {
		putStringPref(ctx, "config", "token", "");
	}

	/**
	 * Reverses saveToken by decoding the hex and then decrypting with DES. Returns null when no
	 * token is stored, when the stored value is empty, or when decryption throws.
	 */
	public static String loadToken(Context ctx) {
		String token = getStringPref(ctx, "config", "token");
		if (token != null && token.length() > 0) {
			byte[] rawData = hexToBytes(token);
			try {
				byte[] result = desDecrypt(rawData, "des_key_placeholder");
				return new String(result);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * Parses two hex digits per byte in either case. An odd-length string drops its last digit, so
	 * "0A1" gives the single byte 0x0A. A pair that is not hex throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}

	/**
	 * Emits uppercase hex with two digits per byte. It returns an empty string for null, and
	 * saveToken relies on that when encryption fails.
	 */
	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return "";
		}
		else {
			StringBuffer hex_buf = new StringBuffer(2 * data.length);
			int bytes = data.length;
			for (int j = 0; j < bytes; j++)
				appendHexByte(hex_buf, data[j]);
			return hex_buf.toString();
		}
	}

	/**
	 * Masking after the shift keeps the high nibble within 0..15 for negative bytes: byte -1
	 * (0xFF) gives (c >> 4) & 0x0f = 15, so the output is "FF".
	 */
	static private void appendHexByte(StringBuffer buf, byte c) {
		buf.append("0123456789ABCDEF".charAt((c >> 4) & 0x0f)).append("0123456789ABCDEF".charAt(c & 0x0f));
	}


	/**
	 * DESKeySpec takes the first 8 bytes of the key's default-charset encoding and throws if there
	 * are fewer. Cipher "DES" uses the provider's default mode and padding. Any failure is printed
	 * and null is returned rather than thrown, unlike desDecrypt.
	 */
	public static byte[] desEncrypt(byte[] src, String key) {
		byte[] result = null;
		try {
			SecureRandom sr = new SecureRandom();
			DESKeySpec dks = new DESKeySpec(key.getBytes());

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

			result = cipher.doFinal(src);
		}
		catch (Throwable e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}


	/**
	 * Measures every adapter row with an unspecified measure spec, adds one divider height between
	 * each pair of rows, and caps the total at maxHeight. For example, 3 rows of 100 px with 2 px
	 * dividers give 300 + 2 * 2 = 304. Nothing changes when the list has no adapter.
	 */
	public static void setListViewHeight(ListView listView, int maxHeight) {
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// Passing a null convertView inflates a fresh row for every item, so the cost
				// grows with the item count.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			if (params.height > maxHeight)  params.height =  maxHeight;
			listView.setLayoutParams(params);
		}
	}

	// Characters above U+0080 become the first letter of their pinyin, or '#' when there is none
	public static String toPinyin(String name) {
		char[] nameChar = name.toCharArray();
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		String pinyinName = "";
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					String[] pyArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					if ((pyArray != null) && (pyArray.length > 0)) {
						// For a character with several readings, only the first letter of the
						// first reading is kept.
						pinyinName += pyArray[0].charAt(0);
					}
					else {
						pinyinName += "#";
					}
				}
				catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	/**
	 * Starts LoginActivity for a result, using request code 40002 plus the key_istokenlose extra
	 * when the token was lost, or 9999 otherwise, so onActivityResult can tell the two cases
	 * apart. The login screen enters with login_in_anim, and the outgoing activity has no exit
	 * animation.
	 */
	public static void startLogin(Activity activity, boolean istokenlose) {
		Intent intent = new Intent(activity, LoginActivity.class);
		if (istokenlose) {
			intent.putExtra("key_istokenlose", true);
			activity.startActivityForResult(intent, 40002);
		}
		else {
			activity.startActivityForResult(intent, 9999);
		}

		activity.overridePendingTransition(R.anim.login_in_anim, 0);
	}

	/**
	 * Uses the same key derivation and default transformation as desEncrypt, but failures such as
	 * bad padding reach the caller; loadToken catches them.
	 */
	public static byte[] desDecrypt(byte[] src, String key) throws Exception {

		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key.getBytes());

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DES");

		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

		return cipher.doFinal(src);
	}


	/**
	 * Receivers registered for AppConfig.setBankCardAction read the two strings under the extras
	 * keys from_activity and TagMessage.
	 */
	public static void sendTaggedBroadcast(Context context, String from_activity, String TagMessage) {
		Intent intent = new Intent(AppConfig.setBankCardAction);
		Bundle mBundle = new Bundle();
		mBundle.putString("from_activity", from_activity);
		mBundle.putString("TagMessage", TagMessage);
		intent.putExtras(mBundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Converts a decimal amount string into a count of hundredths. The integer part is followed by
	 * exactly two fraction digits, padded with 0 or cut off, and the result is then parsed as a
	 * long to drop leading zeros. So "12.3" gives "1230", "0.05" gives "5", "7" gives "700" and
	 * "12." gives "1200". If StringUtil.isNumeric rejects the digits, they are returned unparsed.
	 */
	public static String formatAmount(String dealMoney) {
		if (StringUtil.isEmpty(dealMoney)) {
			return "";
		}
		char[] sub = { '0', '0' };

		int pointerIndex = dealMoney.indexOf(".");
		if ((pointerIndex < dealMoney.length() - 1) && (pointerIndex != -1) && (pointerIndex != 0)) {
			String[] subs = dealMoney.split("\\.");
			char[] december = subs[1].toCharArray();
			int len = december.length;
			for (int i = 0; i < len && i < 2; i++) {
				sub[i] = december[i];
			}
		}
		String seprate = null;
		if ((pointerIndex == -1) || (pointerIndex == 0)) {
			seprate = dealMoney;
		}
		else {
			seprate = dealMoney.substring(0, pointerIndex);
		}

		seprate = seprate.replace(".", "");

		seprate = seprate + sub[0] + sub[1];
		if (StringUtil.isNumeric(seprate)) {
			seprate = "" + Long.parseLong(seprate);
		}

		return seprate;

	}

	/**
	 * The values are absolute x positions, so the view ends at x = 0 within its parent.
	 */
	public static void shakeView(View v, float counts, int during) {
		com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(v, "x", new float[] { -counts, counts, -counts, counts, 0 });
		animator.setDuration(during);
		animator.start();
	}

	/**
	 * Cuts the name at the first '$', so a nested or anonymous class such as a.B$1 maps to its
	 * top-level name a.B.
	 */
	public static String getBaseClassName(Class<?> clazz) {
		String name = clazz.getName();
		int index = name.indexOf("$");
		if (index != -1) {
			return name.substring(0, index);
		}
		return name;
	}

	/**
	 * Below API 11 it clears the input type. Otherwise it calls setShowSoftInputOnFocus(false) by
	 * reflection and, if that method is missing, tries setSoftInputShownOnFocus. TYPE_NULL is the
	 * fallback only when the second attempt also fails; any other failure of the first call is
	 * just printed.
	 */
	public static void disableSoftKeyboard(EditText editText) {
		if (Build.VERSION.SDK_INT < 11) {
			editText.setInputType(InputType.TYPE_NULL);
		}
		else {
			try {
				Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			}
			catch (NoSuchMethodException e) {
				try {
					Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { boolean.class });
					method.setAccessible(true);
					method.invoke(editText, false);
				}
				catch (Exception e2) {
					editText.setInputType(InputType.TYPE_NULL);
					e2.printStackTrace();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Holds the same device fields as appendCommonParams, but as a map without token or site_id.
	 * The "" + concatenation turns a null device id or type into the text "null".
	 */
	public static Map<String, String> buildCommonParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("OS", "Android");
		params.put("VERSION", "" + AppUtils.getAppVersionCode(context));
		params.put("CHANNEL", "" + AppUtils.getChannelName());
		params.put("DEVICESID", "" + AppUtils.getDeviceId());
		params.put("DEVICESTYPE", "" + AppUtils.getDeviceType());
		return params;
	}


	/**
	 * Appends the token, when MobileApplication has one, and then the channel, version, OS, device
	 * and site_id pairs to a query string that has no leading '?'. For example, "a=1" with token t
	 * gives "a=1&token=t&CHANNEL=...". Unlike appendQueryParam, it does not check whether a key is
	 * already present.
	 */
	public static String appendCommonParams(String murl) {
		String url_token = MobileApplication.instance.getToken();
		if (!StringUtil.isEmpty(url_token)) {
			if (murl != null) {
				murl += ("&token=" + url_token);
			}
			else {
				murl = "token=" + url_token;
			}

		}
		if (StringUtil.isEmpty(murl)) {
			return "CHANNEL=" + AppUtils.getChannelName() + "&VERSION=" + AppUtils.getAppVersionCode(MobileApplication.instance) + "&OS=Android"
					+ "&DEVICESID=" + AppUtils.getDeviceId() + "&DEVICESTYPE=" + AppUtils.getDeviceType() + "&site_id=" + AppConfig.getSiteId();
		}
		else {
			return murl + "&CHANNEL=" + AppUtils.getChannelName() + "&VERSION=" + AppUtils.getAppVersionCode(MobileApplication.instance) + "&OS=Android"
					+ "&DEVICESID=" + AppUtils.getDeviceId() + "&DEVICESTYPE=" + AppUtils.getDeviceType() + "&site_id=" + AppConfig.getSiteId();
		}
	}

	/**
	 * Token and site_id are each added only when the URL and the value are non-empty and the key
	 * is not already in the URL; a null url becomes "".
	 */
	public static String buildTokenUrl(String url) {
		url = appendQueryParam(url, "token", MobileApplication.instance.getToken());
		url = appendSiteId(url);
		if (StringUtil.isEmpty(url)) {
			url = "";
		}
		return url;
	}

	/**
	 * Appends the token as token= when from is "P2P" or as sessionId= when from is "Fund", with
	 * '?' or '&' chosen by whether the URL already contains '?'. Any other from leaves the URL
	 * unchanged, and from is only read when both a token and a URL are present.
	 */
	public static String appendLoginParam(String murl, String from) {

		String url_token = MobileApplication.instance.getToken();
		if (!StringUtil.isEmpty(url_token) && !StringUtil.isEmpty(murl)) {

			String separator = murl.indexOf("?") == -1 ? "?" : "&";

			if (from.equals("P2P")) {
				murl += (separator + "token=" + url_token);
			}
			if (from.equals("Fund")) {
				murl += (separator + "sessionId=" + url_token);
			}

		}
		if (StringUtil.isEmpty(murl)) {
			murl = "";
		}
		return murl;
	}

	public static String appendSiteId(String url) {
		url = appendQueryParam(url, "site_id", AppConfig.getSiteId());

		if (StringUtil.isEmpty(url)) {
			url = "";
		}
		return url;
	}

	/**
	 * Leaves the URL unchanged if any argument is empty or if the text key= already occurs
	 * anywhere in it. For example, ("a/b", "site_id", "3") gives "a/b?site_id=3", and passing that
	 * result back in returns it unchanged.
	 */
	private static String appendQueryParam(String url, String key, String value) {
		if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
			String separator = url.indexOf("?") == -1 ? "?" : "&";
			if (url.indexOf(key + "=") == -1) {
				url = url + separator + key + "=" + value;
			}
		}
		return url;
	}

	/**
	 * Returns true only when the first entry from getRunningTasks(1) has this activity's class as
	 * its top activity; a null or empty list gives false.
	 */
	public static boolean isAppForeground(Activity activity) {
		List tasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);

		return (tasks != null) && (tasks.size() != 0)
				&& (((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity.getClassName().equals(activity.getClass().getName()));
	}

	public static SpannableString newSpannableString(String string) {
		return new SpannableString(string);
	}

	/**
	 * Colors len characters starting at start. start + len must not exceed the string length, or
	 * setSpan throws IndexOutOfBoundsException. The same object is returned so calls can be
	 * chained.
	 */
	public static SpannableString applyColorSpan(SpannableString ss, int start, int len, int color) {
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		ss.setSpan(span, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * The values 10000 and 10001 pick the two bundled asset fonts, and any other value returns
	 * null. Every call creates a new Typeface from the asset.
	 */
	public static Typeface loadTypeface(final Context context, int type) {
		Typeface typeface = null;
		switch (type) {
		case 10000:
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/seguisb.ttf");
			break;
		case 10001:
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TwCenMT-CondensedBold.ttf");
			break;
		}
		
		return typeface;
		
	}
	
	/**
	 * The scheme comparison is exact and case-sensitive; a null intent or a missing scheme gives
	 * false.
	 */
	public static boolean isFirstp2pScheme(Intent intent) {
		return intent != null && !StringUtil.isEmpty(intent.getScheme())
				&& intent.getScheme().equals("firstp2p");
	}

	public static boolean isTelPrompt(String url) {
		return !StringUtil.isEmpty(url) && url.startsWith("telprompt:");
	}

	/**
	 * Rewrites every telprompt: into tel: and opens the dialer with the number filled in.
	 * ACTION_DIAL only shows the number and needs no call permission.
	 */
	public static void dialNumber(Context context, String url) {
		url = url.replaceAll("telprompt:", "tel:");
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(intent);
	}
	
	
	/**
	 * Takes everything after the first '?', or the whole string when there is none, splits it on
	 * '&', and splits each pair at its first '='. Both sides are URL-decoded, a pair without '='
	 * maps to "", and later duplicates overwrite earlier ones. For example, "x?a=1&b&c=d=e" gives
	 * {a=1, b=, c=d=e}. Pairs that fail to decode are skipped.
	 */
	public static HashMap<String, String> parseQueryParams(String url) {
		
		String paramString = url.substring(url.indexOf("?") + 1, url.length());
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		String[] p = paramString.split("&");
		String[] kv;
		for (int i = 0; i < p.length; i++) {
			kv = p[i].split("=", 2);
			if (kv.length == 2) {
				LogUtil.logWarning("hashmap--key:" + kv[0] + "  hashmap--value:" + kv[1]);
				try {
					String key = URLDecoder.decode(kv[0], "UTF-8");
					String value = URLDecoder.decode(kv[1], "UTF-8");
					paramHashMap.put(key, value);
				} catch (Exception e) {
				}
			} else if(kv.length==1){
				try {
					String key = URLDecoder.decode(kv[0], "UTF-8");
					paramHashMap.put(key,"");
				} catch (Exception e) {
				}
			}
		}
		return paramHashMap;
	}
  
	/**
	 * Does nothing when the intent has no data or its id query parameter is empty. The given
	 * context both issues the request and, on success, starts the detail screen through
	 * InvestListCallback, which receives the id as position.
	 */
	public static void handleDealLink(final Context activity, final Intent intent, final Handler mHandler) {
		Uri data = intent.getData();
		if (data != null) {
			final String id = data.getQueryParameter("id");
			if (!StringUtil.isEmpty(id)) {

				final RequestVo rv = new RequestVo();
				rv.setRequestUrl("deals/search");
				rv.type = "get";
				rv.context = activity;
				rv.obj = InvestListItem.class;
				rv.requestDataMap = new HashMap<String, String>();
				rv.requestDataMap.put("deal_id", id);
				

				RequestSender.send(rv, new InvestListCallback(activity, intent, activity, id), mHandler);
			}
		}
	}

	/**
	 * Removes comma separators and parses the rest; "1,234.50" gives 1234.5. Null, empty, or text
	 * that StringUtil.isNumeric rejects gives 0.
	 */
	public static double parseAmount(String investamount) {
		double amount = 0d;
		if (!StringUtil.isEmpty(investamount)) {
			investamount = investamount.replaceAll(",", "");
			if (StringUtil.isNumeric(investamount)) {
				amount = Double.parseDouble(investamount);
			}
		}
		return amount;
	}
	
	
	/**
	 * getAppVersionCode uses this check to choose between the real version code and its fixed
	 * value.
	 */
	public static boolean isChannelMatch(String pkgname){
		return pkgname.equals(MobileApplication.getAppPackageName()) && AppConfig.getPackageName().equals(pkgname);
	}
	
    /**
     * Replaces every rp_displayname_rp in the string resource with the text of the DISPLAYNAME
     * resource.
     */
    public static String getAppString(int id){
    	
    	return MobileApplication.instance.getString(id).replaceAll("rp_displayname_rp", MobileApplication.instance.getString(R.string.DISPLAYNAME));
    	
    }

    /**
     * Set once a match is stored, so that both the recursion and the remaining folders in
     * scanDownloadDirs stop early; it is reset at the start of each scanDownloadDirs call.
     */
    private boolean searchStopped = false;

    // Looks for a downloaded "ncf_<code>.apk" and stores the code taken from its name
    private void scanDownloadDir(String dirName) {
        if (searchStopped) return;

        File dir = new File(dirName);
        if (dir != null) {
            // listFiles returns null for a folder that is missing or cannot be listed, so such
            // folders are skipped silently.
            File[] listing = dir.listFiles();
            if (listing != null && listing.length != 0) {
                for (int i = 0, size = listing.length; i < size; ++i) {
                    if (searchStopped) break;
                    // Subfolders are searched recursively in the order listFiles returns them, and
                    // that order is not sorted.
                    if (listing[i].isDirectory()) {
                        String dirString = listing[i].getAbsolutePath();
                        LogUtil.logInfo("search", "doc:" + dirString);
                        scanDownloadDir(dirString);
                    } else {
                        String fileName = listing[i].getName().toLowerCase();
                        LogUtil.logInfo("search", "file:" + fileName);
                        // The name is lowercased before matching, and "ncf_" must appear before
                        // ".apk". The text between them is stored as the download coupon, so
                        // "NCF_ab12.apk" stores "ab12" and "app-ncf_x.apk.tmp" stores "x".
                        int start = fileName.indexOf("ncf_");
                        int end = fileName.indexOf(".apk");
                        if (start != -1 && end != -1 && start < end) {
                            String name = fileName.substring("ncf_".length() + start, end);
                            com.galrono.firstp2p.AppConfig.getInstance(MobileApplication.instance).setDownloadCoupon(name);
                            searchStopped = true;
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Resets the stop flag and searches the standard Downloads folder and then a fixed list of
     * folders under external storage, stopping after the first match.
     */
    public void scanDownloadDirs() {
        searchStopped = false;
        scanDownloadDir(AppUtils.downloadDirectory);
        scanDownloadDir(AppUtils.externalStoragePath + "/360Browser/download");
        scanDownloadDir(AppUtils.externalStoragePath + "/baidu/flyflow/downloads");
        scanDownloadDir(AppUtils.externalStoragePath + "/baidu/searchbox/downloads");
        scanDownloadDir(AppUtils.externalStoragePath + "/Download");
        scanDownloadDir(AppUtils.externalStoragePath + "/MxBrowser/Downloads");
        scanDownloadDir(AppUtils.externalStoragePath + "/QQBrowser/安装包");
        scanDownloadDir(AppUtils.externalStoragePath + "/SogouSearch/download");
        scanDownloadDir(AppUtils.externalStoragePath + "/SogouExplorer/download");
        scanDownloadDir(AppUtils.externalStoragePath + "/UCDownloads");
    }
 
}
