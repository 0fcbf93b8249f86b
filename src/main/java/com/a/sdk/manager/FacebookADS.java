/*
 * Reports Facebook app events (level achieved, purchase, registration completed) through one
 * AppEventsLogger kept in a singleton. getInstance creates and initializes the instance once, with
 * the first context passed in, and ignores contexts from later calls. init enables logging only
 * when the app-events class loads and SDKParams turns Meta events on. Every logging method returns
 * at once while isEnable is false.
 */
package com.a.sdk.manager;

import android.content.Context;
import android.os.Bundle;

import com.a.sdk.config.SDKParams;
import com.a.sdk.utils.Logs;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookADS {
    private static FacebookADS instance;
    /**
     * False until init passes both checks; nothing in this class sets it back to false.
     */
    private boolean isEnable;
    /**
     * Holds the AppEventsLogger created in init; it is typed Object and cast at each use.
     */
    private Object logger;


    /**
     * init runs only when the instance is first created, so if the checks fail then, the instance
     * stays disabled unless init is called again.
     */
    public static synchronized FacebookADS getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookADS();
            instance.init(context);
        }
        return instance;
    }

    public void clearUserData() {
        if (!isEnable) return;
        AppEventsLogger.clearUserData();
    }

    public void init(Context context) {
        // Checks that the class is present before touching any Facebook type, then checks the
        // config flag; if either fails, isEnable stays false and logger stays null.
        if (!isFindSDK()) return;

        if (!SDKParams.getInstance().getMetaSDK_EVENTS()) return;

        Logs.i("FacebookADS init");
        logger = AppEventsLogger.newLogger(context);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        isEnable = true;
    }

    /**
     * Returns false when the AppEventsLogger class cannot be loaded.
     */
    public boolean isFindSDK() {
        try {
            Class.forName("com.facebook.appevents.AppEventsLogger");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 完成关卡时记录
     */
    public void logLevelComplete(String userId, String levelName) {
        if (!isEnable) return;

        try {
            android.os.Bundle params = new android.os.Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, levelName);

            ((AppEventsLogger) logger).logEvent(
                    AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,
                    params
            );

            Logs.i("FacebookEvent", "Level " + levelName + " completed");
        } catch (Exception e) {
            Logs.i("FacebookEvent", "Error logging level complete: " + e.getMessage());
        }
    }


    /**
     * 购买商品时记录
     */
    public void logPurchasedEvent(
            String productName,
            String productId,
            String currency,
            double amount) {
        // currency must be an ISO 4217 code such as "USD". Currency.getInstance throws
        // IllegalArgumentException for anything else, such as lowercase "usd", and this method has
        // no catch, so the exception reaches the caller.
        if (!isEnable) return;
        // 记录购买事件（可上报收入）
        Bundle purchaseParams = new Bundle();
        // The purchase is reported as one item. For example, amount 9.99 with currency USD becomes
        // BigDecimal 9.99 and Currency USD, with the product id and name in the bundle.
        purchaseParams.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
        purchaseParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        purchaseParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        purchaseParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT, productName);
        purchaseParams.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        ((AppEventsLogger) logger).logPurchase(
                BigDecimal.valueOf(amount),
                Currency.getInstance(currency),
                purchaseParams
        );
        Logs.i("logPurchasedEvent");
    }


    /**
     * 完成注册时记录
     *
     * @param registrationMethod 注册方式（如 "Email"、"Phone"、"Facebook"等）
     * @param userId             用户ID（可选，不需要可以传null）
     */
    public void logRegistrationComplete(String registrationMethod, String userId) {
        // A null registrationMethod is stored as a null string in the bundle, and the event is
        // still logged.
        if (!isEnable) return;
        try {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);

            // 记录注册完成事件
            ((AppEventsLogger) logger).logEvent(
                    AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,
                    params
            );

            Logs.i("FacebookEvent", "Registration completed: " + registrationMethod);
        } catch (Exception e) {
            Logs.i("FacebookEvent", "Error logging registration: " + e.getMessage());
        }
    }
}
