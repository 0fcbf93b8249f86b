package com.a.sdk.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import com.a.sdk.SDKApplication;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.MD5;

import java.security.MessageDigest;

/**
 * Device and app facts sent with every request. Read once from the application context on first
 * use (OkHttp threads call this for every request); every value is a non-null String.
 */
public class GameBaseInfoManager {
    private static GameBaseInfoManager mGameBaseInfoManager;
    private boolean loaded;
    private String signatureMD5 = "";
    private String simulator = "0";
    private String versionCode = "";
    private String versionName = "";
    private String pixels = "";

    private GameBaseInfoManager() {
    }

    public static synchronized GameBaseInfoManager getInstance() {
        if (mGameBaseInfoManager == null) {
            mGameBaseInfoManager = new GameBaseInfoManager();
        }
        return mGameBaseInfoManager;
    }

    /**
     * Does nothing while the application context is not set yet; the next call tries again.
     */
    private synchronized void load() {
        if (loaded) return;
        Context context = SDKApplication.getInstance().mApplication;
        if (context == null) return;
        simulator = isEmulatorBuild() ? "1" : "0";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        pixels = dm.widthPixels + "*" + dm.heightPixels;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            versionCode = String.valueOf(info.versionCode);
            versionName = info.versionName == null ? "" : info.versionName;
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                signatureMD5 = MD5.hex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
            }
        } catch (Exception e) {
            Logs.e("GameBaseInfoManager", e.getMessage());
        }
        loaded = true;
    }

    private static boolean isEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /**
     * MD5 of the APK signing certificate, or "" when it cannot be read.
     */
    public String getSignatureMD5() {
        load();
        return signatureMD5;
    }

    /**
     * "1" on an emulator, otherwise "0".
     */
    public String isSimulator() {
        load();
        return simulator;
    }

    public String getPackageVersionCode() {
        load();
        return versionCode;
    }

    public String getPackageVersionName() {
        load();
        return versionName;
    }

    /**
     * Screen size in pixels as "width*height", for example "1080*2340".
     */
    public String getPixels() {
        load();
        return pixels;
    }
}
