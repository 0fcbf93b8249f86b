package com.a.sdk.manager;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.text.TextUtils;

import com.a.sdk.utils.Logs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;

/**
 * Google Advertising ID, read once off the main thread and cached for the request parameters.
 */
public class GAIDManager {
    private static GAIDManager mGAIDManager;
    private volatile String mGaid = "";

    private GAIDManager() {
    }

    public static synchronized GAIDManager getInstance() {
        if (mGAIDManager == null) {
            mGAIDManager = new GAIDManager();
        }
        return mGAIDManager;
    }

    /**
     * Emits exactly one non-null id and never errors, because SDK init retries this chain with no
     * delay. A missing library or a failed lookup gives "". A cached id is emitted again at once.
     */
    public Observable<String> initGAID(final Activity activity) {
        if (!TextUtils.isEmpty(mGaid)) {
            return Observable.just(mGaid);
        }
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                String id = "";
                try {
                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                    if (info != null && info.getId() != null) {
                        id = info.getId();
                    }
                } catch (Throwable e) {
                    Logs.e("GAID unavailable", e.getMessage());
                }
                mGaid = id;
                return id;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The cached id, "" until initGAID has found one.
     */
    public String getGaid() {
        return mGaid;
    }
}
