/*
 * Computes MD5 digests of strings as UTF-8, either as raw bytes or as lower-case hex; EnDeHelp
 * uses the package-visible raw 16-byte form as its AES key.
 */
package com.a.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * 32-character lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String s) {
        return hex(digest(s));
    }

    /**
     * Lower-case, zero-padded hex of the bytes.
     */
    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes negative bytes print as two digits, so -1 gives ff, not
            // ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] digest(String s) {
        try {
            // A null string is hashed like an empty one instead of throwing.
            return MessageDigest.getInstance("MD5").digest(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
