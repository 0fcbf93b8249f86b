/*
 * Wraps the AppsFlyer attribution library in a lazily created singleton. init stores the context
 * and starts the library with a listener that keeps the conversion map and logs attribution
 * results. It then records the AppsFlyer UID and sets initOk. payEvent, trackLogin and
 * trackRegisterSuccess each check initOk first, so they do nothing before a successful init, or
 * after init returned early on an empty key or a caught exception. Login and registration go
 * through trackEvent, which uses the stored context; payEvent logs directly against the SDK's
 * current activity.
 */
package com.a.sdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.a.sdk.SDK;
import com.a.sdk.utils.Logs;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerManager {
    private static final String TAG = "AppsFlyerTracker";
    private static AppsFlyerManager instance;
    /**
     * Holds the map passed to onConversionDataSuccess; it stays null until the library delivers
     * conversion data.
     */
    private Map<String, Object> mConversionData;
    /**
     * Set only as the last step of init, after start and the UID lookup have run without throwing;
     * it gates every public tracking method.
     */
    private boolean initOk = false;
    private String mAppsflyer_id;
    private Context context;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance, which keeps
     * the context given to init.
     */
    public static synchronized AppsFlyerManager getInstance() {
        if (instance == null) instance = new AppsFlyerManager();
        return instance;
    }



    /**
     * Shared by trackLogin and trackRegisterSuccess and uses the context saved by init; an
     * exception from logEvent is logged here rather than passed to the caller.
     */
    private void trackEvent(String eventName, Map<String, Object> eventValues) {
        try {
            Logs.i("AppsFlyerManager","trackEvent");
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
            Log.d(TAG, "Event tracked: " + eventName + " with values: " + eventValues);
        } catch (Exception e) {
            Log.e(TAG, "Failed to track event: " + eventName, e);
        }
    }

    public void init(Context context, String key) {
        try {
            // The context is stored before the key check, so an empty key still leaves a context
            // behind while initOk stays false.
            this.context=context;
            if (TextUtils.isEmpty(key)) return;
            // Throws ClassNotFoundException when the AppsFlyer library is absent; the catch below
            // turns that into a log line and leaves initOk false.
            Class.forName("com.appsflyer.AppsFlyerLib");

            // Registering the listener at init means conversion and attribution results that
            // arrive later are still logged and the conversion map kept.
            AppsFlyerLib.getInstance().init(key, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {
                    mConversionData = map;
                    for (String str : map.keySet()) {
                        Logs.e("*****attribute: " + str + " = " + map.get(str));
                    }
                }

                @Override
                public void onConversionDataFail(String s) {
                    Logs.e("*****error getting conversion data: " + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    for (String str : map.keySet()) {
                        Logs.e("*****attribute: " + str + " = " + map.get(str));
                    }
                }

                @Override
                public void onAttributionFailure(String s) {
                    Logs.e("*****error onAttributionFailure : " + s);
                }
            }, context);
            // start runs after init has configured the key and listener, which is the order the
            // library expects.
            AppsFlyerLib.getInstance().start(context);
            AppsFlyerLib.getInstance().setDebugLog(true);
            mAppsflyer_id = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            initOk = true;
            Logs.i("AppsFlyerLib init ok");
        } catch (Exception ex) {
            Logs.e("No AppsFlyer");
        }
    }

    /**
     * money is sent as both af_price and af_revenue. For example, payEvent(4.99, "gem_pack",
     * "A100") logs af_purchase with price 4.99, revenue 4.99, content id gem_pack and order id
     * A100.
     */
    public void payEvent(double money, String pid, String orderId) {
        if (initOk) {
            Map<String, Object> map = new HashMap<>();
            map.put("af_price", money);
            map.put("af_revenue", money);
            map.put("af_content_id", pid);
            map.put("af_order_id", orderId);
            AppsFlyerLib.getInstance().logEvent(SDK.getInstance().getActivity(), "af_purchase", map);
        }
    }

    /**
     * 登录成功
     * @param loginType 根据不同的登录方式传不同的值
     * @param userId 登陆用户的ID
     */
    public void trackLogin(String loginType,String userId){
        // Sends the standard login event with the caller's loginType as a custom key next to the
        // customer user id.
        if (initOk) {
            Logs.i("AppsFlyerManager","trackLogin");
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("loginType", loginType);
            eventValues.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userId);
            trackEvent(AFInAppEventType.LOGIN, eventValues);
        }
    }

    /**
     * 注册成功
     * @param registerType 注册方式
     * @param userId 注册用户的ID
     */
    public void trackRegisterSuccess(String registerType,String userId){
        // Sends the standard registration event, carrying registerType as a custom key next to the
        // customer user id.
        if (initOk) {
            Logs.i("AppsFlyerManager","trackRegisterSuccess");
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("registerType", registerType);
            eventValues.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userId);
            trackEvent(AFInAppEventType.COMPLETE_REGISTRATION, eventValues);

        }
    }
}
