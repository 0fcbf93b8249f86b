/*
 * Checks local notifications that Unity schedules through NotifiMgr's static methods. It looks at
 * the alarms they leave in the shadow AlarmManager, then fires those alarms by hand and inspects
 * what the receiver posts to the shadow NotificationManager. The helpers reach both system
 * services through the launched activity, and alarm(id) finds an alarm by the "id" extra in its
 * PendingIntent.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.unity3d.player.Utils.NotifiMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/** Local notifications Unity schedules through NotifiMgr, and what the alarm shows when it fires. */
public class NotifiTest extends AppTestBase {

    @Test
    public void addedNotificationShowsWhenItsAlarmFiresWithTheGameInBackground() {
        launch();
        long before = System.currentTimeMillis();
        NotifiMgr.AddNotifi(7, 30000, "Energy", "Energy soon");
        // A second add with the same id replaces the first alarm instead of adding one, as the
        // single scheduled alarm shows.
        NotifiMgr.AddNotifi(7, 60000, "Energy", "Your energy is full");
        assertEquals(1, alarms().getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time is the second call's delay added to wall-clock now. For example, with
        // before at 1000 ms the trigger must lie between 61000 and now plus 60000.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        // An interval of 0 marks a one-shot alarm.
        assertEquals(0, alarm.interval);

        alarms().fireAlarm(alarm);
        // Firing only delivers the broadcast, and idling the looper lets the receiver run and post
        // the notification.
        idle();
        Notification n = notifications().getNotification(7);
        assertEquals("Energy", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainAct.
        assertEquals(MainAct.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(0x7f0d0001, n.getSmallIcon().getResId());
        assertNotNull(n.getChannelId());
        // The channel the notification names must also be registered, or it would not show on
        // Android 8 and later.
        assertNotNull(((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void receiverShowsNothingWhileTheGameIsOnTop() {
        launch();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(act, MainAct.class);
        // A running-task list with MainAct on top is how the receiver sees the game in the
        // foreground.
        shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        NotifiMgr.AddNotifi(7, 0, "Energy", "Your energy is full");
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        idle();
        assertEquals(0, notifications().size());
    }

    @Test
    public void repeatingNotificationAndCancels() {
        launch();
        NotifiMgr.AddNotifi(1, 60000, "A", "once");
        NotifiMgr.AddRepeatNotifi(2, 1000, "B", "daily", AlarmManager.INTERVAL_DAY);
        assertEquals(2, alarms().getScheduledAlarms().size());
        ScheduledAlarm daily = alarm(2);
        // A repeating alarm keeps the interval it was given, here one day.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

        NotifiMgr.CancelNotifi(1);
        assertNull(alarm(1));
        // Cancelling id 1 removes only its alarm and leaves the repeating one.
        assertEquals(1, alarms().getScheduledAlarms().size());

        alarms().fireAlarm(daily);
        idle();
        assertEquals("daily", notifications().getNotification(2).extras.getString(Notification.EXTRA_TEXT));
        NotifiMgr.CancelNotifi();
        assertEquals(0, notifications().size());
        // CancelNotifi() with no id clears the shown notifications but keeps the repeating alarm
        // scheduled.
        assertNotNull(alarm(2));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The scheduled alarm whose notification has that id, or null. */
    private ScheduledAlarm alarm(int id) {
        for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
            // The extra defaults to -1 when missing, so an alarm without an id never matches a
            // real id.
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1) == id) return a;
        }
        return null;
    }
}
