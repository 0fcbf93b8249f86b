// Stand-in for the JJYX merge layer's com.jjyou.elvatix.plugin.JJYXPay: fills the order id and SDK user id,
// then hands the payment to the channel plugin.
package com.jjyou.elvatix.plugin;

import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.bean.PayParams;
import com.jjyou.elvatix.bean.UToken;

public class JJYXPay {
    private static JJYXPay instance;

    public static JJYXPay getInstance() {
        if (instance == null) {
            instance = new JJYXPay();
        }
        return instance;
    }

    /** An unset order id becomes the game's order id; an unset SDK user id the logged-in user's. */
    public void pay(PayParams params) {
        JJYXSDK sdk = JJYXSDK.getInstance();
        if (params.getOrderID() == null) {
            params.setOrderID(params.getCporderID());
        }
        if (params.getSdkUserID() == null) {
            UToken token = sdk.getUToken();
            params.setSdkUserID(token != null ? token.getUserID() : params.getUserID());
        }
        sdk.callPlugin("onPay", sdk.getActivity(), params);
    }
}
