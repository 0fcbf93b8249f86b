/*
 * Base class for the SDK's pop-up windows. Every instance adds itself to a shared static list when
 * constructed and removes itself on dismiss. setVisibility shows only the newest entry's window,
 * so dialogs stack with just the top one visible. show applies the stored gravity, size and
 * animation after super.show, then clears the FLAG_NOT_FOCUSABLE set by the constructor. Static
 * helpers dismiss every tracked dialog, or all but one class, on the SDK activity's UI thread.
 */
package com.a.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.a.sdk.SDK;
import com.a.sdk.utils.ConvertUtils;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.ScreenUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK相关的弹窗基类
 */
@SuppressWarnings("rawtypes")
public class BaseDialog extends Dialog {

    private int mGravity = Gravity.CENTER;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * This default is evaluated on every construction from the SDK activity, even though the
     * constructor always overwrites it.
     */
    private int mWidth = ConvertUtils.dp2px(SDK.getInstance().getActivity(), 350);
    private int mWindowAnimations;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so dismissOtherAllDialog can loop while each
     * dismiss removes entries without a ConcurrentModificationException.
     */
    public static List<BaseDialog> mDialogs = new CopyOnWriteArrayList<>();

    public Context mContext;
    public LayoutInflater mLayoutInflater;

    @SuppressWarnings("deprecation")
    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The width is the shorter screen side minus 10dp, so the same size fits in either
        // orientation. For example, a shorter side of 1080 px minus a 30 px conversion of 10dp
        // gives 1050 px.
        mWidth = Math.min(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
        mWidth = mWidth - ConvertUtils.dp2px(mContext, 10);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The window starts not focusable; show clears this flag only after the attributes and
        // visibility have been applied.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        Logs.i("add BaseDialog", getClass().getName());
        // Registration happens at construction, not at show, so a dialog that is built but never
        // shown still counts in mDialogs and can be the "last" entry in setVisibility.
        mDialogs.add(this);
    }

    public static void dismissAllDialog() {
        dismissOtherAllDialog(null);
    }

    /**
     * 关闭除指定类型外的所有对话框
     *
     * @param clz 例外的弹窗类型
     */
    public static void dismissOtherAllDialog(final Class<? extends BaseDialog> clz) {
        // The work is posted to the SDK activity's UI thread, so the dismissals can run after this
        // method has returned.
        SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logs.i("JJDialog size ", mDialogs.size());
                for (BaseDialog dialog : mDialogs) {
                    // A null entry ends the whole pass through return; it is not skipped.
                    if (dialog == null) {
                        return;
                    } else {
                        Logs.i("JJDialog xxx ", dialog.getClass().getName());
                        // The class must match exactly, so subclasses of clz are still dismissed;
                        // when clz is null, nothing is exempt.
                        if (clz != null && dialog.getClass().equals(clz)) {
                            Logs.i("JJDialog dismiss: continue ", dialog.getClass().getName());
                            continue;
                        }
                    }
                    try {
                        Logs.i("JJDialog dismiss:", dialog.getClass().getName());
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called from show after super.show, so values given to the setters take effect at the next
     * show, not immediately.
     */
    private void setAttributes() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full screen, a transparent status bar and the short-edges cutout mode are applied only
        // from API 28. A failure is printed, and the size settings below still apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//状态栏透明化
                window.setStatusBarColor(Color.TRANSPARENT);//将视图扩展到整个窗口，并使状态栏背景透明
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        lp.width = mWidth;
        lp.height = mHeight;
        lp.gravity = mGravity;
        lp.windowAnimations = mWindowAnimations;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // After removal, setVisibility makes the new last entry visible, so closing the top dialog
        // reveals the one beneath it.
        super.dismiss();
        Logs.i("remove BaseDialog ", getClass().getName());
        mDialogs.remove(this);
        setVisibility();
    }

    public int getGravity() {
        return mGravity;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWindowAnimations() {
        return mWindowAnimations;
    }

    public void setWindowAnimations(int windowAnimations) {
        mWindowAnimations = windowAnimations;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * These are empty hooks for subclasses; nothing in this class calls them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void show() {
        // The order matters: attributes apply once the window is shown, setVisibility then hides
        // the older dialogs, and only then is the window made focusable.
        super.show();
        setAttributes();
        setVisibility();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 重要
     * 保持所有的显示对话框(dialog)\管理对话框的显示与隐藏行为
     * 显示最后一个 (列表中)无论增或者减
     */
    public void setVisibility() {
        // Each call walks the whole list, making the last entry's decor view VISIBLE and all
        // others GONE. For example, with [A, B, C] only C shows; after C dismisses, B shows.
        for (int i = 0; i < mDialogs.size(); i++) {
            BaseDialog baseDialog = mDialogs.get(i);
            Logs.i("\u68e7\u4e2d\u7684JJDialog", baseDialog.getClass().getName());
            View view = baseDialog.getWindow().getDecorView();
            if (i == mDialogs.size() - 1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
