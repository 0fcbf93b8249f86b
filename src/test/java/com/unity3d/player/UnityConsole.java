package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.a.sdk.ui.dialog.BaseDialog;
import com.a.sdk.ui.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start: a Unity stand-in on standard input, doing the host's part (Unity's calls, Android's screens, alarms).
 * Android (Robolectric) starts GameApp, the splash and the game activity against the server in the asset's
 * SERVER_URL; then each line is a Unity CsEvent, "tap TEXT", "type HINT TEXT", "back", "call METHOD [ARG...]" or
 * "answer OK [FILE]" / "answer CANCELED"; an empty line only runs the looper. After each line it prints what Unity
 * received, toasts, other apps' screens opened or asked for, files scanned, review lines, notifications, the screen
 * and its web views.
 * Run with org.junit.runner.JUnitCore (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityConsole extends AppTestBase {
    private int seen;
    private int toasts;
    private int playCore;
    private long clockAt = System.currentTimeMillis();
    private final Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Requests to other apps and for permissions that wait for the person's answer, oldest first. */
    private final Deque<IntentForResult> asked = new ArrayDeque<>();
    /** The app's own screens started for result on top of the game, with the intent that started each. */
    private final Map<ActivityController<? extends Activity>, Intent> screens = new LinkedHashMap<>();

    @Override
    public void pointAtServer() {
    }

    @Test
    public void run() throws Exception {
        launch();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!act.isFinishing() && (line = in.readLine()) != null) {
            line = line.trim();
            try {
                if (line.startsWith("tap ")) {
                    tap(line.substring(4));
                } else if (line.startsWith("type ")) {
                    type(line.substring(5));
                } else if (line.equals("back")) {
                    back();
                } else if (line.startsWith("call ")) {
                    call(line.substring(5));
                } else if (line.startsWith("answer ")) {
                    answer(line.substring(7));
                } else if (!line.isEmpty()) {
                    act.CsEvent(line);
                }
            } catch (AssertionError | Exception e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("! " + cause);
            }
            settle();
        }
        if (act.isFinishing()) System.out.println("Game closed");
    }

    /** "HINT TEXT" where the hint may have spaces: the longest leading words that name a field. */
    private void type(String rest) {
        for (int i = rest.lastIndexOf(' '); i > 0; i = rest.lastIndexOf(' ', i - 1)) {
            if (find(rest.substring(0, i)) instanceof android.widget.EditText) {
                type(rest.substring(0, i), rest.substring(i + 1));
                return;
            }
        }
        throw new AssertionError("no field for " + rest);
    }

    private void back() {
        if (!screens.isEmpty()) {
            new ArrayList<>(screens.keySet()).get(screens.size() - 1).get().onBackPressed();
            return;
        }
        for (int i = BaseDialog.mDialogs.size() - 1; i >= 0; i--) {
            if (BaseDialog.mDialogs.get(i).isShowing()) {
                BaseDialog.mDialogs.get(i).onBackPressed();
                return;
            }
        }
        act.onBackPressed();
    }

    /**
     * Unity's AndroidJavaObject.Call on the game activity ("METHOD"), AndroidJavaClass.CallStatic on a class under
     * com.unity3d.player ("CLASS.METHOD"), or a page script's call on the top web view's bridge ("JJYH5API.METHOD").
     * One word an argument, the last taking the rest of the line.
     */
    private void call(String line) throws Exception {
        String[] w = line.split(" ", 2);
        String args = w.length > 1 ? w[1] : "";
        int dot = w[0].lastIndexOf('.');
        String name = w[0].substring(dot + 1);
        Object target = null;
        Class<?> cls;
        boolean bridge = w[0].startsWith("JJYH5API.");
        if (dot < 0) {
            target = act;
            cls = act.getClass();
        } else if (bridge) {
            WebView web = findView(WebView.class);
            target = web == null ? null : shadowOf(web).getJavascriptInterface("JJYH5API");
            if (target == null) throw new AssertionError("no web view with JJYH5API on screen");
            cls = target.getClass();
        } else {
            cls = Class.forName("com.unity3d.player." + w[0].substring(0, dot));
        }
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || (target == null) != Modifier.isStatic(m.getModifiers())
                    || (bridge && !m.isAnnotationPresent(JavascriptInterface.class))) continue;
            Object[] values = convert(m.getParameterTypes(), args);
            if (values == null) continue;
            Object result = m.invoke(target, values);
            if (m.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new AssertionError("no method " + w[0] + " that takes \"" + args + "\"");
    }

    /** The words converted to the parameter types, or null when they don't fit. */
    private static Object[] convert(Class<?>[] types, String args) {
        String[] w = args.isEmpty() ? new String[0] : args.split(" ", Math.max(types.length, 1));
        if (w.length != types.length) return null;
        Object[] out = new Object[w.length];
        try {
            for (int i = 0; i < w.length; i++) {
                Class<?> t = types[i];
                out[i] = t == String.class ? w[i] : t == int.class ? Integer.valueOf(w[i]) : t == long.class ? Long.valueOf(w[i])
                        : t == boolean.class ? Boolean.valueOf(w[i]) : null;
                if (out[i] == null) return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return out;
    }

    /**
     * The person's answer to the oldest request: for another app's screen, OK with the picked image (or, for a crop,
     * the cropped image, written where the crop was asked to write it) or CANCELED; for permissions, OK grants and
     * CANCELED denies, with the result the permission screen gives.
     */
    private void answer(String line) throws Exception {
        String[] w = line.split(" ", 2);
        boolean ok = w[0].equals("OK");
        if (!ok && !w[0].equals("CANCELED")) throw new AssertionError("answer OK [FILE] or answer CANCELED");
        if (asked.isEmpty()) throw new AssertionError("nothing was asked");
        Intent asking = asked.poll().intent;
        Intent data = null;
        String[] permissions = asking.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asking.getAction())) {
            if (ok) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            int[] results = new int[permissions.length];
            Arrays.fill(results, ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        } else if (ok && w.length > 1) {
            File file = new File(w[1]).getAbsoluteFile();
            Uri output = asking.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                Files.copy(file.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
                data = new Intent();
            } else {
                data = new Intent().setData(Uri.fromFile(file));
            }
        }
        shadowOf(act).receiveResult(asking, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /**
     * Android's part while the looper runs: a screen the game starts for result opens on top (the app's own) or is
     * asked of the person (another app's, or the permission screen), a finished screen hands its result back, and
     * alarms that fall due fire.
     */
    private void host() {
        IntentForResult started;
        while ((started = shadowOf(act).getNextStartedActivityForResult()) != null) {
            Intent i = started.intent;
            Class<? extends Activity> screen = activityClass(i);
            if (started.requestCode < 0) { // a plain startActivity: the app's own screens open as they do
                if (screen == null) System.out.println("Opened " + i.getAction() + (i.getData() != null ? " " + i.getData() : ""));
            } else if (screen != null) {
                screens.put(Robolectric.buildActivity(screen, i).setup(), i);
            } else {
                asked.add(started);
                String[] permissions = i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("Asked " + (permissions != null ? "permissions " + String.join(",", permissions)
                        : i.getAction() + " " + i.getType() + (i.getData() != null ? " " + i.getData() : "")));
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens.keySet())) {
            if (!c.get().isFinishing()) continue;
            Intent request = screens.remove(c);
            c.pause().stop().destroy();
            shadowOf(act).receiveResult(request, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
            if (a.triggerAtTime <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) alarms.fireAlarm(a);
        }
    }

    /** The activity class an explicit intent names, when it is in this app or its stand-ins; else null. */
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    private static boolean loading() {
        for (BaseDialog d : BaseDialog.mDialogs) if (d instanceof LoadingDialog && d.isShowing()) return true;
        return false;
    }

    private static List<Toast> shownToasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    }

    private StatusBarNotification[] notifications() {
        return shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    private static void webViews(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) out.add(shadowOf((WebView) v).getLastLoadedUrl());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Runs the main looper along real time until no loading dialog shows and what the person sees stays the same for
     * 1.5 s, then prints Unity's messages, toasts, scanned files, the review's log lines, notifications, the screen and
     * its web views.
     */
    private void settle() {
        String last = "";
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && (loading() || System.currentTimeMillis() - quietSince < 1500)) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clockAt));
            clockAt = now;
            host();
            String state = unity().size() + "" + screen() + loading() + shownToasts().size() + notifications().length + screens.size();
            if (!state.equals(last)) {
                last = state;
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        List<String> msgs = unity();
        for (; seen < msgs.size(); seen++) System.out.println("Unity " + msgs.get(seen));
        List<Toast> shown = shownToasts();
        for (; toasts < shown.size(); toasts++) System.out.println("Toast " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) System.out.println("Scanned " + path);
        ShadowMediaScannerConnection.reset();
        List<ShadowLog.LogItem> review = ShadowLog.getLogsForTag("PlayCore");
        for (; playCore < review.size(); playCore++) System.out.println("PlayCore " + review.get(playCore).msg);
        for (StatusBarNotification n : notifications()) {
            if (!posted.add(n.getNotification())) continue;
            System.out.println("Notification " + n.getId() + " " + n.getNotification().extras.getString(Notification.EXTRA_TITLE) + ": "
                    + n.getNotification().extras.getString(Notification.EXTRA_TEXT));
        }
        System.out.println("Screen " + screen());
        List<String> urls = new ArrayList<>();
        for (View w : windows()) webViews(w, urls);
        for (String url : urls) System.out.println("Web " + url);
    }
}
