/*
 * Hosts a WebView for a pay page and bridges it to the app. loadUrl sends every load with session,
 * app and device headers, and remembers the first URL it is given as mPayUrl. MyWebViewClient
 * routes each link: same-origin links go back through loadUrl, and all others go to openBrowser.
 * Pages reach this view through two JavaScript names. Each bridge method first reports itself to
 * the JavascriptInterfaceAPI listener through call(), then may act itself. A progress bar shows
 * while a page loads and is hidden when the page finishes or after 10 s.
 */
package com.a.sdk.ui.webview;

import a.a.sdk.com.google.gson.Gson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.a.sdk.SDK;
import com.a.sdk.config.SDKParams;
import com.a.sdk.manager.GameBaseInfoManager;
import com.a.sdk.manager.GoogleLoginManager;
import com.a.sdk.manager.NetToolsManager;
import com.a.sdk.ui.mypageview.H5PayWebViewLayout;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class H5PayWebView extends FrameLayout {
    private String mPayUrl;
    /**
     * Shared by every loadUrl call: keys are overwritten but never removed, so headers passed in
     * once keep being sent on later loads.
     */
    private Map<String, String> mHead = new HashMap<>();

    public H5PayWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView mWebView;

    /**
     * Receives the name and raw arguments of each bridge call, always on the UI thread via call().
     */
    public interface JavascriptInterfaceAPI {
        void call(String func, Object... args);
    }

    public void loadUrl(final String url) {
        loadUrl(url, null);
    }

    private JavascriptInterfaceAPI mJavascriptInterfaceAPI;

    /**
     * The WebView and progress bar come from H5PayWebViewLayout, and init() runs only after they
     * are taken, so it configures that WebView.
     */
    public H5PayWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        addView(h5PayWebViewLayout = new H5PayWebViewLayout(mContext));
        mWebView = h5PayWebViewLayout.webView;
        progressBar = h5PayWebViewLayout.progressBar;

        init();
    }

    /**
     * Only the first URL ever loaded becomes mPayUrl, which later anchors the origin check and the
     * browser fallback.
     */
    public void loadUrl(final String url, Map<String,String> heads) {
        if (TextUtils.isEmpty(mPayUrl)) {
            mPayUrl = url;
        }
        if(heads!=null) mHead.putAll(heads);
        // uid, token and appid are each guarded on their own, so a missing user or config drops
        // just that header, or keeps the value from an earlier load, while the page still loads.
        try {
            mHead.put("uid", SDK.getInstance().getUser().getUid());
        } catch (Exception ignored) {
        }
        try {
            mHead.put("token", SDK.getInstance().getUser().getToken());
        } catch (Exception ignored) {
        }
        try {
            mHead.put("appid", SDKParams.getInstance(mContext).getAppId());
        } catch (Exception ignored) {
        }

        // The remaining headers are not guarded and are recomputed on each load.
        mHead.put("os", "Android");
        mHead.put("version", SDK.SDK_VER);
        mHead.put("Accept-Language", Locale.getDefault().getLanguage());
        mHead.put("X-Country", Locale.getDefault().getCountry());
        mHead.put("packageName", SDK.getInstance().getActivity().getPackageName());
        mHead.put("signature", GameBaseInfoManager.getInstance().getSignatureMD5());
        mHead.put("simulator", GameBaseInfoManager.getInstance().isSimulator());
        mHead.put("packageType", "" + SDKParams.getInstance(SDK.getInstance().getActivity()).getPackageType());
        mHead.put("versionCode", GameBaseInfoManager.getInstance().getPackageVersionCode());
        mHead.put("versionName", GameBaseInfoManager.getInstance().getPackageVersionName());

        mWebView.loadUrl(url, mHead);

    }

    /**
     * Runs the two-argument constructor first, so init() has already installed MyWebViewClient;
     * the caller's client is consulted from inside it rather than replacing it.
     */
    public H5PayWebView(Context context, WebChromeClient webChromeClient, WebViewClient webViewClient , JavascriptInterfaceAPI javascriptInterface) {
        this(context, null);
        mWebChromeClient = webChromeClient;
        mWebViewClient = webViewClient;
        mJavascriptInterfaceAPI = javascriptInterface;
    }

    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebViewClient;

    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on each page start; the timeout hides the bar even if onPageFinished never
            // arrives.
            showProgressBar();
            startHideProgressBarTimeout();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logs.i("H5PayWebView", url);
            // The caller's client decides first; if it returns true, nothing more is done here.
            if (mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }

            // Only the page's own origin loads here, with the session headers and the bridge;
            // any other site opens in the browser.
            if ((url.startsWith("http://") || url.startsWith("https://")) && isOwnOrigin(url)) {

                H5PayWebView.this.loadUrl(url);

            } else {
                openBrowser(url);
            }
            // True in every branch, so the WebView never navigates by itself; same-origin links
            // are reloaded through loadUrl so they carry the headers again.
            return true;
        }
    }

    /**
     * Whether url has the scheme, host and port of the first URL this view loaded.
     */
    private boolean isOwnOrigin(String url) {
        Uri to = Uri.parse(url);
        Uri own = Uri.parse(mPayUrl);
        // The encoded authority holds user info as well as host and port, so "host" and "host:443"
        // count as different origins.
        return TextUtils.equals(to.getScheme(), own.getScheme()) && TextUtils.equals(to.getEncodedAuthority(), own.getEncodedAuthority());
    }

    /**
     * Forces software rendering; a failure is only printed, so init() still completes.
     */
    private void setupWebViewLayerType(WebView webView) {
        try {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted on the progress bar by startHideProgressBarTimeout and cancelled by hideProgressBar.
     */
    private final Runnable hideProgressBarTimeout = new Runnable() {
        @Override
        public void run() {
            hideProgressBar();
        }
    };

    private void startHideProgressBarTimeout() {
        if (progressBar != null) {
            // Each page start replaces the previous page's timeout.
            progressBar.removeCallbacks(hideProgressBarTimeout);
            progressBar.postDelayed(hideProgressBarTimeout, 10 * 1000);
        }
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            // The pending timeout is dropped once the bar is already hidden.
            progressBar.removeCallbacks(hideProgressBarTimeout);
        }
    }

    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        private MyWebChromeClient() {
        }

        /**
         * Instead of opening a new window, the request is handed this same WebView, so content
         * meant for a new window loads in place of the current page.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView view) {
            // Hides only the WebView that asked to close; this layout and its progress bar stay as
            // they are.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ACTION_DIAL only fills the number into the dialer; the string is appended to "tel:" as
     * given, and a failure to start the activity is printed.
     */
    @JavascriptInterface
    public void callUp(String phone) {
        try {
            Logs.i("callUp", phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only notifies the listener, which has to close the page itself.
     */
    @JavascriptInterface
    public void closePage() {
        call("closePage");
        Activity activity = (Activity) mContext;
    }

    /**
     * progressBar is not null-checked here, and the WebView cannot be used after this.
     */
    public void destroy() {
        progressBar.setVisibility(GONE);
        mWebView.destroy();
    }

    @JavascriptInterface
    public void disableNotifications(int value) {
        // Forwarded to the listener only; nothing else is done here.
        call("disableNotifications", value);
    }

    @JavascriptInterface
    public void googleRating() {
        // The listener is told first, then the review flow starts on the UI thread against the
        // SDK's activity.
        call("googleRating");
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleLoginManager.getGoogleLoginManager().launchReviewFlow(SDK.getInstance().getActivity());
            }
        });
    }

    public Context mContext;
    public H5PayWebViewLayout h5PayWebViewLayout;
    public ProgressBar progressBar;

    public void init() {
        mWebView.clearCache(true);
        mWebView.clearHistory();
        WebSettings settings1 = mWebView.getSettings();
        settings1.setNeedInitialFocus(true);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        // Colour 0 is fully transparent, so whatever lies behind the WebView shows through until
        // the page paints.
        mWebView.setBackgroundColor(0);
        mWebView.addJavascriptInterface(this, "JJYH5API");
        mWebView.addJavascriptInterface(this, "javaHandler");
        WebSettings webViewSetting = mWebView.getSettings();
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setSupportZoom(true);
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setDomStorageEnabled(true);
        webViewSetting.setLoadWithOverviewMode(true);
        webViewSetting.setJavaScriptEnabled(true);
        // A text zoom of 100 keeps page text at its own size regardless of the system font scale.
        webViewSetting.setTextZoom(100);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        setupWebViewLayerType(mWebView);
    }

    @JavascriptInterface
    public void logOut() {
        call("logOut");
        // The listener is notified before the SDK logout runs.
        SDK.getInstance().logout();
    }

    @JavascriptInterface
    public void netdet(String data, String income) {
        call("netdet", data, income);
        // Both strings go unchanged to NetToolsManager after the listener is told.
        NetToolsManager.getInstance().startTask(data, income);
    }

    /**
     * Also reached from shouldOverrideUrlLoading for other-origin and non-http URLs, so the
     * listener hears of each of those too, including the pay-URL fallback.
     */
    @JavascriptInterface
    public void openBrowser(final String url) {
        call("openBrowser", url);
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = null;
                    if (url.startsWith("intent://")) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        mContext.startActivity(intent);
                    } else {
                        // Any other scheme, such as tel: or a custom one, goes to whatever app
                        // handles ACTION_VIEW for it.
                        Uri uri = Uri.parse(url);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JJToastUtils.show("Failed to Open");
                    // The pay URL is tried once in its stead, and not again when it fails itself.
                    if (!TextUtils.isEmpty(mPayUrl) && !mPayUrl.equals(url)) {
                        openBrowser(mPayUrl);
                    }
                }
            }
        });
    }

    /**
     * Starts ACTION_VIEW directly on the calling thread; if that throws, the pay URL is opened in
     * the browser instead.
     */
    @JavascriptInterface
    public void open_wechat(String value) {
        call("open_wechat", value);
        try {
            Uri uri = Uri.parse(value);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            openBrowser(mPayUrl);
        }
    }

    @JavascriptInterface
    public void setRequestedOrientation(final int ori) {
        call("setRequestedOrientation", ori);
        Activity mActivity = (Activity) mContext;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 selects sensor landscape; any other value selects portrait.
                mActivity.setRequestedOrientation(ori == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }


    /**
     * Bridge methods run on a WebView background thread, so the listener call is posted to the SDK
     * activity's UI thread. The arguments are logged as JSON first. With no listener set, the
     * posted task does nothing.
     */
    public void call(final String func, final Object... args) {
        Logs.i("H5PayWebView call", func, (args != null) ? new Gson().toJson(args) : "");

        SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavascriptInterfaceAPI != null) {
                    mJavascriptInterfaceAPI.call(func, args);
                }
            }
        });
    }

}
