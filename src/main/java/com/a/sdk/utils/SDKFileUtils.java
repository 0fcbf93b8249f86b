package com.a.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SDKFileUtils {
    /**
     * The whole asset as UTF-8 text, or null when the context is null or the asset cannot be read.
     */
    public static String getAssetPropStr(Context context, String assetName) {
        if (context == null) return null;
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logs.e("getAssetPropStr", assetName, e);
            return null;
        }
    }
}
