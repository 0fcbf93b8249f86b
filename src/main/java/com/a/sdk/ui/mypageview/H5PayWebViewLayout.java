package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.a.sdk.utils.ConvertUtils;

/**
 * Full-size frame holding the web view and, centred over it, a loading spinner. The spinner starts
 * hidden; H5PayWebView shows it while a page loads.
 */
public class H5PayWebViewLayout extends FrameLayout {

    public WebView webView;
    public ProgressBar progressBar;

    public H5PayWebViewLayout(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webView = new WebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(webView);

        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                ConvertUtils.dp2px(context, 40), ConvertUtils.dp2px(context, 40));
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        progressBar.setVisibility(GONE);
        // Added after the web view, so it is drawn on top.
        addView(progressBar);
    }
}
