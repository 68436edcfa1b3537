/*
 * Resolves resources by name through Resources.getIdentifier against the context's package, with
 * one method per resource type. A name that does not exist gives 0, which callers pass straight on
 * to framework calls.
 */
package com.melnetec.plugin.utils;

import android.content.Context;

/**
 * Looks the plug-in's resources up by name in the host app's package, so the plug-in needs no R
 * of its own. An unknown name gives 0.
 */
public class ResourceUtils {

    /**
     * getIdentifier is a lookup by name and slower than a compiled R constant, so calling it
     * repeatedly in tight loops costs time.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Same lookup as getViewId; both resolve id resources.
     */
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String getString(Context context, String name) {
        // A missing name yields id 0, and getString(0) throws Resources.NotFoundException instead
        // of returning null.
        return context.getString(getStringId(context, name));
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getArrayId(Context context, String name) {
        return getIdentifier(context, name, "array");
    }
}
