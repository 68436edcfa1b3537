/*
 * Produces request signatures through the native check function from the p2p library. Parameters
 * come from a map or are parsed out of a URL, and are turned into name/value pairs passed to
 * check. getSignUrl appends the result to URLs that start with a configured server address.
 */
package com.galrono.firstp2p.network;

import android.content.Context;

import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.LogUtil;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.util.UrlParamParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class SignUtil {

	static {
		// Runs when the class is first used. If the library cannot be loaded, class initialisation
		// fails with an error.
		System.loadLibrary("p2p");
	}

	public static int version = 1;

	private native static String check(Context ctx,
			ArrayList<BasicNameValuePair> dataList);

	public static String getSignature(Context ctx,String webViewUrl) {
		String result = "";
		try {
			// The URL's query parameters become the map to sign, and each one is logged first.
			HashMap<String, String> paraList =UrlParamParser.parseParams(webViewUrl);
			for (String key : paraList.keySet()) {
				LogUtil.logWarning("key:" + key+",Value:"+paraList.get(key)+";");
			} 
			
			result  = getSignature(ctx, paraList); 
			
			LogUtil.logWarning("------------webviewurl getSignature:" + result);

		} catch (Exception e) {
			// On any exception, in parsing or in signing, the method returns the empty string.
			e.printStackTrace();
		}
		
		
		return result;
	}

	public static String getSignature(Context ctx, HashMap<String, String> paramMap) {
		String result = "";
		ArrayList<BasicNameValuePair> dataList = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			// Null values are signed as empty strings, and the pairs follow the map's iteration
			// order.
			String value = entry.getValue();
			if(null == value){
				value = "";
			}
			dataList.add(new BasicNameValuePair(entry.getKey(), value));
		}
		result = check(ctx, dataList);
		LogUtil.logWarning("----------jni signture is ------------>" + result);
		return result;
	}
	
	public static String getSignUrl(Context context, String webviewUrl) {
		String result = "";

		// Only URLs that start with a configured server address are signed. Others come back
		// unchanged.
		if (!isOurUrl(webviewUrl))
			return webviewUrl;

		// Adds ? when the URL has none, and & otherwise: host/a gives host/a?signature=..., and
		// host/a?x=1 gives host/a?x=1&signature=.... The signature covers only the parameters
		// already in the URL.
		result = webviewUrl
				+ (webviewUrl.indexOf("?") == -1 ? "?" : "&")
				+ "signature="	+ SignUtil.getSignature(context, webviewUrl);
		
		if (StringUtil.isEmpty(result)) {
			result = "";
		}  
		
		LogUtil.logWarning("---webviewUrl is ---" + result);

		return result;
	}
	
	public static boolean isOurUrl(String url) {
		// Prefix match against either configured server address; a null url throws
		// NullPointerException.
		return url.startsWith(AppConfig.getServerUrl()) || url.startsWith(AppConfig.httpServerUrl);
	}
	
	
}
