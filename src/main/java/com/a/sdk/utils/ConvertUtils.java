package com.a.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class ConvertUtils {
    /**
     * The context may be null (dialog field initialisers run before the SDK has an activity); the
     * system metrics are used then.
     */
    public static int dp2px(Context context, int dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
