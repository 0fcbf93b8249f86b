package com.unity3d.player;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.a.sdk.SDK;
import com.a.sdk.config.SDKParams;
import com.a.sdk.manager.WebSocketIM;
import com.a.sdk.net.LoggingInterceptor;
import com.a.sdk.ui.a.SplashActivity;
import com.a.sdk.ui.dialog.BaseDialog;
import com.a.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts the app as Android does against the in-process server stand-in, and drives it as Unity
 * and a person would: CsEvent lines, taps on the top window, typing into fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static PlatformServer server;
    protected MainAct act;
    protected SplashActivity splash;

    /** Singletons of the app and the stand-ins, cleared after each test so every test starts cold. */
    private static final String[] SINGLETONS = {"com.a.sdk.SDK", "com.a.sdk.config.SDKParams", "com.a.sdk.net.Api",
            "com.a.sdk.net.APIModel", "com.a.sdk.manager.MultilingualManager", "com.a.sdk.manager.UserLoginManager",
            "com.a.sdk.manager.GAIDManager", "com.a.sdk.manager.GoogleLoginManager", "com.a.sdk.manager.FacebookManager",
            "com.a.sdk.manager.FirebaseManager", "com.a.sdk.manager.GameBaseInfoManager", "com.a.sdk.manager.WebSocketIM",
            "com.a.sdk.manager.NetToolsManager", "com.a.sdk.manager.GooglePayManager", "com.a.sdk.manager.AppsFlyerManager", "com.a.sdk.manager.FacebookADS",
            "com.a.sdk.ui.dialog.floatwindow.FloatManager", "com.a.sdk.ui.dialog.floatwindow.ChatFloatManager",
            "com.elvaTix.plugins.JJYOUSDK", "com.jjyou.elvatix.JJYXSDK", "com.jjyou.elvatix.plugin.JJYXUser",
            "com.jjyou.elvatix.plugin.JJYXPay", "com.facebook.AccessToken", "com.facebook.login.LoginManager"};

    @Before
    public void pointAtServer() throws Exception {
        if (System.getenv("APP_LOGS") != null) ShadowLog.stream = System.out;
        if (server == null) server = PlatformServer.start(0);
        SDKParams.getInstance().getSDKParams().put("SERVER_URL", server.url());
    }

    @After
    public void resetSingletons() throws Exception {
        BaseDialog.mDialogs.clear();
        WebSocketIM.getInstance().release();
        Field lastRefresh = LoggingInterceptor.class.getDeclaredField("lastRefreshTime");
        lastRefresh.setAccessible(true);
        lastRefresh.setLong(null, 0);
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Launcher splash, then the activity it starts after one second. */
    protected MainAct launch() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("splash starts the game", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        act = Robolectric.buildActivity(MainAct.class, next).setup().get();
        return act;
    }

    /** Launch, Init, accept the agreement, and wait for the init reply. */
    protected MainAct launchAndInit() {
        launch();
        act.CsEvent("Init");
        tap("Agree");
        waitFor("init", () -> SDK.getInstance().getInitBean() != null);
        return act;
    }

    /** Login with the visitor mode; returns the UserID sent to Unity. */
    protected String visitorLogin() {
        act.CsEvent("Login");
        tap("Guest");
        tap("OK");
        String msg = awaitUnity("SetDic,UserID,");
        awaitUnity("LoginSuccess");
        // The menu request that follows a login has reached the server, so a test's token change can't race it.
        String token = SDK.getInstance().getUser().getToken();
        waitFor("the menu request", () -> {
            Map<String, String> menu = server.last("oauth2/loginShowMenu");
            return menu != null && token.equals(menu.get("token"));
        });
        return msg.substring("SetDic,UserID,".length());
    }

    /** Waits for the latest toast to show text, then forgets it. */
    protected void awaitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Waits for the sign-in screen that a login mode starts for result, and answers it. */
    protected void answerSignIn(int resultCode, Intent data) {
        waitFor("a sign-in screen", () -> shadowOf(act).peekNextStartedActivityForResult() != null);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, resultCode, data);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) alongside real time until the condition holds. */
    protected void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what + "; on screen: " + screen() + "; all windows: " + WindowManagerGlobal.getInstance().getWindowViews());
    }

    /** Every UnitySendMessage so far, as "object.method: message". */
    protected List<String> unity() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) out.add(item.msg);
        return out;
    }

    /** Waits for a JavaEvent message starting with prefix and returns it. */
    protected String awaitUnity(String prefix) {
        String[] found = new String[1];
        waitFor("Unity message " + prefix, () -> {
            for (String m : unity()) {
                String body = m.substring(m.indexOf(": ") + 2);
                if (body.startsWith(prefix)) {
                    found[0] = body;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The shown window roots, bottom to top. */
    protected static List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) out.add(v);
        }
        return out;
    }

    /** The texts shown in each window, bottom to top. */
    protected static List<String> screen() {
        List<String> out = new ArrayList<>();
        for (View w : windows()) texts(w, out, new HashMap<>());
        return out;
    }

    private static void texts(View v, List<String> out, Map<String, Integer> named) {
        if (v.getVisibility() != View.VISIBLE) return;
        String s = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
        }
        if (!s.isEmpty()) out.add(s);
        else if (drawnButton(v)) out.add("<" + drawnName(v, named) + ">");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out, named);
        }
    }

    /** The first shown view of that class in the topmost window that has one, or null. */
    protected static <T extends View> T findView(Class<T> type) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            T v = findView(ws.get(i), type);
            if (v != null) return v;
        }
        return null;
    }

    private static <T extends View> T findView(View v, Class<T> type) {
        return type.cast(first(v, type::isInstance));
    }

    /** The first shown view under v, in layout order, that passes the test, or null. */
    private static View first(View v, Predicate<View> test) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = first(((ViewGroup) v).getChildAt(i), test);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * The view showing text (or a hint starting with it) in the topmost window that has one; else the first drawn
     * button of that name there, as Screen lists it.
     */
    protected static View find(String text) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), text);
            Map<String, Integer> named = new HashMap<>();
            if (v == null) v = first(ws.get(i), d -> drawnButton(d) && drawnName(d, named).equals(text));
            if (v != null) return v;
        }
        return null;
    }

    /**
     * A view without text that a tap reaches (clickable itself or through its parent) where no text does, such as a
     * drawn close button.
     */
    private static boolean drawnButton(View v) {
        if (v instanceof ViewGroup || hasText(v) || v.getClass().getSimpleName().isEmpty()) return false;
        View target = v.isClickable() || !(v.getParent() instanceof View) ? v : (View) v.getParent();
        return target.isClickable() && first(target, AppTestBase::hasText) == null;
    }

    /** A drawn button's simple class name, numbered from the second of that name in its window (in layout order). */
    private static String drawnName(View v, Map<String, Integer> named) {
        String name = v.getClass().getSimpleName();
        int n = named.merge(name, 1, Integer::sum);
        return n == 1 ? name : name + n;
    }

    private static boolean hasText(View v) {
        return v instanceof TextView && ((TextView) v).length() > 0;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().toString().startsWith(text) || (t.getHint() != null && t.getHint().toString().startsWith(text))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View r = find(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Waits for a view showing text and clicks, as a finger would, the nearest view from it up that takes clicks; in a
     * list, up to its row, and where none there does, the list's item click.
     */
    protected void tap(String text) {
        waitFor("a view showing " + text, () -> find(text) != null);
        View v = find(text);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            assertTrue(list.performItemClick(v, pos, list.getItemIdAtPosition(pos)));
        } else {
            assertTrue("enabled: " + text, v.isEnabled());
            v.performClick();
        }
        idle();
    }

    /** Types into the field whose hint starts with hint. */
    protected void type(String hint, String text) {
        waitFor("a field " + hint, () -> find(hint) instanceof EditText);
        ((EditText) find(hint)).setText(text);
        idle();
    }
}
