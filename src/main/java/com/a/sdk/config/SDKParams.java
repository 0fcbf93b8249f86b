/*
 * Lazily created singleton that loads SDK settings from an asset named after the app's package and
 * reads it into a map of string keys and values with Gson. At load it copies APP_ID into
 * OLD_APP_ID, so the first id survives later setAppid calls. Getters read fixed keys, and some of
 * them parse the value to int or boolean.
 */
package com.a.sdk.config;

import a.a.sdk.com.google.gson.reflect.TypeToken;

import android.content.Context;

import com.a.sdk.SDKApplication;
import com.a.sdk.utils.GsonUtils;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.SDKFileUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class SDKParams {

    /**
     * Created on the first getInstance call, using SDKApplication's mApplication as the context.
     */
    private static SDKParams sdkConfig;

    private Map<String, String> mSdkPar;


    public static SDKParams getInstance() {
        if (sdkConfig == null) {
            sdkConfig = new SDKParams(SDKApplication.getInstance().mApplication);
        }
        return sdkConfig;
    }

    /**
     * The context argument is ignored; the instance always comes from the no-argument getInstance.
     */
    public static SDKParams getInstance(Context context) {
        return getInstance();
    }

    private SDKParams(Context context) {
        // For package "com.example.game" the asset read is "com.example.game.jjy.properties".
        String assetPropStr = SDKFileUtils.getAssetPropStr(context, String.format("%s.jjy.properties", context.getPackageName()));

        Logs.i("*********");


        Type type = new TypeToken<Map<String, String>>() {
        }.getType(); //泛型的Type
        // The asset text is parsed as a JSON object of string pairs, despite the .properties name.
        mSdkPar = GsonUtils.gson.fromJson(assetPropStr, type);
        //以前的APP_ID不能改变 只能全局替换
        mSdkPar.put("OLD_APP_ID", mSdkPar.get("APP_ID"));


    }

    /**
     * Overwrites APP_ID only; getOldAppId still returns the id loaded from the asset.
     */
    public void setAppid(String appid) {
        mSdkPar.put("APP_ID", appid);
    }

    public void setChannelId(String channelId) {
        mSdkPar.put("CHANNEL_ID", channelId);
    }

    public String getOldAppId() {
        return mSdkPar.get("OLD_APP_ID");
    }

    public String getAppId() {
        return mSdkPar.get("APP_ID");
    }

    public String getChannelId() {
        return mSdkPar.get("CHANNEL_ID");
    }

    /**
     * Returns the live map, so a caller's changes affect every getter here.
     */
    public Map<String, String> getSDKParams() {
        return mSdkPar;
    }

    /**
     * Integer.parseInt throws NumberFormatException when the key is missing or not a whole number;
     * getPackageType and getOrientation behave the same.
     */
    public int getSdkLanguage() {
        return Integer.parseInt(mSdkPar.get("SDK_LANGUAGE"));
    }

    public int getPackageType() {
        return Integer.parseInt(mSdkPar.get("PACKAGE_TYPE"));
    }

    public int getOrientation() {
        return Integer.parseInt(mSdkPar.get("ORIENTATION"));
    }

    public String getServerUrl() {
        return mSdkPar.get("SERVER_URL");
    }


    public String getAfDevKey() {
        return mSdkPar.get("AF_DEV_KEY");
    }


    public String getGoogleRequestIdToken() {
        return mSdkPar.get("GOOGLE_REQUEST_ID_TOKEN");
    }

    public String getFacebookClientToken() {
        return mSdkPar.get("FACEBOOK_CLIENT_TOKEN");
    }

    public String getFacebookApplicationId() {
        return mSdkPar.get("FACEBOOK_APPLICATION_ID");
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; a missing key or "1"
     * gives false.
     */
    public boolean getMetaSDK_EVENTS() {

        boolean is = false;
        try {
            is = Boolean.parseBoolean(mSdkPar.get("METASDK_EVENTS"));
        } catch (Exception e) {
        }

        return is;
    }

}
