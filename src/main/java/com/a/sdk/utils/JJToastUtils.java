/*
 * Shows short toasts from any thread by posting to the main looper. The one-argument form uses the
 * SDK activity and falls back to the application context.
 */
package com.a.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.sdk.SDK;
import com.a.sdk.SDKApplication;

/**
 * Short toasts, safe from any thread. Empty messages are only logged.
 */
public class JJToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        Context context = SDK.getInstance().getActivity();
        show(context != null ? context : SDKApplication.getInstance().mApplication, msg);
    }

    public static void show(final Context context, final String msg) {
        Logs.i("toast", msg);
        // Logging comes first, so a message dropped for a null context or empty text still leaves
        // a log line.
        if (context == null || TextUtils.isEmpty(msg)) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The toast itself uses the application context; the passed context only has to be
                // non-null.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
