// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: the data that would go with crash
// reports is written to the log (tag "CrashReport").
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void putUserData(Context context, String key, String value) {
        Log.i("CrashReport", "user data " + key + "=" + value);
    }

    public static void setUserId(String userId) {
        Log.i("CrashReport", "user id " + userId);
    }
}
