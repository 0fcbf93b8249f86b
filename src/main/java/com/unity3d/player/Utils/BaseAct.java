/*
 * Acts as the command entry point for the Unity side. CsEvent takes one comma-prefixed string,
 * switches to the UI thread and dispatches on its prefix to set the log flag, request permissions,
 * exit the process or register a saved photo. All permission requests share the request code in
 * _iRightUI, so the result callback can tell Unity that rights changed; Unity then reads the new
 * state through HasRight and CanAskRight. SdkLog writes only after a "SetDic,sdk_log,1" command.
 */
package com.unity3d.player.Utils;

import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.MainAct;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class BaseAct extends LiuHai_Act
{
    /**
     * Request code for every permission request made here; onRequestPermissionsResult reacts only
     * to this value.
     */
    int _iRightUI = 167;
    String _sSdkLog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 利用本函数来模拟扩展Java的外部接口
    public void CsEvent(final String sName)
    {
        // Commands may arrive from any thread, so each is handled on the UI thread; a string
        // matching no prefix does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkLog("MainAct.CsEvent:" + sName);
                //SetDic
                if (sName.startsWith("SetDic,")) {
                    // Strips the 7 chars of "SetDic,": "SetDic,sdk_log,1" gives "sdk_log,1", and
                    // the substring(8) below leaves "1".
                    String sArg = sName.substring(7);
                    if (sArg.startsWith("sdk_log,")) {
                        _sSdkLog = sArg.substring(8);
                    }
                    return;
                }
                //权限申请，可以一次性申请多个权限
                if (sName.startsWith("AskRight,")) {
                    //API版本不是6，无需申请权限
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return;
                    }
                    // Strips the 9 chars of "AskRight,", leaving a comma list of permission names.
                    String sArg = sName.substring(9);
                    RequestPermission(sArg);
                    return;
                }
                if (sName.equals("System.exit")) {
                    System.exit(0);
                    return;
                }
                //存图到本地相册
                if (sName.startsWith("SavePhoto,")) {
                    String sArg = sName.substring(10);
                    // Asks the media scanner to index the file at this path as a PNG so gallery
                    // apps can list it; the completion listener does nothing.
                    MediaScannerConnection.scanFile(MainAct.SdkAct, new String[]{sArg}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    return;
                }
            }
        });
    }



    //申请多个权限
    public void RequestPermission(String sRights)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] aRights = sRights.split("[,]");
        List<String> needPermissions = new ArrayList<>();
        for(int i=0;i<aRights.length;i++)
        {
            String sRight = aRights[i];
            if (sRight == null) {
                continue;
            }
            if (checkSelfPermission(sRight) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(sRight);
            }
        }
        // When every permission is already granted, no dialog opens and no result callback
        // follows, so Unity gets no RightChange event.
        if (needPermissions.size() > 0)
        {
            requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), _iRightUI);
        }
    }

    protected void SdkLog(String sMsg)
    {
        if (!"1".equals(_sSdkLog)) return;
        Log.d("", "U3d.Java.BaseAct." + sMsg);
    }

    public boolean IsSdkLogin()
    {
        return false;
    }

    public boolean IsSdkQuitUI()
    {
        return false;
    }

    //判断是否有某个权限
    public boolean HasRight(String sRight)
    {
        //API版本不是6，直接返回ok
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        //调用权限判断函数
        return checkSelfPermission(sRight) == PackageManager.PERMISSION_GRANTED;
    }

    //是否可以申请权限，如果不能申请表示不会弹权限提示了
    public boolean CanAskRight(String sRight)
    {
        //API版本不是6，直接返回可以
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Android returns false both before the first request and after the user chose not to be
        // asked again, so callers need HasRight as well to tell the cases apart.
        return shouldShowRequestPermissionRationale(sRight);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == _iRightUI) {
            // Sent for granted and denied results alike, with no detail, so Unity has to query
            // HasRight again.
            UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "RightChange");
        }
    }
}
