/*
 * Turns the reply to HttpUtil.postForm into a callback result. onSuccess may first unwrap an
 * encoded body from its "data" field, then either maps the body straight to clz or, for non-model
 * replies, parses a key=value&key=value body into a JSONObject, checks respCode and status, and
 * passes it on as JSON or a model. Rejections, HTTP failures, server errors and timeouts each
 * raise a confirm dialog whose Form listener gives the failure to the callback once the user
 * confirms.
 */
package com.melnetec.plugin.callback;

import android.content.Context;

import com.melnetec.plugin.http.AsyncResponseHandler;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.JsonUtil;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FormResponseHandler extends AsyncResponseHandler {

	/**
	 * When true the reply is read as a JSON object whose "data" string is run through
	 * HttpUtil.decode, the inverse of the encoding postForm applies to the request.
	 */
	private final boolean decrypt;
	private final boolean isModel;
	private final Class clz;
	private final ModelCallback callback;
	private final boolean returnJson;
	private final Context context;
	final HttpUtil outer;

	FormResponseHandler(HttpUtil outer, boolean decrypt, boolean isModel,
			Class clz, ModelCallback callback, boolean returnJson,
			Context context) {
		this.outer = outer;
		this.decrypt = decrypt;
		this.isModel = isModel;
		this.clz = clz;
		this.callback = callback;
		this.returnJson = returnJson;
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		Logger.debug("HttpUtil", "received data->" + responseString);
		try {
			if (this.decrypt) {
				JSONObject json = new JSONObject(responseString);
				responseString = json.getString("data");
				responseString = outer.decode(responseString);
				Logger.debug("HttpUtil", "decodedStr->" + responseString);
			}
		} catch (Exception e) {
			Logger.debug("HttpUtil", "decode failed");
		}
		try {
			if (!this.isModel) {
				// the response body is a key=value&key=value form
				JSONObject jsonObject = new JSONObject();
				String[] pairs = responseString.split("&");
				int count = pairs.length;
				// The loop leaves in one of two ways: a dialog and return when the reply is
				// rejected, or a break to the delivery code below when it is accepted.
				for (int j = 0;; j++) {
					if (j >= count) {
						String respCode = jsonObject.optString("respCode");
						String status = jsonObject.optString("status");
						// Both fields must be "0" or "00"; a missing field reads as an empty
						// string and counts as a rejection, so "respCode=00&respMsg=ok" with no
						// status shows the dialog.
						if (("0".equals(respCode) || "00".equals(respCode))
								&& ("0".equals(status) || "00".equals(status))) {
							break;
						}

						String diaMsg = jsonObject.optString("respMsg");
						CommonUtil.showConfirmDialog(context, diaMsg,
								new JsonFormErrorClickListener(this, respCode,
										jsonObject, callback));
						return;
					}

					String pair = pairs[j];
					// Only the first "=" splits, so "a=b=c" stores key "a" with value "b=c", and
					// "x=" stores an empty value.
					int separator = pair.indexOf("=");
					// A segment without "=" carries no value and is skipped.
					if (separator == -1) {
						continue;
					}
					// A repeated key replaces the earlier value, so "status=1&status=0" is read as
					// status "0".
					jsonObject.put(pair.substring(0, separator),
							pair.substring(separator + 1, pair.length()));
				}
				// Example: "respCode=00&status=0&respMsg=ok" becomes
				// {respCode:"00",status:"0",respMsg:"ok"}, which goes out as JSON or is serialized
				// again and mapped to clz.
				if (this.returnJson) {
					callback.onJson(jsonObject);
					return;
				}
				Object obj = JsonUtil.fromJson(jsonObject.toString(), this.clz);
				this.callback.onModel(obj);
				return;
			}
			// Model replies skip the code check entirely, so any business error has to be read
			// from the mapped object by the caller.
			Object obj = JsonUtil.fromJson(responseString, this.clz);
			this.callback.onModel(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Logger.debug("HttpUtil", "failed code->" + statusCode);
		Logger.debug("HttpUtil", "responseString->" + responseString);
		// The dialog always shows this fixed text, while the callback receives the HTTP status and
		// the raw body through FormErrorCodeClickListener.
		String diaMsg = "服务器繁忙，请稍后重试";
		CommonUtil.showConfirmDialog(context, diaMsg,
				new FormErrorCodeClickListener(this, statusCode,
						responseString, callback));
	}

	@Override
	public void onServerError(int statusCode, Header[] headers,
			Throwable throwable, JSONObject json) {
		Logger.debug("HttpUtil", "ERR_SERVER_ERROR failed code->" + statusCode);
		// Without a context no dialog can be shown, so the callback is not told of the error.
		if (context == null) {
			return;
		} else {
			String diaMsg = ResourceUtils.getString(context, "up_connect_error");
			CommonUtil.showConfirmDialog(context, diaMsg,
					new FormConnectErrorClickListener(this, context, callback));
			return;
		}
	}

	@Override
	public void onTimeout() {
		// Without a context no dialog can be shown, so the callback is not told of the timeout.
		if (context == null) {
			return;
		} else {
			String diaMsg = ResourceUtils.getString(context, "up_connect_timeout");
			CommonUtil.showConfirmDialog(context, diaMsg,
					new FormConnectTimeoutClickListener(this, context, callback));
			return;
		}
	}
}
