/*
 * Reads one typed value from the application's manifest meta-data bundle, giving null for any
 * lookup failure.
 */
package com.a.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AndroidManifestUtil {
    /**
     * Application meta-data value of the given type, or null when missing or of another type.
     */
    public static <T> T getApplicationMetaData(Context context, String key, Class<T> type) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all, so a missing
            // bundle reads like a missing key.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // The isInstance check turns a type mismatch into null instead of a
            // ClassCastException; for example, a value stored as Integer but requested as
            // String.class gives null.
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            Logs.e("getApplicationMetaData", key, e);
            return null;
        }
    }
}
