/*
 * Robolectric tests that call the methods of the JavaScript bridge given to the user-centre
 * WebDialog's WebView directly, as page script would. Each test starts with launchAndInit and
 * visitorLogin, then openUserCentre gets the bridge from the WebView. Each call is checked through
 * the shadowed activity, the test server's recorded requests, the log or the list of shown
 * dialogs. The second test drives the WebViewClient instead and shows which links stay in the
 * view.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.a.sdk.SDK;
import com.a.sdk.ui.dialog.WebDialog;
import com.a.sdk.ui.webview.H5PayWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class WebBridgeTest extends AppTestBase {
    @Test
    public void userCentrePageDrivesTheGameThroughItsBridge() {
        launchAndInit();
        visitorLogin();
        String uid = SDK.getInstance().getUser().getUid();
        H5PayWebView page = openUserCentre();
        assertEquals(server.url() + "web/center", shadowOf(page.mWebView).getLastLoadedUrl());

        // As this test fixes them, code 1 asks for portrait and 0 for sensor landscape. Each check
        // comes after idle(), so any work the call posts has already run.
        page.setRequestedOrientation(1);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        page.setRequestedOrientation(0);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, act.getRequestedOrientation());

        page.openBrowser("https://127.0.0.1/help");
        idle();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://127.0.0.1/help", view.getDataString());

        page.netdet("0", "127.0.0.1|");
        waitFor("net report", () -> {
            Map<String, String> r = server.last("scada/setnetmsg");
            return r != null && uid.equals(r.get("uid"));
        });
        Map<String, String> report = server.last("scada/setnetmsg");
        assertEquals("127.0.0.1", report.get("domain"));
        assertEquals("0", report.get("dettype"));
        assertTrue(report.get("content"), report.get("content").startsWith("traceroute to 127.0.0.1") && report.get("content").endsWith("Finish"));

        page.googleRating();
        idle();
        assertTrue(ShadowLog.getLogsForTag("PlayCore").toString().contains("review flow launched"));

        // This is taken before closePage so that the later check looks at the dialog the page was
        // shown in.
        Dialog centre = last();
        page.closePage();
        idle();
        assertFalse(centre.isShowing());

        // A new user centre is opened because the first one was closed, and its dialog is taken
        // for the logout check.
        page = openUserCentre();
        centre = last();
        page.logOut();
        // The game learns of the logout through the LogoutCallBack message. After that the dialog
        // is gone and the SDK holds no user.
        awaitUnity("LogoutCallBack");
        assertFalse(centre.isShowing());
        assertNull(SDK.getInstance().getUser());
    }

    @Test
    public void onlyThePagesOwnSiteLoadsInTheViewWithTheSession() {
        launchAndInit();
        visitorLogin();
        WebView view = openUserCentre().mWebView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        String own = server.url() + "web/news";
        // The page's own site also returns true, because the client loads the URL itself and adds
        // the user's token as a header, as the next two checks confirm.
        assertTrue(client.shouldOverrideUrlLoading(view, own));
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        assertEquals(SDK.getInstance().getUser().getToken(), shadowOf(view).getLastAdditionalHttpHeaders().get("token"));

        String other = "http://127.0.0.1:9/login";
        // A link to another origin is consumed as well, but the view keeps the last own-site URL
        // and the link goes out as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(view, other));
        idle();
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
    }

    /** Taps the user-centre ball and returns the bridge the page's WebView was given. */
    private H5PayWebView openUserCentre() {
        tap("User");
        Dialog d = last();
        assertTrue(d instanceof WebDialog && d.isShowing());
        // The bridge is found under the interface name "JJYH5API" on the WebView that findView
        // returns. The cast works only while that object is an H5PayWebView.
        return (H5PayWebView) shadowOf(findView(WebView.class)).getJavascriptInterface("JJYH5API");
    }

    private static Dialog last() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Returns the most recently shown dialog. If no dialog was shown, get(-1) throws
        // IndexOutOfBoundsException.
        return shown.get(shown.size() - 1);
    }
}
