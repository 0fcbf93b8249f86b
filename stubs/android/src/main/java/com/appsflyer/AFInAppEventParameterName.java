// Stand-in for the AppsFlyer SDK's com.appsflyer.AFInAppEventParameterName: standard event parameter names.
package com.appsflyer;

public final class AFInAppEventParameterName {
    public static final String CUSTOMER_USER_ID = "af_customer_user_id";

    private AFInAppEventParameterName() {
    }
}
