/*
 * Drives the SDK's network paths end to end against the test server: notice pages shown after
 * login, errors on a failed init, refreshing an expired token, forced logout, keeping replies out
 * of the log, and passing through replies that carry no envelope. Each test starts the game
 * through AppTestBase, sends Unity events with act.CsEvent and polls with waitFor until the
 * looked-for state shows. The tip settings on the server are shared by all tests, so noTips clears
 * them after each one. The private helpers count logins from Unity's messages and collect shown
 * WebDialogs in the order they were shown.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.a.sdk.SDK;
import com.a.sdk.config.Constant;
import com.a.sdk.net.LoggingInterceptor;
import com.a.sdk.config.SDKParams;
import com.a.sdk.bean.User;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.ui.dialog.WebDialog;
import com.a.sdk.ui.webview.H5PayWebView;
import com.a.sdk.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import a.a.sdk.okhttp3.FormBody;
import a.a.sdk.okhttp3.OkHttpClient;
import a.a.sdk.okhttp3.Request;
import a.a.sdk.okhttp3.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NetworkTest extends AppTestBase {
    /** Role data Unity reports; it posts scada/gamedata with the session. */
    private static final String ROLE = "RoleInfo,1,S1,Hero,r1,10,,0,2";

    @After
    public void noTips() {
        // The server is shared between tests, so the tip is reset to 0 and no page here, and a
        // later test does not meet a notice it never asked for.
        server.tip(0, null);
    }

    @Test
    public void tipPageOpensOnceAndTodaysOptOutHidesNotices() {
        launchAndInit();
        visitorLogin();
        // A tip set after login only takes effect at the next role sync, which is why the RoleInfo
        // event follows.
        server.tip(1, "web/notice");
        act.CsEvent(ROLE);
        waitFor("tip page", () -> webDialogs().size() == 1);
        assertEquals(server.url() + "web/notice", shadowOf(findView(WebView.class)).getLastLoadedUrl());
        // A quick login after the page was already shown opens no second dialog, so the count
        // stays at 1.
        relogin();
        assertEquals(1, webDialogs().size());

        server.tip(0, "web/news");
        act.CsEvent(ROLE);
        waitFor("notice page", () -> webDialogs().size() == 2);
        WebDialog news = webDialogs().get(1);
        // The page script's bridge object is registered on the WebView under "JJYH5API". Calling
        // its methods here acts the way the page would.
        H5PayWebView page = (H5PayWebView) shadowOf(findView(WebView.class)).getJavascriptInterface("JJYH5API");
        page.disableNotifications(1);
        page.closePage();
        idle();
        assertFalse(news.isShowing());
        String uid = SDK.getInstance().getUser().getUid();
        // The opt-out is stored per user as today's date in yyyyMMdd form, so it lasts only for
        // the current day.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), SPUtils.getInstance(uid).getString("SP_DisableNotificationsTime"));
        server.tip(0, "web/news2");
        relogin();
        // The getShownDialogs list keeps closed dialogs too, since news is no longer showing yet
        // still counts. So 2 means the web/news2 tip opened nothing.
        assertEquals(2, webDialogs().size());
    }

    @Test
    public void logoutForgetsShownTips() {
        launchAndInit();
        // Setting the tip before login makes the page open during the visitor login itself, with
        // no role sync needed.
        server.tip(1, "web/notice");
        visitorLogin();
        assertEquals(1, webDialogs().size());
        act.CsEvent("Logout");
        awaitUnity("LogoutCallBack");
        act.CsEvent("Login");
        tap("Guest");
        tap("Log in");
        waitFor("second login", () -> logins() == 2);
        // After a logout the same tip opens again at the next login, so the record of what was
        // shown does not outlive the session.
        assertEquals(2, webDialogs().size());
    }

    @Test
    public void nonOkAnswerShowsErrorAndInitRetries() {
        launch();
        server.failNext("scada/active", 503);
        act.CsEvent("Init");
        tap("Agree");
        waitFor("init", () -> SDK.getInstance().getInitBean() != null);
        // Even after the 503 the init bean gets set. The error screen shows the request path and
        // the status joined as "/scada/active:503".
        assertTrue(screen().toString(), screen().containsAll(List.of("Error", "/scada/active:503")));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        launchAndInit();
        server.setReInitAppid("7");
        visitorLogin();
        server.setReInitAppid(null);
        assertEquals("7", SDKParams.getInstance().getAppId());
        User user = SDK.getInstance().getUser();
        String old = user.getToken();
        server.expireToken(user.getUid());
        act.CsEvent(ROLE);
        waitFor("sync retried with a new token", () -> {
            String now = SDK.getInstance().getUser().getToken();
            Map<String, String> sync = server.last("scada/gamedata");
            // The condition holds only when the token has changed and the last gamedata sync
            // carried the new one. That proves the sync was sent again after the refresh and not
            // just before it.
            return !old.equals(now) && sync != null && now.equals(sync.get("token"));
        });
        String fresh = SDK.getInstance().getUser().getToken();
        // The refreshed token also replaces the one in the saved account, so a later quick login
        // uses it.
        assertEquals(fresh, UserLoginManager.getInstance().findUser(act, user.getUid()).getToken());
        assertFalse(unity().toString().contains("LogoutCallBack"));
    }

    @Test
    public void forcedLogoutEndsTheSession() {
        launchAndInit();
        visitorLogin();
        server.forceLogout(SDK.getInstance().getUser().getUid());
        act.CsEvent(ROLE);
        // Once the server has forced a logout, the next sync ends the session: Unity gets
        // LogoutCallBack and the SDK's user is null.
        awaitUnity("LogoutCallBack");
        assertNull(SDK.getInstance().getUser());
    }

    @Test
    public void repliesStayOutOfTheLogWhileDebugIsOff() {
        // DEBUG is a static shared by all tests, so the finally block restores true even when an
        // assertion fails.
        Constant.DEBUG = false;
        try {
            launchAndInit();
            visitorLogin();
            String secret = SDK.getInstance().getLoginBean().getSecrect();
            // The login secret appears in the login reply, so finding it in any log message would
            // mean the reply body was logged.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.tag, item.msg.contains(secret));
        } finally {
            Constant.DEBUG = true;
        }
    }

    @Test
    public void aReplyThatIsNoEnvelopeIsHandedOnAsItCame() throws Exception {
        launchAndInit();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();
        Request request = new Request.Builder().url(server.url() + "no/such/path").post(new FormBody.Builder().build()).build();
        try (Response reply = client.newCall(request).execute()) {
            assertEquals(404, reply.code());
            // The 404 body is still readable after the interceptor, so the interceptor did not use
            // up or rewrite a reply that is not in the envelope format.
            assertEquals("Not found", reply.body().string());
        }
    }

    /** Login again without logout (quick login); every reply it gets has been handled when it returns. */
    private void relogin() {
        // Counting before the event and waiting for a strictly higher count makes sure this
        // login's reply, not an earlier one, was handled.
        int n = logins();
        act.CsEvent("Login");
        waitFor("quick login", () -> logins() > n);
    }

    private int logins() {
        // Each finished login sends Unity one "SetDic,UserID," message, so the number of such
        // messages equals the number of logins.
        return (int) unity().stream().filter(m -> m.contains("JavaEvent: SetDic,UserID,")).count();
    }

    private static List<WebDialog> webDialogs() {
        List<WebDialog> out = new ArrayList<>();
        // Only WebDialogs are kept, in the order they were shown, so index 1 is the second notice
        // page.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof WebDialog) out.add((WebDialog) d);
        return out;
    }

}
