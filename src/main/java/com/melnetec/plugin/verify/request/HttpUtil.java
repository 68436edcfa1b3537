/*
 * Sends POST requests through one shared AsyncHttpClient, splitting each URL at its "?" so the
 * query string becomes the body's data field. postEncrypted, when signed, appends device info and
 * encrypts the data with a CryptoHelper key built from a fresh random seed. It sends that key
 * RSA-encrypted in "tm", and its PostResponseHandler later rebuilds the key from the same seed to
 * read the reply. postPlain instead encodes the data with StringCodec, and its
 * PostFormResponseHandler decodes the reply's data field with decrypt. Both check connectivity
 * first, return false without sending when it is missing, and return true once the request is
 * handed to the client.
 */
package com.melnetec.plugin.verify.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.http.AsyncHttpClient;
import com.melnetec.plugin.http.RequestParams;
import com.melnetec.plugin.utils.CryptoHelper;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.StringCodec;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.utils.CryptoUtil;
import com.melnetec.plugin.views.UcfToast;

import java.security.SecureRandom;

public class HttpUtil {
    /**
     * Static, so every post from either method goes through this one client.
     */
    public static AsyncHttpClient httpClient = new AsyncHttpClient();
    private static HttpUtil instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    private HttpUtil() {
    }

    /**
     * Creates the single instance lazily on the first call; later calls return that same object.
     */
    public static HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * Reversible encoding for postPlain bodies; decrypt undoes it when PostFormResponseHandler
     * reads a reply.
     */
    private String encrypt(String srcData) {
        return StringCodec.encode(srcData);
    }

    final String decrypt(String data) {
        return StringCodec.decode(data);
    }

    /**
     * The shared CryptoHelper holds one key at a time, so the key is reset from the request's seed
     * before decrypting. This makes the reply readable with the key that request used.
     */
    final String decryptWithKey(String key, String data) {
        CryptoHelper cipherHelper = CryptoHelper.getInstance();
        cipherHelper.setKey(key);
        return cipherHelper.decrypt(data);
    }

    // Returns { random seed, key derived from it, data encrypted with that key }
    private String[] prepareSignedParams(String srcData) {
        String[] strs = new String[3];
        CryptoHelper cipherHelper = CryptoHelper.getInstance();
        // A 16-byte SecureRandom seed, Base64-encoded without line breaks into a 24-character
        // string, is the input CryptoHelper turns into the data key.
        byte[] seed = new byte[16];
        RANDOM.nextBytes(seed);
        String tm = Base64.encodeToString(seed, Base64.NO_WRAP);
        cipherHelper.setKey(tm);
        String key = cipherHelper.getKey();
        // getBytes() uses the platform default charset to turn the text into bytes.
        String data = cipherHelper.encrypt(srcData.getBytes());
        strs[0] = tm;
        strs[1] = key;
        strs[2] = data;
        return strs;
    }

    /**
     * Returns true unless the connectivity service is missing or there is no active, available
     * network. Both failure cases show the rz_no_connection toast before returning false, so
     * callers need not tell the user themselves.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvail = true;
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            UcfToast.makeText(context, context.getString(ResourceUtils.getStringId(context, "rz_no_connection")), Toast.LENGTH_SHORT).show();
            isAvail = false;
        } else {
            NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isAvailable()) {
                UcfToast.makeText(context, context.getString(ResourceUtils.getStringId(context, "rz_no_connection")), Toast.LENGTH_SHORT).show();
                isAvail = false;
            }
        }
        return isAvail;
    }

    public <T> boolean postEncrypted(Context context, String url, boolean signed, ModelCallback callback,
                                     final Class<T> modelClass, final boolean isJson, final boolean isModel) {

        Logger.log("HttpUtil", "-------------post--------------------");
        if (!isNetworkAvailable(context)) {
            return false;
        }

        Logger.log("HttpUtil", "url->" + url);
        // For example, "path/x?a=1&b=2" gives realUrl "path/x" and data "a=1&b=2". A URL without
        // "?" keeps data empty and posts to the full URL.
        int i = url.indexOf("?");
        String realUrl = url;
        String data = "";
        String key = "";
        if (i > -1) {
            realUrl = url.substring(0, i);
            data = url.substring(i + 1, url.length());
        }
        long signStart = System.currentTimeMillis();
        String tm = "";
        // Encryption runs only when there is query data and signed is set; otherwise tm and key
        // stay empty and data is sent as is.
        if (!"".equals(data) && signed) {
            Logger.log("HttpUtil", "src data->" + data);
            String deviceInfo = CommonUtils.getDeviceInfo(context);
            // Device info is appended before encryption, so it travels inside the encrypted
            // payload.
            data += "&" + deviceInfo;

            String[] signedParams = prepareSignedParams(data);
            if (signedParams.length > 1) {
                // key keeps the seed, not the derived key, because PostResponseHandler hands it to
                // decryptWithKey, which rebuilds the key from it.
                key = signedParams[0];
                data = signedParams[2];
                Logger.log("HttpUtil", "encode data->" + data);
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk1OIBhm7gtG/CQGmvy92ol4Xi15ywx8NLDFgb3jdlVSvaZNpET1a6TivpE+ld4YUPDX1x8Khq2hO5GFDSYu4qTfI1HCk02pszguJ8/tz4cN8QYGM6dT/J5DTEIRjkDlOMo/EI5lYfB1C1v+EBC6pPXMUmGc2nWhbZ0W4ySJGMBQIDAQAB";
                try {
                    // the data key is sent RSA-encrypted with the server's public key
                    byte[] encryptedKey = CryptoUtil.encryptByPublicKey(signedParams[1].getBytes(), publicKey);
                    // If the RSA step throws, the stack trace is printed and tm stays empty, while
                    // the request still goes out with the encrypted data.
                    tm = new String(Base64.encode(encryptedKey, Base64.NO_PADDING));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        long signedTime = System.currentTimeMillis();
        // The logged time covers the device-info lookup and both encryption steps. signedTime also
        // becomes the handler's start point for timing the round trip.
        Logger.log("post elapse", "aes elapse time is: " + (signedTime - signStart));
        // The body always holds ver, tm and data, with tm empty for unsigned requests.
        RequestParams params = new RequestParams();
        params.put("ver", "1.0");
        params.put("tm", tm);
        params.put("data", data);
        Logger.log("HttpUtil", "data-->" + data);
        // The handler keeps signed, the seed and the callback so the reply can be decrypted and
        // routed. The outcome reaches the caller only through the handler's callbacks, not through
        // this method's return value.
        httpClient.post(context, realUrl, params, new PostResponseHandler(this, signedTime, signed, key, isModel,
                modelClass, callback, isJson, context));


        Logger.log("HttpUtil", "-------------post end --------------------");

        return true;
    }

    public <T> boolean postPlain(Context context, String url, boolean signed, ModelCallback callback,
                                 final Class<T> modelClass, final boolean isJson, final boolean isModel) {
        Logger.log("HttpUtil", "-------------post--------------------");
        if (!isNetworkAvailable(context)) {
            return false;
        }
        Logger.log("HttpUtil", "url->" + url);
        int i = url.indexOf("?");
        String realUrl = url;
        String data = "";
        if (i > -1) {
            realUrl = url.substring(0, i);
            data = url.substring(i + 1, url.length());
        }
        // Same data handling as postEncrypted, except that signed data is only StringCodec-encoded
        // and no tm field is sent.
        if (!"".equals(data) && signed) {
            Logger.log("HttpUtil", "src data->" + data);
            String deviceInfo = CommonUtils.getDeviceInfo(context);
            data += "&" + deviceInfo;
            data = encrypt(data);
            Logger.log("HttpUtil", "encode data->" + data);
        }

        RequestParams params = new RequestParams();
        params.put("ver", "1.0");
        params.put("data", data);

        // signed tells PostFormResponseHandler whether to decode the reply's data field; isModel
        // tells it whether to parse the reply as a model rather than as a form string.
        httpClient.post(context, realUrl, params, new PostFormResponseHandler(this, signed,
                isModel, modelClass, callback, isJson, context));

        Logger.log("HttpUtil", "-------------post end --------------------");

        return true;
    }

    /**
     * Cancels every request on the shared client, whichever post method started it.
     */
    public void cancelAll() {
        httpClient.cancelAllRequests(true);
    }
}
