// Stand-in for the JJYX merge layer's com.jjyou.elvatix.interfaces.DefaultJJYSDKListener: the game's listener
// for merge-layer results; the game overrides what it handles.
package com.jjyou.elvatix.interfaces;

import com.jjyou.elvatix.bean.InitResult;
import com.jjyou.elvatix.bean.LogoutResult;
import com.jjyou.elvatix.bean.PayResult;
import com.jjyou.elvatix.bean.UToken;

public class DefaultJJYSDKListener {
    public void onInitResult(InitResult result) {
    }

    public void debugMothod(String msg) {
    }

    public void sdkLogout() {
    }

    public void cpLogout(LogoutResult result) {
    }

    public void onSdkSwitchAccount(UToken token) {
    }

    public void onLoginResult(UToken token) {
    }

    public void onPayResult(PayResult payResult) {
    }

    public void onNewMessageReminder(int status) {
    }
}
