// Stand-in for the JJYX merge layer's com.jjyou.elvatix.SDKParams: the game's application meta-data.
package com.jjyou.elvatix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDKParams {
    private final Bundle metaData;

    SDKParams(Context context) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            metaData = data != null ? data : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The application meta-data value of key as text, or null when absent. */
    public String getString(String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
