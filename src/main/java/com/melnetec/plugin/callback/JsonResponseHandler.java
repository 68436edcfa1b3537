/*
 * Turns the reply to HttpUtil.postEncrypted into a callback result. onSuccess decrypts the body
 * with the request's seed when asked, then maps it to clz directly or parses it as JSON and
 * accepts it only when status is "0" or "00", handing it on as JSON or a model; otherwise the
 * server's respMsg is shown in a dialog. Failures, server errors and timeouts raise confirm
 * dialogs whose listeners report to the callback after the user confirms, and the time of each
 * stage is logged.
 */
package com.melnetec.plugin.callback;

import android.content.Context;

import com.melnetec.plugin.http.AsyncResponseHandler;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.JsonUtil;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;

import com.google.gson.JsonSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseHandler extends AsyncResponseHandler {

	/**
	 * Time the request was handed to the client; used only for the elapsed-time log.
	 */
	private final long requestTime;
	private final boolean decrypt;
	/**
	 * The seed from buildSignedParams, needed to recreate the decryption key.
	 */
	private final String key;
	private final boolean isModel;
	private final Class clz;
	private final ModelCallback callback;
	private final boolean returnJson;
	private final Context context;
	final HttpUtil outer;

	JsonResponseHandler(HttpUtil outer, long requestTime, boolean decrypt,
			String key, boolean isModel, Class clz, ModelCallback callback,
			boolean returnJson, Context context) {
		this.outer = outer;
		this.requestTime = requestTime;
		this.decrypt = decrypt;
		this.key = key;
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
		long time2 = System.currentTimeMillis();
		Logger.debug("post elapse", "post success time is: "
				+ (time2 - this.requestTime));
		try {
			if (this.decrypt) {
				responseString = outer.decrypt(this.key, responseString);
				Logger.debug("HttpUtil", "decodedStr->" + responseString);
			}
		} catch (Exception e) {
			Logger.debug("HttpUtil", "decode failed");
		}
		long time3 = System.currentTimeMillis();
		Logger.debug("post elapse", "decode time is: " + (time3 - time2));
		try {
			// Model replies go straight to clz without a status check.
			if (this.isModel) {
				Object obj = JsonUtil.fromJson(responseString, this.clz);
				this.callback.onModel(obj);
				return;
			}
			JSONObject jsonObject = new JSONObject(responseString);
			String respCode = jsonObject.optString("respCode");
			String status = jsonObject.optString("status");
			// Only status decides here; respCode is read just to pass to the failure listener.
			// Example: {"status":"00"} is accepted, while {"status":"1","respMsg":"x"} shows "x".
			if ("0".equals(status) || "00".equals(status)) {
				if (this.returnJson) {
					this.callback.onJson(jsonObject);
				} else {
					Object obj = JsonUtil.fromJson(responseString, this.clz);
					this.callback.onModel(obj);
				}
			} else {
				String diaMsg = jsonObject.optString("respMsg");
				CommonUtil.showConfirmDialog(context, diaMsg,
						new ServerMessageClickListener(this, respCode, jsonObject,
								callback));
			}
		} catch (JSONException | JsonSyntaxException e) {
			// A body that is not JSON (or did not decrypt) fails with the busy message, so the caller
			// hears of it.
			e.printStackTrace();
			onFailure(statusCode, headers, "", e);
		}
		long time4 = System.currentTimeMillis();
		Logger.debug("post elapse", "create json time is: " + (time4 - time3));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Logger.debug("HttpUtil", "failed code->" + statusCode);
		Logger.debug("HttpUtil", "responseString->" + responseString);
		// An empty or missing body falls back to the up_service_busy text; otherwise the body
		// itself is shown and also becomes the failure message.
		String diaMsg = responseString;
		if (CommonUtil.isEmptyString(responseString)) {
			diaMsg = ResourceUtils.getString(context, "up_service_busy");
		}
		CommonUtil.showConfirmDialog(context, diaMsg,
				new ErrorCodeClickListener(this, statusCode, diaMsg, callback));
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
					new ConnectErrorClickListener(this, context, callback));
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
					new ConnectTimeoutClickListener(this, context, callback));
			return;
		}
	}
}
