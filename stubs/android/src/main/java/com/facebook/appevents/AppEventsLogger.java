// Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger: events go to the log
// (tag "FacebookAppEvents") when FacebookSdk's APP_EVENTS debug logging is on.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void clearUserData() {
        log("user data cleared");
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        log("fb_mobile_purchase " + amount + " " + currency.getCurrencyCode() + " " + parameters);
    }

    /**
     * Every method here only logs; the real logger sends events to Facebook's servers.
     */
    private static void log(String line) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.i(TAG, line);
        }
    }
}
