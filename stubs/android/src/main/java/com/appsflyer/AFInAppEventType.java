// Stand-in for the AppsFlyer SDK's com.appsflyer.AFInAppEventType: standard event names.
package com.appsflyer;

public final class AFInAppEventType {
    public static final String LOGIN = "af_login";
    public static final String COMPLETE_REGISTRATION = "af_complete_registration";

    private AFInAppEventType() {
    }
}
