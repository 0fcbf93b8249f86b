/*
 * Covers the Init and Login flow from Unity through the agreement, the login-mode dialog and
 * visitor login, using the base class's server, or a local HttpServer that fails every call.
 * restart mimics a process restart within one test: it dismisses open dialogs, clears the
 * singletons and sets SERVER_URL again. SharedPreferences are kept, so state that the app stores
 * there, such as the accepted agreement or the last user, carries into the next launch.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Process;
import android.widget.TextView;

import com.a.sdk.SDK;
import com.a.sdk.bean.User;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.ui.dialog.BaseDialog;
import com.a.sdk.config.SDKParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InitLoginTest extends AppTestBase {
    /** The process ends: its windows close and every singleton goes; SharedPreferences stay. */
    private void restart() throws Exception {
        // Dialogs are dismissed before resetSingletons, which clears the mDialogs list they are
        // tracked in.
        for (BaseDialog d : BaseDialog.mDialogs) d.dismiss();
        resetSingletons();
        pointAtServer();
    }

    @Test
    public void initAsksForTheAgreementOnlyOnFirstRun() throws Exception {
        launch();
        act.CsEvent("Init");
        waitFor("agreement", () -> find("Agree") != null);
        assertTrue(screen().contains("User Agreement"));
        assertNull(SDK.getInstance().getInitBean());
        tap("Agree");
        waitFor("init", () -> SDK.getInstance().getInitBean() != null);
        assertNull(find("Agree"));

        restart();
        launch();
        act.CsEvent("Init");
        waitFor("init without agreement", () -> SDK.getInstance().getInitBean() != null);
        assertNull(find("Agree"));
    }

    @Test
    public void declineLeavesTheGameAndAsksAgainNextRun() throws Exception {
        launch();
        act.CsEvent("Init");
        // Declining finishes the activity, kills the process and records nothing, so the next run
        // asks again.
        tap("Decline");
        assertTrue(act.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(SDK.getInstance().getInitBean());

        restart();
        launch();
        act.CsEvent("Init");
        waitFor("agreement again", () -> find("Agree") != null);
    }

    @Test
    public void sdkRightDataSendsAgreementUrls() {
        launch();
        act.CsEvent("SdkRightData");
        // The expected addresses are fixed strings that do not follow the SERVER_URL set by
        // pointAtServer.
        assertEquals("SetDic,JJYX_USER_AGREEMENT,http://127.0.0.1:8866/web/agreement",
                awaitUnity("SetDic,JJYX_USER_AGREEMENT,"));
        assertEquals("SetDic,JJYX_PRIVACY_AGREEMENT,http://127.0.0.1:8866/web/privacy",
                awaitUnity("SetDic,JJYX_PRIVACY_AGREEMENT,"));
    }

    @Test
    public void loginShowsServerModesAndKeepsOneVisitor() {
        launchAndInit();
        act.CsEvent("Login");
        waitFor("modes", () -> find("Facebook") != null);
        assertTrue(screen().containsAll(List.of("Guest", "Account", "Google", "Facebook")));

        // Unchecks the agreement box; Account then opens no form until the box is checked again.
        tap("I have read");
        tap("Account");
        assertNull("unchecked agreement blocks the modes", find("Forgot password?"));
        tap("I have read");

        tap("Guest");
        tap("OK");
        awaitUnity("LoginSuccess");
        User user = SDK.getInstance().getUser();
        List<String> sent = unity();
        // A login ends with exactly these four Unity messages in this order, with ExtraPlat left
        // empty.
        assertEquals(List.of("SDKManager.JavaEvent: SetDic,UserID," + user.getSuid(), "SDKManager.JavaEvent: SetDic,Sign," + user.getToken(),
                "SDKManager.JavaEvent: SetDic,ExtraPlat,", "SDKManager.JavaEvent: LoginSuccess"), sent.subList(sent.size() - 4, sent.size()));
        assertEquals(1, UserLoginManager.getInstance().getLastUser(act).getRegiterType());
        TextView banner = (TextView) find(user.getUsername());
        // The banner's text must have a luminance above 0.3 so that it can be read against the
        // dark bar.
        assertTrue("readable on the dark bar", Color.luminance(banner.getCurrentTextColor()) > 0.3f);

        act.CsEvent("Logout");
        awaitUnity("LogoutCallBack");
        act.CsEvent("Login");
        tap("Guest");
        // Once a visitor is stored, Guest opens the account login form instead of creating a
        // visitor again.
        assertTrue("a stored visitor gets the login form", find("Forgot password?") != null);
    }

    @Test
    public void initFailureReachesTheGameAndLoginStaysShut() throws Exception {
        // The handler runs on the HttpServer's own thread while the test reads paths, hence a
        // thread-safe list.
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            // Every path gets HTTP 200 carrying a body whose code is 500, so the failure lies in
            // the reply's content and not in the transport.
            byte[] b = "{\"code\":500,\"msg\":\"down\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        down.start();
        try {
            SDKParams.getInstance().getSDKParams().put("SERVER_URL", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
            launch();
            // This Login comes before Init and must not start anything; the checks after the
            // failed init show that nothing opens.
            act.CsEvent("Login");
            act.CsEvent("Init");
            waitFor("init result", () -> ShadowLog.getLogsForTag("").stream().anyMatch(l -> l.msg.startsWith("U3d.Java.MainAct.onInitResult:")));
            // The failed init shows up as code=-1 in the log, after the active call reached the
            // server.
            assertTrue(ShadowLog.getLogsForTag("").stream().anyMatch(l -> l.msg.endsWith("code=-1")));
            assertTrue(paths.contains("/scada/active"));
            act.CsEvent("Login");
            idle();
            assertTrue(BaseDialog.mDialogs.isEmpty());
            // Login after a failed init opens no dialog and never asks the server for the login
            // list.
            assertFalse(paths.contains("/common/loginlist"));
        } finally {
            // The port is freed even when an assertion fails.
            down.stop(0);
        }
    }
}
