package com.a.sdk.utils;

import android.content.Context;
import android.util.Base64;

import com.a.sdk.SDKApplication;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The crypto agreed with the server: AES/ECB/PKCS5Padding keyed by the raw MD5 digest of the UTF-8
 * key string, ciphertext as Base64 without line breaks. Null in gives null out; failures give null.
 */
public class EnDeHelp {

    public static String aesEn(String plain, String tts) {
        return aes(Cipher.ENCRYPT_MODE, plain, tts);
    }

    public static String userRegiter(String pwd, String ts) {
        return aes(Cipher.ENCRYPT_MODE, pwd, ts);
    }

    public static String userLogin(String pwd, String authcode) {
        return aes(Cipher.ENCRYPT_MODE, pwd, authcode);
    }

    public static String findPassword(String newPass, String code) {
        return aes(Cipher.ENCRYPT_MODE, newPass, code);
    }

    /**
     * Decrypts the user payload of a LoginBean into the User JSON.
     */
    public static String userDe(String encUser, String secrect) {
        return aes(Cipher.DECRYPT_MODE, encUser, secrect);
    }

    /**
     * Local encoding of a stored password, keyed by the app's package name.
     */
    public static String dbPassEn(String pass) {
        return aes(Cipher.ENCRYPT_MODE, pass, localKey());
    }

    public static String dbPassDe(String pass) {
        return aes(Cipher.DECRYPT_MODE, pass, localKey());
    }

    public static String urlDe(String url) {
        if (url == null) return null;
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            Logs.e("urlDe", e);
            return null;
        }
    }

    public static String payUrlDe(String url) {
        return urlDe(url);
    }

    private static String localKey() {
        Context context = SDKApplication.getInstance().mApplication;
        return context != null ? context.getPackageName() : "com.a.sdk";
    }

    private static String aes(int mode, String text, String key) {
        if (text == null || key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(MD5.digest(key), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logs.e("EnDeHelp", e);
            return null;
        }
    }
}
