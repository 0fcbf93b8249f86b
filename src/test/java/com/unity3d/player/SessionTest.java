/*
 * Covers the login session across app restarts: quick login of the remembered user and its
 * fallback after a forced logout, switching account, logout, the real-name query, and events that
 * are meant for the plugin only. relaunch starts the app again with stored preferences kept.
 * serverCode asks the server whether a token is still valid. sent pulls the payloads of Unity
 * messages with a given prefix.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.a.sdk.SDK;
import com.a.sdk.manager.UserLoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SessionTest extends AppTestBase {
    /** A new start of the app on this device (stored preferences stay), up to the init reply. */
    private void relaunch() throws Exception {
        // Singletons are reset so the SDK starts fresh, while preferences on disk keep the
        // remembered user.
        resetSingletons();
        pointAtServer();
        launch();
        act.CsEvent("Init");
        waitFor("init", () -> SDK.getInstance().getInitBean() != null);
        // The log is cleared so later checks only see messages from after the restart.
        ShadowLog.clear();
    }

    private void googleLogin(String id, String reply) {
        tap("Google");
        // The sign-in screen's result is given directly, with the account id and an idToken.
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("idToken", "t"));
        awaitUnity(reply);
    }

    /** The server's reply code to a request made with this session token. */
    private static String serverCode(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "oauth2/loginShowMenu").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        c.setDoOutput(true);
        c.getOutputStream().close();
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The regex keeps only the digits after "code". For example, {"code":200,...} gives "200".
        // A body of another shape is returned whole.
        return body.replaceAll("^\\{\"code\":(\\d+).*$", "$1");
    }

    private List<String> sent(String prefix) {
        List<String> out = new ArrayList<>();
        // For example, "JavaEvent: SetDic,UserID,42" with the prefix "SetDic,UserID," gives "42".
        for (String m : unity()) if (m.contains(": " + prefix)) out.add(m.substring(m.indexOf(": " + prefix) + 2 + prefix.length()));
        return out;
    }

    private boolean floatBall() {
        return find("User") != null;
    }

    @Test
    public void quickLoginOfTheRememberedUser() throws Exception {
        launchAndInit();
        String uid = visitorLogin();
        String name = UserLoginManager.getInstance().getLastUser(act).getUsername();
        relaunch();
        act.CsEvent("Login");
        waitFor("quick login dialog", () -> find(name) != null && find("Switch account") != null);
        assertEquals(uid, awaitUnity("SetDic,UserID,").substring("SetDic,UserID,".length()));
        awaitUnity("LoginSuccess");
        // The token sent to Unity as Sign is still accepted by the server after the quick login.
        assertEquals("200", serverCode(sent("SetDic,Sign,").get(0)));

        relaunch();
        server.forceLogout(UserLoginManager.getInstance().getLastUser(act).getUid());
        act.CsEvent("Login");
        waitFor("fallback to the login modes", () -> find("Guest") != null && find("Google") != null);
        // After a forced logout the quick login falls back to the login modes with this toast, and
        // Unity gets no LoginSuccess.
        assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("LoginSuccess").isEmpty());
    }

    @Test
    public void loginWhileLoggedInSwitchesAccount() {
        launchAndInit();
        String first = visitorLogin();
        ShadowLog.clear();
        act.CsEvent("Login");
        tap("Switch account");
        waitFor("login modes", () -> find("Google") != null);
        // The main looper is moved on 3 s before choosing Google.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        googleLogin("g-switch", "SwitchSuccess");
        // A login made while logged in reports SwitchSuccess instead of LoginSuccess, with exactly
        // one new user id.
        assertTrue(sent("LoginSuccess").isEmpty());
        List<String> ids = sent("SetDic,UserID,");
        assertEquals(1, ids.size());
        assertNotEquals(first, ids.get(0));
        assertEquals("google_g-switch", SDK.getInstance().getUser().getUsername());
    }

    @Test
    public void logoutAndSwitchAccountEndTheSession() throws Exception {
        launchAndInit();
        visitorLogin();
        String token = sent("SetDic,Sign,").get(0);
        assertTrue(floatBall());
        act.CsEvent("Logout");
        awaitUnity("LogoutCallBack");
        assertFalse(floatBall());
        // After logout the old token gets code 101 instead of 200.
        assertEquals("101", serverCode(token));

        ShadowLog.clear();
        act.CsEvent("Login");
        googleLogin("g-out", "LoginSuccess");
        token = sent("SetDic,Sign,").get(0);
        // SwitchAccount also ends the session: Unity gets a logout and the old token is refused.
        act.CsEvent("SwitchAccount");
        awaitUnity("LogoutCallBack");
        assertFalse(floatBall());
        assertEquals("101", serverCode(token));
    }

    @Test
    public void realNameBeforeAndAfterLogin() {
        launchAndInit();
        act.CsEvent("IRealNameCallback");
        // Before login the query fails with 0, and after login it succeeds with 1.
        awaitUnity("IRealNameCallback,Fail,0");
        visitorLogin();
        act.CsEvent("IRealNameCallback");
        awaitUnity("IRealNameCallback,SUCCESS,1");
    }

    @Test
    public void pluginOnlyEventsSendNothingBack() {
        launchAndInit();
        visitorLogin();
        act.CsEvent("openService");
        idle();
        act.CsEvent("RoleInfo,1,S1,Hero,1001,10,x,1700000000,2");
        idle();
        // Earlier messages are cleared, so only the replies to the plugin-only events below are
        // counted.
        ShadowLog.clear();
        for (String e : new String[]{"openRealName", "showAccountCenter", "openService", "CashRed", "ShareRed"}) act.CsEvent(e);
        idle();
        assertTrue(unity().isEmpty());
        assertFalse(act.isFinishing());
        // None of these events sends Unity anything, finishes the activity or ends the login.
        assertNotNull(SDK.getInstance().getUser());
    }
}
