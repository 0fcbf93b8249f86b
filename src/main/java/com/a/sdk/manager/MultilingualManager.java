/*
 * Loads a JSON asset that maps integer keys to lists of strings, then answers each lookup with the
 * string at the position given by the SDK's current language setting. The asset is parsed once,
 * when the lazily created singleton is first built.
 */
package com.a.sdk.manager;

import a.a.sdk.com.google.gson.reflect.TypeToken;

import com.a.sdk.SDK;
import com.a.sdk.SDKApplication;
import com.a.sdk.config.SDKParams;
import com.a.sdk.utils.GsonUtils;
import com.a.sdk.utils.SDKFileUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * json文件形式数据
 */
public class MultilingualManager {
    private static MultilingualManager mMultilingualManager;
    private Map<Integer, List<String>> jsonMap;

    private MultilingualManager() {
        // Runs from the private constructor only, so the asset is read once per singleton. Calling
        // init again reloads and replaces jsonMap.
        init();
    }

    public static MultilingualManager getMultilingualManager() {
        if (mMultilingualManager == null) {
            mMultilingualManager = new MultilingualManager();
        }
        return mMultilingualManager;
    }
    public String getCharacters(int key) {
        String value = "";
        try {
            List<String> strings = jsonMap.get(key);
            // The language value is used as a list index. An unknown key (null list) or an index
            // past the list's end throws, the exception is caught, and "" is returned.
            value = strings.get(SDKParams.getInstance(SDK.getInstance().getActivity()).getSdkLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void init() {
        String json = SDKFileUtils.getAssetPropStr(SDKApplication.getInstance().mApplication, "multilingual.json");
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Integer keys and
        // String lists rather than untyped maps.
        Type type = new TypeToken<Map<Integer, List<String>>>(){}.getType();
        jsonMap = GsonUtils.gson.fromJson(json, type);
    }

}
