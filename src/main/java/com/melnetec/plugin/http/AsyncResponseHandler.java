/*
 * Sorts loopj's byte-level failure callback into three paths: a timeout, a server error with its
 * body parsed as JSON when possible, and every other failure. Those others are forwarded as text
 * to the string onFailure overload that subclasses implement.
 */
package com.melnetec.plugin.http;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import java.net.SocketTimeoutException;

/**
 * A text response handler that tells a server error (status 500 and up) and a timeout apart from
 * the other failures.
 */
public abstract class AsyncResponseHandler extends TextHttpResponseHandler {

    public abstract void onServerError(int statusCode, Header[] headers, Throwable throwable, JSONObject json);

    public abstract void onTimeout();

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        // Timeouts are tested first, so they win whatever the status code, e.g. a failed connect
        // reported with status 0.
        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
            onTimeout();
        } else if (statusCode >= 500) {
            String body = getResponseString(responseBytes, getCharset());
            JSONObject json = null;
            // A missing or non-JSON body, e.g. an HTML error page behind status 502, gives json
            // null rather than an exception.
            try {
                json = body == null ? null : new JSONObject(body);
            } catch (Exception e) {
                json = null;
            }
            onServerError(statusCode, headers, throwable, json);
        } else {
            // A status below 500 without a timeout, e.g. 404, goes to the text overload with the
            // decoded body.
            onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
        }
    }
}
