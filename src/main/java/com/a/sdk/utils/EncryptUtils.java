package com.a.sdk.utils;

public class EncryptUtils {
    /**
     * Same digest and format as MD5.getMD5.
     */
    public static String getMD5(String s) {
        return MD5.getMD5(s);
    }
}
