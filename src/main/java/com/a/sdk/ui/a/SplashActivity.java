/*
 * Full-screen launch screen. onCreate sets up the window and shows a decoded asset image as the
 * whole content view. It then starts a one-second RxJava timer, whose main-thread callback opens
 * the configured launcher activity and finishes this one. The timer's Disposable is kept in a
 * field so that onDestroy can cancel a launch that is still pending.
 */
package com.a.sdk.ui.a;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.android.schedulers.AndroidSchedulers;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.a.sdk.utils.AndroidManifestUtil;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.rxjava.MyObserver;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Shows the bundled splash image full screen, then after one second starts the activity whose
 * class name is in the JJYX_GAME_CP_LAUNCHER application meta-data, and finishes.
 */
public class SplashActivity extends FragmentActivity {
    /**
     * Because this override does not call super, pressing back during the one-second wait neither
     * finishes the splash nor cancels the timer.
     */
    @Override
    public void onBackPressed() {
        //不响应返回键
    }

    //展示项目开始预先加载的图片
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.i("onCreate");
        mActivity = this;
        // Hides the status bar for this window; the decor-view flags below also let content lay
        // out behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // Display-cutout mode exists only from API 28 (P); SHORT_EDGES lets the image extend into
        // a notch on the short edges. Any failure is printed and ignored so that startup goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        // A failure to open or decode the asset is only logged, and the activity then has no
        // content view. delayedToMain is outside this try, so the timer and the launch still
        // happen.
        try {
            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open("unity_static_splash.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            ImageView imageView = new ImageView(mActivity);
            // FIT_XY stretches the bitmap to the full view size without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            setContentView(imageView);
        } catch (Exception e) {
            Logs.e("No image", e.getMessage());
        }
        delayedToMain();

    }

    //延时1秒，进入配置的主activity
    private Activity mActivity;
    /**
     * Set from the observer's onSubscribe; the null check in onDestroy covers the case where it
     * was never assigned.
     */
    private Disposable mDisposable;
    private void delayedToMain() {
        // The class name is read once, here, and captured by the observer below, so the launch
        // target is fixed when the timer starts.
        String JJYX_GAME_CP_LAUNCHER = AndroidManifestUtil.getApplicationMetaData(mActivity, "JJYX_GAME_CP_LAUNCHER", String.class);
        Logs.i("JJYX_GAME_CP_LAUNCHER", JJYX_GAME_CP_LAUNCHER);
        // Observable.timer emits a single 0L after one second; observeOn moves that emission to
        // the main thread, so onNext runs there.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logs.i("startActivity", JJYX_GAME_CP_LAUNCHER);
                        Intent intent = new Intent();
                        // setClassName resolves the name against this app's own package; if the
                        // class is not a declared activity, startActivity throws
                        // ActivityNotFoundException.
                        intent.setClassName(SplashActivity.this, JJYX_GAME_CP_LAUNCHER);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so pressing back in
                        // the launched activity does not return here.
                        finish();
                    }
                });
    }

    /**
     * A splash destroyed within the second (a rotation, say) starts nothing; its successor has
     * its own timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
