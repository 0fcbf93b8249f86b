/*
 * Application subclass whose creation installs a global RxJava error handler and starts AppsFlyer
 * with the dev key read from SDKParams. The framework callbacks forward to public overloads that
 * take the application as a parameter, and the onCreate overload stores that application on the
 * static getInstance() object.
 */
package com.a.sdk;

import a.a.sdk.io.reactivex.exceptions.UndeliverableException;
import a.a.sdk.io.reactivex.functions.Consumer;
import a.a.sdk.io.reactivex.plugins.RxJavaPlugins;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.a.sdk.config.SDKParams;
import com.a.sdk.manager.AppsFlyerManager;
import com.a.sdk.utils.Logs;

import java.io.IOException;

public class SDKApplication extends Application {


    /**
     * Object returned by getInstance, created there with new rather than the one the system
     * creates.
     */
    private static SDKApplication mJJYXSDKApplication;


    /**
     * Application passed to onCreate(Application), stored on the getInstance() object.
     */
    public Application mApplication;


    @Override
    public void onCreate() {
        super.onCreate();
        onCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChanged(this, newConfig);
    }


    /**
     * The error handler is installed before AppsFlyer starts, and the dev key comes from SDKParams
     * for this application.
     */
    public void onCreate(Application application) {
        super.onCreate();
        getInstance().mApplication = application;
        setRxJavaErrorHandler();
        String afDevKey = SDKParams.getInstance(application).getAfDevKey();
        AppsFlyerManager.getInstance().init(application,afDevKey);
    }

    /**
     * Not synchronized; the first call creates the object that later calls return.
     */
    public static SDKApplication getInstance() {
        if (mJJYXSDKApplication == null) {
            mJJYXSDKApplication = new SDKApplication();
        }

        return mJJYXSDKApplication;
    }


    /**
     * RxJava sends errors it cannot deliver to a subscriber here; UndeliverableException,
     * IOException and InterruptedException are dropped, NullPointerException,
     * IllegalArgumentException and IllegalStateException go to the thread's uncaught-exception
     * handler, and anything else is only logged.
     */
    private void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
                // Returns before any type check, so the wrapped cause is logged but never matched
                // against the rules below.
                if (e instanceof UndeliverableException) {
                    Logs.i("UndeliverableException=" + e.getCause());
                    return;
                }
                if (e instanceof IOException) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                } else if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                } else {
                    Logs.i("unknown exception=" + e);
                }
            }
        });
    }

    /**
     * Empty; the override above runs super.attachBaseContext before calling it.
     */
    public void attachBaseContext(Application application ,Context base) {

    }

    /**
     * Empty; the override above runs super.onConfigurationChanged before calling it.
     */
    public void onConfigurationChanged(Application application,Configuration newConfig) {

    }
}
