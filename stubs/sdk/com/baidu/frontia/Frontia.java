/*
 * Stand-in for the closed Baidu Frontia SDK's entry (com.baidu.frontia.Frontia): only the members the app calls.
 * init keeps the app's API key; getPush hands out the push service stand-in (FrontiaPush) for that key.
 */
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaPush;

public class Frontia {

    private static FrontiaPush push;

    public static void init(Context context, String apiKey) {
        push = new FrontiaPush(context.getApplicationContext(), apiKey);
    }

    public static FrontiaPush getPush() {
        return push;
    }
}
