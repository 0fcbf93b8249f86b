/*
 * Wraps SharedPreferences behind one cached SPUtils per file name. An instance holds only the
 * name. Each call looks up the preferences again on the application context, or on the SDK
 * activity if the application is not set yet. Writes use apply, so later reads see them at once
 * while the disk write happens in the background.
 */
package com.a.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.sdk.SDK;
import com.a.sdk.SDKApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences of one file, one cached instance per file name, on the application context.
 */
public class SPUtils {
    /**
     * Only touched inside the synchronized getInstance; asking for the same name twice returns the
     * same wrapper.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance() {
        return getInstance("jjsdk_sp");
    }

    /**
     * Synchronized, so two threads asking for a new name at once cannot both create and insert a
     * wrapper.
     */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new SPUtils(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    private SharedPreferences sp() {
        Context context = SDKApplication.getInstance().mApplication;
        if (context == null) context = SDK.getInstance().getActivity();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return sp().getString(key, "");
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
