/*
 * Handles replies to HttpUtil.postEncrypted. When encrypted is set, onSuccess decrypts the body
 * with the request's seed. It then either parses the body straight into modelClass or reads it as
 * JSON whose status picks between a success callback and an error alert, and a parse failure is
 * routed through onFailure. Each failure path shows an alert whose listener calls
 * ModelCallback.onFailure once dismissed. Timing logs measure round trip, decoding and parsing
 * from the startTime HttpUtil passed in.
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

import com.google.gson.JsonSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PostResponseHandler extends AsyncResponseHandler {
    /**
     * The moment HttpUtil finished preparing the request; the round-trip log is measured from it.
     */
    private final long startTime;
    private final boolean encrypted;
    /**
     * The request's random seed, not the derived key; decryptWithKey turns it back into the key.
     */
    private final String key;
    /**
     * From postEncrypted's isModel; when set, the body is parsed into modelClass with no status
     * test.
     */
    private final boolean modelExpected;
    private final Class modelClass;
    private final ModelCallback callback;
    private final boolean returnJson;
    private final Context context;
    final HttpUtil outer;

    PostResponseHandler(HttpUtil httpUtil, long startTime, boolean encrypted, String key,
                        boolean modelExpected, Class modelClass, ModelCallback callback,
                        boolean returnJson, Context context) {
        outer = httpUtil;
        this.startTime = startTime;
        this.encrypted = encrypted;
        this.key = key;
        this.modelExpected = modelExpected;
        this.modelClass = modelClass;
        this.callback = callback;
        this.returnJson = returnJson;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.log("HttpUtil", "received data->" + responseString);
        long receivedTime = System.currentTimeMillis();
        Logger.log("post elapse", "post success time is: " + (receivedTime - startTime));
        String decodedStr = responseString;
        try {
            if (encrypted) {
                // A failed decryption is only logged, leaving decodedStr as the raw body for the
                // parsing below to handle.
                decodedStr = outer.decryptWithKey(key, responseString);
                Logger.log("HttpUtil", "decodedStr->" + decodedStr);
            }
        } catch (Exception e) {
            Logger.log("HttpUtil", "decode failed");
        }
        long decodedTime = System.currentTimeMillis();
        Logger.log("post elapse", "decode time is: " + (decodedTime - receivedTime));
        try {
            if (modelExpected) {
                Object model = JsonUtil.fromJson(decodedStr, modelClass);
                callback.onModel(model);
                // Returning here also skips the parse-time log at the end of the method.
                return;
            } else {
                JSONObject json = new JSONObject(decodedStr);
                String respCode = json.optString("respCode");
                String status = json.optString("status");
                // Success depends on status alone; respCode is only carried into the error dialog,
                // so {"status":"00","respCode":"99"} still counts as success.
                if ("0".equals(status) || "00".equals(status)) {
                    if (returnJson) {
                        callback.onJson(json);
                    } else {
                        // The model is parsed from the decrypted text itself, so nested values
                        // keep their JSON types.
                        Object model = JsonUtil.fromJson(decodedStr, modelClass);
                        callback.onModel(model);
                    }
                } else {
                    String msg = json.optString("respMsg");
                    DialogInterface.OnClickListener listener = new JsonErrorDialogListener(this, respCode, json, callback);
                    CommonUtils.showAlertDialog(context, msg, listener);
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            // A body that is not JSON (or did not decrypt) fails with the busy message, so the caller
            // hears of it.
            e.printStackTrace();
            // The reported code is the status this reply arrived with, and the empty body makes
            // onFailure fall back to rz_service_busy.
            onFailure(statusCode, headers, "", e);
        }
        long parsedTime = System.currentTimeMillis();
        Logger.log("post elapse", "create json time is: " + (parsedTime - decodedTime));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("HttpUtil", "failed code->" + statusCode);
        Logger.log("HttpUtil", "responseString->" + responseString);

        // An empty body is replaced, so the dialog and the callback show the busy text instead of
        // a blank message.
        if (CommonUtils.isEmpty(responseString)) {
            responseString = ResourceUtils.getString(context, "rz_service_busy");
        }

        DialogInterface.OnClickListener listener = new ModelErrorDialogListener(this, statusCode,
                responseString, callback);

        // Unlike PostFormResponseHandler, the body text itself is shown as the alert message.
        CommonUtils.showAlertDialog(context, responseString, listener);
    }

    @Override
    public void onServerError(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.log("HttpUtil", "ERR_SERVER_ERROR failed code->" + statusCode);
        // With a null context no dialog appears, so the callback is not reached on this path.
        if (context != null) {
            String message = ResourceUtils.getString(context, "rz_connect_error");
            DialogInterface.OnClickListener listener = new ConnectErrorDialogListener(this, context, callback);
            CommonUtils.showAlertDialog(context, message, listener);
        }
    }

    @Override
    public void onTimeout() {
        if (context != null) {
            String message = ResourceUtils.getString(context, "rz_connect_timeout");
            // Timeouts report -100 through TimeoutDialogListener, while server errors report -200
            // through ConnectErrorDialogListener.
            DialogInterface.OnClickListener listener = new TimeoutDialogListener(this, context, callback);
            CommonUtils.showAlertDialog(context, message, listener);
        }
    }
}
