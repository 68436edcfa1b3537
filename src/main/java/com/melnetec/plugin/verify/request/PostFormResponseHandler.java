/*
 * Handles replies to HttpUtil.postPlain. When decrypt is set, onSuccess first takes the JSON
 * body's data field and decodes it with HttpUtil.decrypt. It then either parses the text straight
 * into modelClass (raw) or reads it as key=value pairs into a JSONObject, whose respCode and
 * status decide between a success callback and an error alert. onFailure, onServerError and
 * onTimeout each show an alert whose click listener ends by calling ModelCallback.onFailure, so
 * every failure reaches the caller only after the user dismisses a dialog.
 */
package com.melnetec.plugin.verify.request;

import android.content.Context;
import android.content.DialogInterface;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.http.AsyncResponseHandler;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.utils.JsonUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PostFormResponseHandler extends AsyncResponseHandler {
    /**
     * Taken from postPlain's signed flag; raw comes from its isModel flag.
     */
    private final boolean decrypt;
    private final boolean raw;
    private final Class modelClass;
    private final ModelCallback callback;
    /**
     * When true, a successful reply goes to onJson as the parsed JSONObject; otherwise it is
     * converted to modelClass and passed to onModel.
     */
    private final boolean returnJson;
    private final Context context;
    final HttpUtil outer;

    PostFormResponseHandler(HttpUtil httpUtil, boolean decrypt, boolean raw,
                            Class modelClass, ModelCallback callback, boolean returnJson, Context context) {
        outer = httpUtil;
        this.decrypt = decrypt;
        this.raw = raw;
        this.modelClass = modelClass;
        this.callback = callback;
        this.returnJson = returnJson;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.log("HttpUtil", "received data->" + responseString);

        String decodedStr = responseString;

        // A failure here is only logged and parsing goes on. decodedStr then still holds the raw
        // body, or the undecoded data field if only the decoding step threw.
        try {
            if (decrypt) {
                JSONObject json = new JSONObject(responseString);
                decodedStr = json.getString("data");
                decodedStr = outer.decrypt(decodedStr);
                Logger.log("HttpUtil", "decodedStr->" + decodedStr);
            }
        } catch (Exception e) {
            Logger.log("HttpUtil", "decode failed");
        }

        try {
            if (!raw) {
                // the body is a key=value&key=value form string
                JSONObject json = new JSONObject();
                // For example, "respCode=00&status=0&respMsg=ok" yields {respCode:"00",
                // status:"0", respMsg:"ok"}. A pair such as "a=x=y" splits at the first "=",
                // giving a="x=y".
                String[] params = decodedStr.split("&");
                for (int i = 0; i < params.length; i++) {
                    String s = params[i];
                    int p = s.indexOf("=");
                    // A parameter without "=" carries no value and is skipped.
                    if (p == -1) {
                        continue;
                    }
                    String key = s.substring(0, p);
                    String value = s.substring(p + 1, s.length());
                    // A repeated key is overwritten, so its last occurrence wins; values are
                    // stored exactly as they appear in the text.
                    json.put(key, value);
                }

                String respCode = json.optString("respCode");
                String status = json.optString("status");
                // Both fields must be "0" or "00". A missing field reads as "" and so takes the
                // error branch.
                if (("0".equals(respCode) || "00".equals(respCode)) && ("0".equals(status) || "00".equals(status))) {
                    if (returnJson) {
                        callback.onJson(json);
                    } else {
                        // The model is built from the JSONObject's text, so every field it gets is
                        // a string taken from the form.
                        Object model = JsonUtil.fromJson(json.toString(), modelClass);
                        callback.onModel(model);
                    }
                } else {
                    String msg = json.optString("respMsg");
                    DialogInterface.OnClickListener listener = new FormJsonErrorDialogListener(this, respCode, json, callback);
                    CommonUtils.showAlertDialog(context, msg, listener);
                }
            } else {
                // In raw mode the decoded text must itself be JSON for modelClass, and no respCode
                // or status test is applied.
                Object model = JsonUtil.fromJson(decodedStr, modelClass);
                callback.onModel(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("HttpUtil", "failed code->" + statusCode);
        Logger.log("HttpUtil", "responseString->" + responseString);

        // The alert shows a fixed server-busy text, while the listener carries the HTTP status and
        // raw body on to the caller.
        DialogInterface.OnClickListener listener = new FormModelErrorDialogListener(this, statusCode,
                responseString, callback);
        CommonUtils.showAlertDialog(context, "服务器繁忙，请稍后重试", listener);
    }

    @Override
    public void onServerError(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.log("HttpUtil", "ERR_SERVER_ERROR failed code->" + statusCode);
        // With a null context no alert appears, so the callback is not reached on this path.
        if (context != null) {
            String message = ResourceUtils.getString(context, "rz_connect_error");
            DialogInterface.OnClickListener listener = new FormConnectErrorDialogListener(this, context, callback);
            CommonUtils.showAlertDialog(context, message, listener);
        }
    }

    @Override
    public void onTimeout() {
        if (context != null) {
            String message = ResourceUtils.getString(context, "rz_connect_timeout");
            // Timeouts report through FormTimeoutDialogListener with code -100, unlike the -200 of
            // onServerError.
            DialogInterface.OnClickListener listener = new FormTimeoutDialogListener(this, context, callback);
            CommonUtils.showAlertDialog(context, message, listener);
        }
    }
}
