/*
 * Extracts the data field of an errno-0 response and maps it with fastjson to a list or an object
 * of the requested class.
 */
package com.galrono.firstp2p.network;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    public static Object parseData(JSONObject json, Class<?> clazz) throws JSONException {
        Object result = null;
        // getString throws JSONException when data is missing, and RequestExecutor turns that into
        // a parse error.
        String dataString = json.getString("data");
        // Empty payloads return null: data [] gives null rather than an empty list, so callbacks
        // must handle null.
        if ("null".equals(dataString) || "[]".equals(dataString) || "{}".equals(dataString)) {
            return null;
        }
        if (dataString != null && dataString.length() > 0) {
            if (dataString.startsWith("[")) {
                result = JSON.parseArray(dataString, clazz);
            } else if (dataString.startsWith("{")) {
                result = JSON.parseObject(dataString, clazz);
            } else {
                // Any other text, such as a number or a plain string, is returned unparsed as a
                // String.
                result = dataString;
            }
        } else {
            throw new JSONException("format error");
        }
        return result;
    }
}
