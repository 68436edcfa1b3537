/*
 * Encodes text as Base64 of its UTF-8 bytes and decodes it back, e.g. "ab" encodes to "YWI=".
 */
package com.melnetec.plugin.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The codec of the form posts: Base64 of the UTF-8 text.
 */
public class StringCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        // NO_WRAP gives one line with no trailing newline; decode accepts either form.
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), UTF8);
    }
}
