/*
 * Works out whether the display has a notch and which insets the UI must avoid, for an activity
 * that draws into the cutout area. onCreate asks for short-edge cutout layout on Android 9+, and
 * onAttachedToWindow reads that mode back and stores the cutout safe insets as a string. GetLiuHai
 * runs detection on its first call: a vendor probe chosen by manufacturer sets _iLiuHai at once,
 * and on Android 9+ a check posted to the decor view may overwrite it later from the real cutout.
 * IsFullScreen, GetSafeInsets and GetLiuHai return the stored fields.
 */
package com.unity3d.player.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.MainAct;

import java.lang.reflect.Method;
import java.util.List;

public class LiuHai_Act extends PhotoAct {

    public int _iLiuHai = -1;//刘海高度，0表示没有，正数表示高度，负数表示未检测完

    /**
     * From Android 9 the window may lay out under a cutout on the short screen edges; a failure
     * here is only logged and the default mode stays.
     */
    @TargetApi(Build.VERSION_CODES.P)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } catch (Throwable t) {
            Log.e("", "U3d.Java.LiuHai_Act:" + t.getMessage());
        }
    }

    //获取刘海
    public int GetLiuHai() {
        // Setting 0 before probing means later calls return the cached value without probing
        // again.
        if (_iLiuHai < 0) {
            _iLiuHai = 0;
            StartScreenAdapation(MainAct.SdkAct);
        }
        return _iLiuHai;
    }
    public void StartScreenAdapation(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // The cutout check is posted and runs later, so when called from GetLiuHai _iLiuHai is
            // still 0 here and the vendor probe below runs as well.
            GoogleAdaptation();
            if(_iLiuHai > 0){
                return ;
            }
        }
        //2.按厂商适配
        String mManufacturer = Build.MANUFACTURER.toUpperCase();
        // Matching is by substring on the upper-cased manufacturer name, in this order; the first
        // match wins.
        if(mManufacturer.contains("HUAWEI")){
            huaWeiScreenAdaptation(context);
        } else if (mManufacturer.contains("XIAOMI")){
            xiaomiScreenAdaptation(context);
        } else if (mManufacturer.contains("OPPO")){
            oppoScreenAdaptation(context);
        } else if (mManufacturer.contains("VIVO")){
            vivoScreenAdaptation(context);
        } else if (mManufacturer.contains("SAMSUNG")){
            SamsungScreenAdaptation(context);
        } else { // 其他去GoogleAdaptation
            GoogleAdaptation();
        }
    }

    /**
     * 华为刘海适配
     * @param context
     */
    private void huaWeiScreenAdaptation(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // On devices without this class the exception is logged and the result stays 0.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the class passed as receiver is
            // ignored; a Boolean true prints as "true" and matches after upper-casing.
            Object obj = get.invoke(HwNotchSizeUtil);
            if (obj != null) {
                ret = obj.toString().toUpperCase().equals("TRUE");
            }
        } catch (Exception e) {
            Log.e("", "U3d.Java.LiuHai_Act.huaWeiScreenAdaptation:" + e.getMessage());
        }
        // A detected notch is reported as 64 rather than a measured height.
        _iLiuHai = ret ? 64 : 0;
    }

    /**
     * 小米刘海适配
     * @param context
     */
    private void xiaomiScreenAdaptation(Context context) {
        int value = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            // SystemProperties is not in the public SDK, so its get method is reached by
            // reflection; only the exact string "1" counts as a notch.
            Class systemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object obj = get.invoke(systemProperties, "ro.miui.notch");
            if (obj != null) {
                value = "1".equals(obj) ? 64 : 0;
            }
        } catch (Exception e) {
            Log.e("", "U3d.Java.LiuHai_Act.xiaomiScreenAdaptation:" + e.getMessage());
        }
        _iLiuHai = value;
    }

    //==============非官方==============

    /**
     * OPPO的刘海适配
     * @param context
     */
    private void oppoScreenAdaptation(Context context){
        // Only a declared system feature is checked, so the result is 64 or 0 with no reflection.
        boolean ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        _iLiuHai = ret ? 64 : 0;
    }

    /**
     * VIVO的刘海适配
     * @param context
     */
    private void vivoScreenAdaptation(Context context){
        boolean ret = false;
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method vivoNotch = ftFeature.getMethod("isFeatureSupport", int.class);
            // The second flag is queried only when the first call returns null; a false result
            // does not trigger it.
            Object object = vivoNotch.invoke(ftFeature, 0x00000020);
            if (null == object) {
                object = vivoNotch.invoke(ftFeature, 0x00000008);
            }
            if (object != null) {
                ret = object.toString().toUpperCase().equals("TRUE");
            }
        } catch (Exception e) {
            Log.e("", "U3d.Java.LiuHai_Act.vivoScreenAdaptation:" + e.getMessage());
        }
        _iLiuHai = ret ? 64 : 0;
    }

    /**
     * 三星的刘海适配
     * @param context
     */
    private void SamsungScreenAdaptation(Context context){
        int Notch_Height = 0;
        try {
            Resources resources = context.getResources();
            int ResourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");

            String cutoutSpec = null;
            if (ResourceId > 0) {
                cutoutSpec = resources.getString(ResourceId);
            }
            if (cutoutSpec != null) {
                if (!TextUtils.isEmpty(cutoutSpec)) {
                }
            }

            // The value kept is the status bar height in pixels from the framework dimen resource,
            // used as the notch height.
            int ResourceId2 = resources.getIdentifier("status_bar_height", "dimen", "android");
            int Status_Height = 0;
            if (ResourceId2 > 0) {
                Status_Height = resources.getDimensionPixelSize(ResourceId2);
            }
            if (Status_Height < 0) {
                try {
                    // Reads the same dimen id from the internal R$dimen class by reflection; its
                    // failures are swallowed and leave Notch_Height at 0.
                    Class<?> class2 = Class.forName("com.android.internal.R$dimen");
                    Object obj = class2.newInstance();
                    final String Height_name = "status_bar_height";
                    String temp_height = class2.getField(Height_name).get(obj).toString();
                    int Temp_Height_ID = Integer.parseInt(temp_height);
                    Notch_Height = context.getResources().getDimensionPixelSize(Temp_Height_ID);
                } catch (Exception e) {
                } finally {
                }
            } else {
                Notch_Height = Status_Height;
            }
        } catch (Exception e) {
            Log.e("", "U3d.Java.LiuHai_Act.SamsungScreenAdaptation:" + e.getMessage());
        }
        // A still-negative height becomes 64; 0, as when the dimen is not found, means no notch.
        _iLiuHai = Notch_Height < 0 ? 64 : Notch_Height;
    }
    //==============非官方==============

    /**
     * Google刘海适配
     * 通过DisplayCutout获取刘海区域
     */
    public void GoogleAdaptation(){// 等DecorView布局后再读取刘海信息
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Posting defers the read until the decor view is attached and laid out, when root window
        // insets can be non-null.
        final View decorView = getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets == null) {
                        return;
                    }
                    // A missing cutout counts as no notch, replacing any value a vendor probe set.
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    List<Rect> rectList = displayCutout == null ? null : displayCutout.getBoundingRects();
                    // Any bounding rectangle counts as a notch, stored as 64; its size is not
                    // used.
                    boolean ret = rectList == null || rectList.size() == 0;
                    _iLiuHai = ret ? 0 : 64;
                } catch (Exception e) {
                    Log.e("", "U3d.Java.LiuHai_Act.GoogleAdaptation:" + e.getMessage());
                }
            }
        });
    }

    //是否全面屏
    private boolean isFullScreen = false;
    //刘海安全距离，GetSafeInsets
    private String safeInsets = "0,0,0,0";
    /**
     * Insets are read once when the window attaches; a later rotation does not refresh safeInsets
     * in this class.
     */
    @TargetApi(Build.VERSION_CODES.P)
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // True only when the short-edge mode requested in onCreate is still set on the window.
            isFullScreen = (getWindow().getAttributes().layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } catch (Throwable t) {
            Log.e("","U3d.Java.LiuHai_Act.IsFullScreen:" + t.getMessage());
        }

        try {
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if(windowInsets != null){
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if(cutout != null){
                    int left = cutout.getSafeInsetLeft();
                    int right = cutout.getSafeInsetRight();
                    int top = cutout.getSafeInsetTop();
                    int bottom = cutout.getSafeInsetBottom();
                    // An orientation other than portrait or landscape leaves safeInsets at its
                    // previous value, as does a null cutout or null insets.
                    int orientation = getResources().getConfiguration().orientation;
                    int wRotation = getWindowManager().getDefaultDisplay().getRotation();
                    // In portrait at ROTATION_0 or 270 the order is top,bottom,right,left, e.g. a
                    // top inset of 80 px gives "80,0,0,0".
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {//Portrait
                        if (wRotation == Surface.ROTATION_0 || wRotation == Surface.ROTATION_270) {
                            safeInsets = "" + top + "," + bottom + "," + right + "," + left;
                       } else {
                            // At ROTATION_90 or 180 top and bottom swap places, so a top inset of
                            // 80 gives "0,80,0,0".
                            safeInsets = "" + bottom + "," + top + "," + right + "," + left;
                       }
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//Landscape
                        if (wRotation == Surface.ROTATION_0 || wRotation == Surface.ROTATION_90) {
                            safeInsets = "" + left + "," + right + "," + top + "," + bottom;
                        } else {
                            // At ROTATION_180 or 270 left and right swap places, so a right inset
                            // of 80 gives "80,0,0,0", the same as a left inset of 80 at
                            // ROTATION_90.
                            safeInsets = "" + right + "," + left + "," + top + "," + bottom;
                        }
                    }
                }
            }
        }catch (Throwable t) {
            Log.e("","U3d.Java.LiuHai_Act.GetSafeInsets:" + t.getMessage());
        }
    }
    public boolean IsFullScreen() {
        return isFullScreen;
    }

    public String GetSafeInsets() {
        return safeInsets;
    }
}
