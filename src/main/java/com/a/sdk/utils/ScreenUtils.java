/*
 * Returns the display width and height in pixels for the current orientation.
 */
package com.a.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels for the current orientation.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to Resources.getSystem(), so callers may pass null.
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }
}
