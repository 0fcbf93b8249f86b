package com.a.sdk.manager;

import android.os.Bundle;

import com.a.sdk.SDK;
import com.a.sdk.utils.Logs;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Optional Firebase Analytics. Without the library, or before init, logEvent does nothing.
 */
public class FirebaseManager {
    private static FirebaseManager mFirebaseManager;
    private volatile FirebaseAnalytics mFirebaseAnalytics;

    private FirebaseManager() {
    }

    public static synchronized FirebaseManager getFirebaseManager() {
        if (mFirebaseManager == null) {
            mFirebaseManager = new FirebaseManager();
        }
        return mFirebaseManager;
    }

    /**
     * Uses the SDK activity, which SDK.init sets just before calling this.
     */
    public void init() {
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(SDK.getInstance().getActivity().getApplicationContext());
        } catch (Exception e) {
            Logs.e("No Firebase", e.getMessage());
        }
    }

    /**
     * Called on IO threads from the login and registration requests.
     */
    public void logEvent(String name, Bundle params) {
        FirebaseAnalytics firebaseAnalytics = mFirebaseAnalytics;
        if (firebaseAnalytics == null) return;
        Logs.i("FirebaseManager logEvent", name);
        firebaseAnalytics.logEvent(name, params);
    }
}
