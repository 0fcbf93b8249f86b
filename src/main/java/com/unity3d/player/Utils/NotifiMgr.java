/*
 * Schedules local notifications through AlarmManager and shows them when the alarm fires.
 * AddNotifi and AddRepeatNotifi pack title, text and flags into a broadcast aimed at this
 * receiver, wrapped in a PendingIntent whose request code is the caller's id; onReceive unpacks
 * them and posts a notification with that same id unless MainAct is on top. CancelNotifi(id)
 * rebuilds the matching PendingIntent to drop its alarm, while CancelNotifi() clears notifications
 * already shown. The static methods dereference MainAct.SdkAct for their context, so it has to be
 * set before they are called.
 */
package com.unity3d.player.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.unity3d.player.MainAct;

import java.util.List;

public class NotifiMgr extends BroadcastReceiver {

    //Android12起，PendingIntent.getBroadcast要指定flag,否则报错
    public static PendingIntent GetPendingIntent(Activity act, int id, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // Extras take no part in PendingIntent matching, so the same id returns the existing
            // PendingIntent; FLAG_UPDATE_CURRENT gives it the new extras. Setting an alarm with it
            // replaces the earlier alarm.
            return PendingIntent.getBroadcast(act, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getBroadcast(act, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Every tap target uses request code 0 and an intent that only opens MainAct, so all
     * notifications share one PendingIntent.
     */
    public static PendingIntent GetPendingIntent2(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getActivity(context, 0, intent, 0);
    }


    //设定通知
    public static void AddNotifi(int id, long delay, String title,String content)
    {
        Activity act = MainAct.SdkAct;
        AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        // An explicit component means the broadcast is delivered only to this receiver class.
        Intent intent = new Intent(act, NotifiMgr.class);

        intent.putExtra("ticker", content);
        intent.putExtra("title", title);
        intent.putExtra("message", content);
        // id is both the alarm request code and the notification id, which is how
        // CancelNotifi(id) finds the alarm.
        intent.putExtra("id", id);
        intent.putExtra("sound",true);
        intent.putExtra("vibrate",true);
        intent.putExtra("lights",true);

        PendingIntent pi = GetPendingIntent(act, id, intent);
        // delay is in ms from now, e.g. 60000 fires about a minute later; RTC_WAKEUP wakes
        // the device.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
    }

    //设定重复通知
    public static void AddRepeatNotifi(int id, long delay, String title,String content, long interval)
    {
        Activity act = MainAct.SdkAct;
        AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(act, NotifiMgr.class);

        intent.putExtra("ticker", content);
        intent.putExtra("title", title);
        intent.putExtra("message", content);
        intent.putExtra("id", id);
        intent.putExtra("sound",true);
        intent.putExtra("vibrate",true);
        intent.putExtra("lights",true);

        PendingIntent pi = GetPendingIntent(act, id, intent);
        // First fires delay ms from now, then every interval ms, e.g. delay 0 and interval
        // 86400000 repeat once a day from now.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, interval, pi);
    }

    /**
     * Checks the top activity of the most recent task first; when it is MainAct the game is
     * visible and the alarm ends without a notification.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        //如果是前台的无需显示，否则显示
        if (isForeground(context, "com.unity3d.player.MainAct")) {
            return;
        }
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String ticker = intent.getStringExtra("ticker");
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // Missing flags default to false; from Android 8 sound, vibration and lights follow the
        // channel settings instead of these builder calls.
        Boolean bSound = intent.getBooleanExtra("sound", false);
        Boolean bVibrate = intent.getBooleanExtra("vibrate", false);
        Boolean bLights = intent.getBooleanExtra("lights", false);
        // The default 0 applies only when the extra is missing; both Add methods always set it.
        int id = intent.getIntExtra("id", 0);

        Intent resultIntent = new Intent(context, MainAct.class);
        PendingIntent pi = GetPendingIntent2(context, resultIntent);

        Notification.Builder noti = new Notification.Builder(context);
        // From Android 8 the system shows a notification only in a channel; creating it again
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("NotifiMgr", context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            noti.setChannelId("NotifiMgr");
        }

        noti.setContentIntent(pi)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message);
        if (ticker != null && ticker.length() > 0) {
            noti.setTicker(ticker);
        }
        if (bSound) {
            Uri soundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//设置声音
            noti.setSound(soundURI);
        }
        if (bVibrate) {
            // Off/on durations in ms: wait 1000, then vibrate 1000.
            long[] vibrate = {1000,1000};//停止 开启
            noti.setVibrate(vibrate);
        }
        if (bLights) {
            // Green light on for 3000 ms, off for 3000 ms, where the device has one.
            noti.setLights(Color.GREEN, 3000, 3000);
        }
        Resources resources = context.getResources();
        // The icon is looked up by name at run time; getIdentifier returns 0 when no mipmap of
        // that name exists.
        int icon = resources.getIdentifier("app_icon0", "mipmap", context.getPackageName());
        noti.setSmallIcon(icon);//设置图标
        noti.setLargeIcon(BitmapFactory.decodeResource(resources, icon));
        Notification notification = noti.build();//通过builder.build() 方法生成一个notification对象

        // Posting with an id already shown replaces that notification instead of adding another.
        nm.notify(id, notification);

    }

    /**
     * 判断APP前后台状态
     */
    private boolean isForeground(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    //取消指定通知
    public static void CancelNotifi(int id)
    {
        Activity act = MainAct.SdkAct;
        AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(act, NotifiMgr.class);
        // FLAG_UPDATE_CURRENT clears the stored extras here, but the match by id still finds the
        // alarm to cancel.
        PendingIntent pi = GetPendingIntent(act, id, intent);
        am.cancel(pi);
    }

    //取消所有通知
    public static void CancelNotifi()
    {
        NotificationManager nm = (NotificationManager) MainAct.SdkAct.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notifications already posted are removed; alarms set by AddNotifi or
        // AddRepeatNotifi still fire later.
        nm.cancelAll();
    }

}//class NotifiMgr
