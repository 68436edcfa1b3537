/*
 * Thin wrappers over Toast.makeText that default to the short duration. They return the toast
 * without showing it, so callers still have to call show.
 */
package com.melnetec.plugin.views;

import android.content.Context;
import android.widget.Toast;

/**
 * The plug-in's short notices.
 */
public class UcfToast {

    public static Toast makeText(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
