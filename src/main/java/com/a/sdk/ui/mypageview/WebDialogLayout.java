/*
 * Builds a full-size rounded dialog body that hosts an H5PayWebView under an optional title bar.
 * The title bar holds a 48dp back area with a white left arrow on the start edge and a centered
 * localized title; it is created first and hidden at the end of init(). Below it, a row gives the
 * web view all the width left of a 48dp close area with a red close mark near its top; the close
 * area is hidden until setCloseButtonVisible(true). The public setters let the owner change the
 * title text, colors and visibility, the close area's width, and the click handlers on the back
 * and close areas.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.drawable.ArrowLeftView;
import com.a.sdk.ui.drawable.ColseView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.ui.webview.H5PayWebView;

public class WebDialogLayout extends Round10LinearLayout {
    public Context mContext;
    /**
     * These three collaborators are handed to the web view in init(); they stay null when either
     * AttributeSet constructor is used.
     */
    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebViewClient;
    private H5PayWebView.JavascriptInterfaceAPI mJavascriptInterfaceAPI;
    public FrameLayout titleLayout;
    public FrameLayout backButton;
    public TextView titleText;
    public FrameLayout closeButton;
    public H5PayWebView webView;

    public WebDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores the collaborators before calling init(), because init() builds the web view from
     * these fields; assigning them afterward would not reach the web view.
     */
    public WebDialogLayout(Context context, WebChromeClient webChromeClient,
                           WebViewClient webViewClient,
                           H5PayWebView.JavascriptInterfaceAPI javascriptInterfaceAPI) {
        super(context);
        mWebChromeClient = webChromeClient;
        mWebViewClient = webViewClient;
        mJavascriptInterfaceAPI = javascriptInterfaceAPI;
        init(context);
    }

    /**
     * 构建关闭按钮
     */
    private void createCloseButton() {
        ColseView colseView;
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(dpToPx(30), dpToPx(30));
        // The 30dp mark is centered horizontally and placed 16dp below the top of the close area,
        // not centered vertically.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = dpToPx(16);

        colseView = new ColseView(getContext());
        colseView.setLayoutParams(layoutParams);
        colseView.setColor(Color.RED);

        closeButton = new FrameLayout(mContext);
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(dpToPx(48), LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.TOP;
        closeButton.setLayoutParams(buttonParams);
        closeButton.addView(colseView);
        // Starts GONE, so the web view first takes the full row width until
        // setCloseButtonVisible(true).
        closeButton.setVisibility(GONE);
    }

    /**
     * 构建标题布局
     */
    private void createTitleLayout() {
        titleLayout = new FrameLayout(getContext());
        // The title bar has a fixed 48dp height, matching the back area's 48dp square.
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(48));
        titleLayout.setLayoutParams(frameLayoutParams);
        titleLayout.setBackgroundColor(Color.parseColor("#01875F"));

        ArrowLeftView arrowLeftView;
        FrameLayout.LayoutParams layoutParams;

        layoutParams =
                new FrameLayout.LayoutParams(dpToPx(30), dpToPx(30));
        layoutParams.gravity = Gravity.CENTER;

        arrowLeftView = new ArrowLeftView(getContext());
        arrowLeftView.setColor(Color.WHITE);
        arrowLeftView.setLayoutParams(layoutParams);

        backButton = new FrameLayout(mContext);
        layoutParams =
                new FrameLayout.LayoutParams(dpToPx(48), dpToPx(48));
        // The back area is a 48dp square on the start edge, larger than the 30dp arrow centered
        // inside it.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        backButton.setLayoutParams(layoutParams);
        backButton.addView(arrowLeftView);

        titleText = new TextView(getContext());
        layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        titleText.setLayoutParams(layoutParams);
        titleText.setText(MultilingualManager.getMultilingualManager().getCharacters(35));
        // The single-argument setTextSize uses scaled pixels, so the title follows the user's
        // font-size setting.
        titleText.setTextSize(16);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);

        titleLayout.addView(backButton);
        titleLayout.addView(titleText);
    }

    /**
     * Converts with Math.round: 30dp at density 2.625 is 78.75, rounded to 79px.
     */
    private int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(rootLayoutParams);

        // The title bar must exist before the setTitleVisible call at the end of init(), which
        // uses titleLayout directly.
        createTitleLayout();

        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        horizontalLayout.setOrientation(HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER);

        LinearLayout middleLayout = new LinearLayout(getContext());
        // Zero width with weight 1 lets the web view column take whatever width the close area
        // leaves, whether that area is GONE, 48dp or resized.
        LinearLayout.LayoutParams middleLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        middleLayoutParams.weight = 1;
        middleLayout.setLayoutParams(middleLayoutParams);
        middleLayout.setOrientation(LinearLayout.VERTICAL);

        webView = new H5PayWebView(getContext(), mWebChromeClient, mWebViewClient, mJavascriptInterfaceAPI);
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);

        // The close area is created after the web view and added after its column, so it sits at
        // the row's end edge.
        createCloseButton();

        middleLayout.addView(webView);

        horizontalLayout.addView(middleLayout);
        horizontalLayout.addView(closeButton);

        addView(titleLayout);
        addView(horizontalLayout);

        // The title bar starts hidden; callers show it with setTitleVisible(true).
        setTitleVisible(false);
    }

    public void setCloseButtonVisible(boolean isVisible) {
        if (closeButton != null) {
            closeButton.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Converts from dp and reassigns the params so the row remeasures; for example, 64dp at
     * density 2.0 becomes 128px. The cast holds because createCloseButton gave the area
     * LinearLayout params.
     */
    public void setCloseButtonWidth(int widthDp) {
        if (closeButton != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
            params.width = dpToPx(widthDp);
            closeButton.setLayoutParams(params);
        }
    }

    /**
     * The listener goes on the 48dp back area that contains the arrow.
     */
    public void setOnBackButtonClickListener(View.OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public void setTitle(String newTitle) {
        if (titleText != null) {
            titleText.setText(newTitle);
        }
    }

    public void setTitleBackgroundColor(int color) {
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(color);
        }
    }

    public void setTitleTextColor(int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }

    /**
     * Uses titleLayout directly; init() creates it before its own call here, so it is set for
     * every later caller.
     */
    public void setTitleVisible(boolean isVisible) {
        titleLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
