/*
 * Covers both payment routes that the Unity "Pay" event starts after login: the web pay page and
 * Google billing checked by the server. Web pay tests open the page through openPayPage and take
 * the order id from its URL. They then pay or leave it unpaid and close the page, and check what
 * Unity and the server see. Google tests turn on the server's Google Pay mode and queue purchases
 * in BillingClient. clearStore undoes both after each test, because they are shared state.
 */
package com.unity3d.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.a.sdk.manager.GooglePayManager;
import com.a.sdk.ui.webview.H5PayWebView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

public class PayTest extends AppTestBase {
    /** 15 fields: server id, server name, role name, role id, level, -, -, -, CP order, product name, -, price, product id, extension. */
    private static final String PAY = "Pay,1,S1,Hero,12345,10,,,,cp-1001,60 Gems,,600,gem_60,ext";

    @After
    public void clearStore() {
        server.setGooglePay(false);
        // Queued purchases would otherwise be bought or owned in the next test.
        BillingClient.clearTestPurchases();
    }

    /** Pay after login; returns the pay page once its URL is loaded. */
    private H5PayWebView openPayPage() {
        launchAndInit();
        visitorLogin();
        act.CsEvent(PAY);
        // The page counts as open only once its inner WebView has loaded a URL, since orderOf
        // reads the order from it.
        waitFor("the pay page", () -> findView(H5PayWebView.class) != null
                && shadowOf(findView(H5PayWebView.class).mWebView).getLastLoadedUrl() != null);
        H5PayWebView page = findView(H5PayWebView.class);
        assertTrue(screen().contains("Payment"));
        return page;
    }

    private static String orderOf(H5PayWebView page) {
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "pay/"));
        // The URL has the form server + "pay/" + order. For example, ".../pay/abc" gives "abc".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void webPayPaidOnThePageReportsPaySuccess() throws Exception {
        H5PayWebView page = openPayPage();
        String order = orderOf(page);
        try (InputStream in = new URL(shadowOf(page.mWebView).getLastLoadedUrl()).openStream()) {
            in.readAllBytes();
        }
        assertTrue(server.paid(order));
        page.closePage();
        // The result reaches Unity only when the page closes, after the paid order is confirmed.
        awaitUnity("PaySuccess");
        assertTrue(screen().contains("Payment successful"));
        assertFalse(unity().toString().contains("PayFailed"));
        waitFor("the pay dialog closes", () -> findView(H5PayWebView.class) == null);
    }

    @Test
    public void webPayClosedUnpaidReportsPayFailed() {
        H5PayWebView page = openPayPage();
        String order = orderOf(page);
        page.closePage();
        // Closing an unpaid order reports PayFailed and shows "Order not paid" instead.
        awaitUnity("PayFailed");
        assertTrue(screen().contains("Order not paid"));
        assertFalse(server.paid(order));
        assertFalse(unity().toString().contains("PaySuccess"));
    }

    @Test
    public void googlePayPurchaseIsVerifiedByTheServer() {
        server.setGooglePay(true);
        launchAndInit();
        visitorLogin();
        // The token the next billing flow returns as bought.
        BillingClient.setNextPurchaseToken("tok-paid");
        act.CsEvent(PAY);
        awaitToast("Pay Success");
        String order = GooglePayManager.getInstance(act).mOrder.getOrderid();
        waitFor("the order paid", () -> server.paid(order));
        // On the Google route success is shown only as a toast. Unity gets no message starting
        // with "Pay", which also excludes PaySuccess and PayFailed.
        assertFalse(unity().toString().contains("Pay"));
    }

    /** A cancelled billing flow tells nobody; the purchase owned at the next login pays the open order. */
    @Test
    public void googlePayCancelledThenOwnedPurchaseIsVerifiedAtLogin() {
        server.setGooglePay(true);
        launchAndInit();
        visitorLogin();
        act.CsEvent(PAY);
        // With no purchase queued the billing flow ends as cancelled, and this is only logged
        // under JJSDK.
        waitFor("the cancelled flow", () -> ShadowLog.getLogsForTag("JJSDK").stream().anyMatch(l -> l.msg.equals("Payment canceled")));
        String order = GooglePayManager.getInstance(act).mOrder.getOrderid();
        assertFalse(server.paid(order));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(unity().toString().contains("Pay"));

        BillingClient.addOwnedPurchase("gem_60", "tok-owned", Purchase.PurchaseState.PURCHASED);
        act.CsEvent("Login");
        // The purchase owned at login is verified against the order left open before, so that
        // order becomes paid.
        waitFor("the owned purchase verified", () -> server.paid(order));
    }
}
