/*
 * Checks what follows from Unity's RoleInfo event and from the plugin's extra-data call: the chat
 * float, binding the chat socket and counting unread messages, releasing during a reconnect, the
 * 106 and 105 result codes, and which data types or role ids do not sync. Each test logs in as a
 * visitor first. role() builds the event string, and the server's say and dropChat drive the chat
 * from the other side.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.a.sdk.SDK;
import com.a.sdk.manager.WebSocketIM;
import com.a.sdk.ui.view.BadgeTextView;
import com.a.sdk.ui.webview.H5PayWebView;
import com.jjyou.elvatix.bean.UserExtraData;
import com.jjyou.elvatix.plugin.JJYXUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoleInfoTest extends AppTestBase {
    /** Fields: server id, server name, role name, role id, level, -, creation time, data type. */
    private static String role(String roleId, int type) {
        // For example, role("12345", 2) gives "RoleInfo,1,S1,Hero,12345,10,,1700000000,2".
        return "RoleInfo,1,S1,Hero," + roleId + ",10,,1700000000," + type;
    }

    @Test
    public void roleInfoShowsChatFloatBindsChatAndCountsUnread() {
        launchAndInit();
        visitorLogin();
        act.CsEvent(role("12345", 2));
        waitFor("the chat float", () -> find("Notice") != null);
        String uid = SDK.getInstance().getUser().getUid();
        // The message is sent again until server.say returns 1, which the test takes as the chat
        // being bound for this uid.
        waitFor("the chat bound to " + uid, () -> server.say(uid, "Hello") == 1);
        waitFor("the unread badge", () -> findView(BadgeTextView.class) != null
                && "1".equals(findView(BadgeTextView.class).getText().toString()));

        tap("Notice");
        // Opening the chat clears the unread badge, and it opens the web/complain page.
        assertNull(findView(BadgeTextView.class));
        waitFor("the service page", () -> findView(H5PayWebView.class) != null);
        assertEquals(server.url() + "web/complain", shadowOf(findView(H5PayWebView.class).mWebView).getLastLoadedUrl());
    }

    /** The chat drops, and the SDK is released while the socket waits to reconnect. */
    @Test
    public void releaseDuringAReconnectWaitEndsTheChat() throws Exception {
        launchAndInit();
        visitorLogin();
        act.CsEvent(role("12345", 2));
        String uid = SDK.getInstance().getUser().getUid();
        waitFor("the chat bound", () -> server.say(uid, "Hello") == 1);
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // The reconnect runs on another thread, so a default handler is the only place its
        // exceptions can be caught. The old handler is restored in finally because it is global to
        // the JVM.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            server.dropChat();
            waitFor("the drop", () -> ShadowLog.getLogsForTag("WebSocketIM").toString().contains("WebSocket error"));
            WebSocketIM.getInstance().release();
            // The wait gives the pending reconnect time to run after the release.
            Thread.sleep(1500);
            assertEquals(List.of(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /** 106 after a sync (here after a token refresh); 105 when the server still refuses it. */
    @Test
    public void extraDataCallbackGets106OnSyncAnd105OnFailure() throws Exception {
        launchAndInit();
        visitorLogin();
        String uid = SDK.getInstance().getUser().getUid();
        UserExtraData data = new UserExtraData();
        data.setServerID("1");
        data.setServerName("S1");
        data.setRoleID("12345");
        data.setRoleName("Hero");
        data.setRoleLevel("10");
        data.setDataType(3);
        // A one-element array, because the callback lambda cannot assign a local variable.
        int[] code = {0};

        server.expireToken(uid);
        JJYXUser.getInstance().submitExtraData(data, c -> code[0] = c);
        // The expired token is refreshed and the submit sent again, so the callback gets 106.
        waitFor("106", () -> code[0] == 106);

        // Expired again within 10 s of the refresh: the refreshed token is reused and refused.
        server.expireToken(uid);
        JJYXUser.getInstance().submitExtraData(data, c -> code[0] = c);
        waitFor("105", () -> code[0] == 105);
    }

    /** Types above 5 stop in MainAct, type 5 in the plugin; a role id that is no number gets no chat. */
    @Test
    public void roleInfoTypesAndRoleIdsThatAreNotSynced() {
        launchAndInit();
        visitorLogin();
        act.CsEvent(role("12345", 6));
        act.CsEvent(role("12345", 5));
        idle();
        // Neither type stores role data: type 6 stops in MainAct and type 5 in the plugin.
        assertNull(SDK.getInstance().getGameRoleData());

        act.CsEvent(role("abc", 2));
        idle();
        assertEquals("abc", SDK.getInstance().getGameRoleData().getRole_id());
        // A role id that is not a number is still stored but shows no chat float. The numeric id
        // with type 1 below does show it.
        assertNull(find("Notice"));

        act.CsEvent(role("12345", 1));
        waitFor("the chat float", () -> find("Notice") != null);
    }
}
