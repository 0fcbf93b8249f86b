/*
 * Shared static settings: a debug flag, two activity request codes, a permission request code and
 * preference names. DEBUG, both request codes and SP_NAME are not final, so code can change them
 * at run time.
 */
package com.a.sdk.config;

public class Constant {
    public static boolean DEBUG = true;
    //activity requestCode
    public static int ActivityRequestCode_WEBVIEW_SELECT_IMAGE = 0x2755;
    public static int ActivityRequestCode_GOOGLE_LOGIN = 0x2752;

    //请求读写文件权限
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 3;

    public static final String SP_DisableNotificationsTime = "SP_DisableNotificationsTime";
    public static String SP_NAME = "jjyx_user";

}
