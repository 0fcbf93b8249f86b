/*
 * Keeps one floating notice button per process, added to the bound activity's content frame the
 * first time show runs after init. init, show, hide and the click handler work on the UI thread
 * through runOnUi, and updateUnReadMsg always posts to it, so mUnRead and the views are only
 * touched there. Switching activities removes the old view and clears the references, so the next
 * show rebuilds it. A tap resets the count, then resolves the notice or complaint path against the
 * server URL and opens it in a WebDialog.
 */
package com.a.sdk.ui.dialog.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.a.sdk.SDK;
import com.a.sdk.bean.InitBean;
import com.a.sdk.config.SDKParams;
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.dialog.WebDialog;
import com.a.sdk.ui.view.BadgeTextView;
import com.a.sdk.utils.ConvertUtils;
import com.a.sdk.utils.Logs;

import java.net.URL;

/**
 * The notice entry: a round button over the activity's content view with a badge counting chat
 * messages from others since the last tap. A tap clears the count and opens the day's notice
 * (tip type 0 in SDK.getPopRecordMap()), or the customer-service page when no notice was shown,
 * in a type 2 WebDialog. Every method may be called from any thread; view work runs on the UI
 * thread in call order.
 */
public class ChatFloatManager {
    private static ChatFloatManager mChatFloatManager;
    /**
     * Bound to the main looper so posted work runs on the UI thread whatever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    /**
     * Null until the first show after init, and again after removeView.
     */
    private FrameLayout mFloatView;
    private BadgeTextView mBadge;
    /**
     * Outlives the views, so messages counted while no button exists still show up on the next
     * show.
     */
    private int mUnRead;

    private ChatFloatManager() {
    }

    public static synchronized ChatFloatManager getInstance() {
        if (mChatFloatManager == null) {
            mChatFloatManager = new ChatFloatManager();
        }
        return mChatFloatManager;
    }

    /**
     * Runs inline when already on the main thread, otherwise queues the work for it.
     */
    private void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Binds to the activity; a different activity moves the entry there on the next show.
     */
    public ChatFloatManager init(final Activity activity) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A null activity or the one already bound changes nothing, so the existing button
                // is not rebuilt.
                if (activity == null || activity == mActivity) return;
                // Runs before the switch so the view is taken out of the old activity's content
                // frame.
                removeView();
                mActivity = activity;
            }
        });
        // Returns this so a caller can chain init(activity).show().
        return this;
    }

    public void show() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Before any init nothing is added or shown.
                if (mActivity == null) return;
                if (mFloatView == null) {
                    addView();
                }
                mFloatView.setVisibility(View.VISIBLE);
                // Puts any count gathered while the button was hidden or not yet built onto the
                // badge.
                mBadge.setBadgeNumber(mUnRead);
            }
        });
    }

    public void hide() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One more unread message. Called on the WebSocket thread.
     */
    public void updateUnReadMsg() {
        // Always posts, even on the main thread, so the increment never races a reset from a tap.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUnRead++;
                // Before the first show the badge does not exist; only the count grows.
                if (mBadge != null) {
                    mBadge.setBadgeNumber(mUnRead);
                }
            }
        });
    }

    private void addView() {
        // Example: at density 2 the button is 96px across and the 6dp margin is 12px.
        int size = ConvertUtils.dp2px(mActivity, 48);
        int corner = ConvertUtils.dp2px(mActivity, 6);
        mFloatView = new FrameLayout(mActivity);

        TextView button = new TextView(mActivity);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#2196F3"));
        button.setBackground(background);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        button.setText(MultilingualManager.getMultilingualManager().getCharacters(84));
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(size, size);
        // The top and right margins shift the button so the badge, pinned top-end of the frame,
        // overlaps its corner.
        buttonParams.setMargins(0, corner, corner, 0);
        mFloatView.addView(button, buttonParams);

        mBadge = new BadgeTextView(mActivity);
        mFloatView.addView(mBadge, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        // The listener is on the whole frame, so taps on the badge open the page too.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is cleared before the page opens, even when no page turns out to
                // exist.
                mUnRead = 0;
                mBadge.setBadgeNumber(0);
                openPage();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mFloatView, params);
    }

    private void removeView() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        // Cleared so the next show builds a fresh view in the current activity.
        mFloatView = null;
        mBadge = null;
    }

    private void openPage() {
        // Key 0 is the notice tip type; a missing entry gives null and falls back below.
        String path = SDK.getInstance().getPopRecordMap().get(0);
        InitBean initBean = SDK.getInstance().getInitBean();
        if (TextUtils.isEmpty(path) && initBean != null) {
            path = initBean.getComplainUrl();
        }
        // With neither a notice nor a complaint URL the tap only clears the badge.
        if (TextUtils.isEmpty(path)) return;
        try {
            // Resolved as LoggingInterceptor resolves tip paths; an absolute URL stays as it is.
            String url = new URL(new URL(SDKParams.getInstance().getServerUrl()), path).toString();
            WebDialog webDialog = new WebDialog(mActivity, 2);
            webDialog.loadUrl(url);
            webDialog.show();
        } catch (Exception e) {
            Logs.e("ChatFloatManager", e.getMessage());
        }
    }
}
