/*
 * Parses JSON text into a model class through one shared Gson instance; malformed text throws
 * Gson's JsonSyntaxException.
 */
package com.melnetec.plugin.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clz) {
        return GSON.fromJson(json, clz);
    }
}
