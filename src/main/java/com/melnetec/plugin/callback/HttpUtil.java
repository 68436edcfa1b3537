/*
 * Sends POST requests for the plugin over one shared AsyncHttpClient. A caller passes a URL whose
 * query string is the payload; the query is split off, optionally extended with location
 * parameters and protected, then sent as the "data" form field. postEncrypted encrypts it under a
 * random per-request key, wraps that key with an RSA public key into "tm", and hands the seed to a
 * JsonResponseHandler so the reply can be decrypted; postForm uses the reversible StringCodec and
 * a FormResponseHandler. Both check connectivity first and return at once; results arrive later
 * through the ModelCallback.
 */
package com.melnetec.plugin.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import java.security.SecureRandom;

import com.melnetec.plugin.http.AsyncHttpClient;
import com.melnetec.plugin.http.RequestParams;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.CryptoHelper;
import com.melnetec.plugin.utils.CryptoUtil;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.utils.StringCodec;
import com.melnetec.plugin.views.UcfToast;

public class HttpUtil {
	/**
	 * HttpUtil has no instance fields, so the single instance only gives access to the instance
	 * methods.
	 */
	private static HttpUtil instance;
	/**
	 * Static and public, so every request and cancelRequests act on this one client.
	 */
	public static AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Source of the per-request key seeds used by buildSignedParams.
	 */
	private static final SecureRandom keyRandom = new SecureRandom();

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	private String encode(String text) {
		return StringCodec.encode(text);
	}

	/**
	 * Called by JsonResponseHandler with the seed from the first slot of buildSignedParams; the
	 * key is set on the helper right before decrypting so the reply is read with that request's
	 * key.
	 */
	final String decrypt(String key, String text) {
		CryptoHelper ch = CryptoHelper.getInstance();
		ch.setKey(key);
		String output = ch.decrypt(text);
		return output;
	}

	/**
	 * Returns false, after a short no-connection toast, when the connectivity service is missing
	 * or there is no available active network; both post methods stop there without sending.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean rv = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			UcfToast.makeText(
					context,
					context.getString(ResourceUtils.getStringId(context,
							"up_no_connection")), Toast.LENGTH_SHORT).show();
		} else {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable()) {
				UcfToast.makeText(
						context,
						context.getString(ResourceUtils.getStringId(context,
								"up_no_connection")), Toast.LENGTH_SHORT)
						.show();
			} else {
				rv = true;
			}
		}
		return rv;
	}

	/**
	 * Inverse of encode; FormResponseHandler applies it to the "data" field of replies.
	 */
	final String decode(String text) {
		String output = StringCodec.decode(text);
		return output;
	}

	/**
	 * Returns {seed, key CryptoHelper derives from that seed, payload encrypted with it};
	 * postEncrypted relies on this slot order.
	 */
	private String[] buildSignedParams(String urlparams) {
		String[] rv = new String[3];
		CryptoHelper ch = CryptoHelper.getInstance();
		// Masking with Long.MAX_VALUE clears the sign bit so the seed is a non-negative decimal
		// string, e.g. a nextLong() of -5 gives "9223372036854775803".
		String ks = (keyRandom.nextLong() & Long.MAX_VALUE) + "";
		ch.setKey(ks);
		// The derived key, not the seed, is what gets RSA-wrapped into "tm"; the seed stays on the
		// device for decrypting the reply.
		String rk = ch.getKey();
		rv[0] = ks;
		rv[1] = rk;
		// getBytes uses the default charset, so non-ASCII parameters are encrypted in that
		// encoding.
		rv[2] = ch.encrypt(urlparams.getBytes());
		return rv;
	}

	/**
	 * Returns true once the request is queued, not when it succeeds, and false only when there is
	 * no network; the last three flags decide how JsonResponseHandler shapes the reply.
	 */
	public <T> boolean postEncrypted(final Context context, String url,
			final boolean decrypt, final ModelCallback callback,
			final Class<T> clz, final boolean returnJson,
			final boolean isModel) {
		Logger.debug("HttpUtil", "-------------post--------------------");
		boolean rv = false;
		if (!isNetworkAvailable(context)) {
			return rv;
		} else {
			rv = true;
		}
		Logger.debug("HttpUtil", "url->" + url);
		String baseUrl = url;
		String urlparams = "";
		int i = url.indexOf("?");
		if (i > -1) {
			baseUrl = url.substring(0, i);
			urlparams = url.substring(i + 1, url.length());
		}

		long time = System.currentTimeMillis();
		String keystr = "";
		String tm = "";
		// Encryption runs only when decrypt is set and there is a payload; otherwise data carries
		// the query unchanged and tm is sent empty.
		if (!"".equals(urlparams) && decrypt) {
			Logger.debug("HttpUtil", "src data->" + urlparams);
			final String loc = CommonUtil.buildLocationParams(context);
			urlparams += "&" + loc;
			String[] output = buildSignedParams(urlparams);
			if (output.length > 1) {

				tm = output[0];
				String key = output[1];
				urlparams = output[2];
				Logger.debug("HttpUtil", "encode data->" + urlparams);
				// the session key travels RSA-encrypted in the "tm" field
				String RSAKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk1OIBhm7gtG/CQGmvy92ol4Xi15ywx8NLDFgb3jdlVSvaZNpET1a6TivpE+ld4YUPDX1x8Khq2hO5GFDSYu4qTfI1HCk02pszguJ8/tz4cN8QYGM6dT/J5DTEIRjkDlOMo/EI5lYfB1C1v+EBC6pPXMUmGc2nWhbZ0W4ySJGMBQIDAQAB";
				try {
					// If wrapping fails the error is only printed, tm goes out empty and the
					// request is still sent.
					byte[] result = CryptoUtil.encryptByPublicKey(key.getBytes(), RSAKEY);
					keystr = new String(Base64.encode(result, Base64.NO_PADDING));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		long time1 = System.currentTimeMillis();
		Logger.debug("post elapse", "aes elapse time is: " + (time1 - time));
		// The form always carries ver, tm and data, even when tm and data are empty.
		RequestParams params = new RequestParams();
		params.put("ver", "1.0");
		params.put("tm", keystr);
		params.put("data", urlparams);
		Logger.debug("HttpUtil", "data-->" + urlparams);
		// time1 marks when the request was handed off, so the handler's elapsed log measures from
		// after encryption.
		final long requestTime = time1;
		// the response is decrypted with the same seed the request key came from
		final String key = tm;
		httpClient.post(context, baseUrl, params,
				new JsonResponseHandler(this, requestTime, decrypt, key,
						isModel, clz, callback, returnJson, context));
		Logger.debug("HttpUtil", "-------------post end --------------------");
		return rv;
	}

	/**
	 * Cancels every request on the shared client, not only the ones this caller made.
	 */
	public void cancelRequests() {
		httpClient.cancelAllRequests(true);
	}

	/**
	 * Same URL handling and return value as postEncrypted, but the payload only goes through
	 * StringCodec, no tm field is sent, and replies go to FormResponseHandler.
	 */
	public <T> boolean postForm(final Context context, String url,
			final boolean decrypt, final ModelCallback callback,
			final Class<T> clz, final boolean returnJson,
			final boolean isModel) {
		Logger.debug("HttpUtil", "-------------post--------------------");
		boolean rv = false;
		if (!isNetworkAvailable(context)) {
			return rv;
		} else {
			rv = true;
		}
		Logger.debug("HttpUtil", "url->" + url);
		String baseUrl = url;
		String urlparams = "";
		int i = url.indexOf("?");
		if (i > -1) {
			baseUrl = url.substring(0, i);
			urlparams = url.substring(i + 1, url.length());
		}

		// Location parameters are appended before encoding, so they travel inside the encoded
		// payload.
		if (!"".equals(urlparams) && decrypt) {
			Logger.debug("HttpUtil", "src data->" + urlparams);
			final String loc = CommonUtil.buildLocationParams(context);
			urlparams += "&" + loc;
			urlparams = encode(urlparams);
			Logger.debug("HttpUtil", "encode data->" + urlparams);
		}

		RequestParams params = new RequestParams();
		params.put("ver", "1.0");
		params.put("data", urlparams);
		httpClient.post(context, baseUrl, params, new FormResponseHandler(this,
				decrypt, isModel, clz, callback, returnJson, context));
		Logger.debug("HttpUtil", "-------------post end --------------------");
		return rv;
	}

}
