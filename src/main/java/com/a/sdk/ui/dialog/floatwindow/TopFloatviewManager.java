package com.a.sdk.ui.dialog.floatwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.a.sdk.SDK;
import com.a.sdk.bean.User;
import com.a.sdk.ui.mypageview.TopFloatviewLayout;
import com.a.sdk.utils.ConvertUtils;

/**
 * A banner at the top of the activity's content view for about three seconds: the current username
 * and a message. It takes no focus and no touches. One instance per banner; call on the UI thread.
 */
public class TopFloatviewManager {
    private static final long SHOW_MILLIS = 3000;

    public void show(Activity activity, String msg) {
        if (activity == null) return;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TopFloatviewLayout layout = new TopFloatviewLayout(activity);
        User user = SDK.getInstance().getUser();
        layout.textView1.setText(user == null || user.getUsername() == null ? "" : user.getUsername());
        layout.textView1.setPadding(0, 0, ConvertUtils.dp2px(activity, 6), 0);
        layout.textView2.setText(msg);
        layout.setFocusable(false);
        layout.setClickable(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.topMargin = ConvertUtils.dp2px(activity, 10);
        content.addView(layout, params);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(layout);
            }
        }, SHOW_MILLIS);
    }
}
