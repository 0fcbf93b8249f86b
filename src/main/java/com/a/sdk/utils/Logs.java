package com.a.sdk.utils;

import android.util.Log;

import com.a.sdk.config.Constant;

/**
 * Log helper: the parts are joined with spaces (null prints "null"). Info lines follow
 * Constant.DEBUG; long messages are split for logcat.
 */
public class Logs {
    private static final String TAG = "JJSDK";
    private static final int MAX = 4000;

    public static void i(Object... msg) {
        if (Constant.DEBUG) print(Log.INFO, msg);
    }

    public static void e(Object... msg) {
        print(Log.ERROR, msg);
    }

    private static void print(int priority, Object... msg) {
        StringBuilder sb = new StringBuilder();
        if (msg == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < msg.length; i++) {
                if (i > 0) sb.append(' ');
                sb.append(msg[i]);
            }
        }
        for (int start = 0; start < sb.length() || start == 0; start += MAX) {
            Log.println(priority, TAG, sb.substring(start, Math.min(sb.length(), start + MAX)));
        }
    }
}
