package com.a.sdk.utils;

public class ClassUtils {
    /**
     * True when the class can be loaded, so an optional library is present.
     */
    public static boolean isFindClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
