package com.a.sdk.ui.dialog.floatwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.graphics.Color;
import android.widget.TextView;

import com.a.sdk.R;
import com.a.sdk.SDK;
import com.a.sdk.bean.InitBean;
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.dialog.WebDialog;
import com.a.sdk.utils.ConvertUtils;

/**
 * The user-centre ball: the icon with a word on it, over the activity's content view (not a dialog, so closing the SDK
 * dialogs leaves it alone). A tap opens InitBean.getWebViewUrl() in a type 1 WebDialog, the type
 * the page's logOut call closes. Called on the UI thread.
 */
public class FloatManager {
    private static FloatManager mFloatManager;
    private final Activity mActivity;
    private TextView mFloatView;

    private FloatManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * A different activity than last time gets a new manager; the old ball is removed.
     */
    public static synchronized FloatManager getInstance(Activity activity) {
        if (mFloatManager == null || mFloatManager.mActivity != activity) {
            if (mFloatManager != null) {
                mFloatManager.dismisView();
            }
            mFloatManager = new FloatManager(activity);
        }
        return mFloatManager;
    }

    /**
     * Adds the ball once; later calls only make it visible again.
     */
    public void showFloatView() {
        if (mActivity == null) return;
        if (mFloatView == null) {
            mFloatView = new TextView(mActivity);
            mFloatView.setBackgroundResource(R.drawable.ic_float_manager_icon);
            mFloatView.setText(MultilingualManager.getMultilingualManager().getCharacters(85));
            mFloatView.setTextColor(Color.WHITE);
            mFloatView.setGravity(Gravity.CENTER);
            mFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserCenter();
                }
            });
            int size = ConvertUtils.dp2px(mActivity, 48);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mFloatView, params);
        }
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void hintFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void dismisView() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }

    private void openUserCenter() {
        InitBean initBean = SDK.getInstance().getInitBean();
        if (initBean == null || TextUtils.isEmpty(initBean.getWebViewUrl())) return;
        WebDialog webDialog = new WebDialog(mActivity, 1);
        webDialog.loadUrl(initBean.getWebViewUrl());
        webDialog.show();
    }
}
