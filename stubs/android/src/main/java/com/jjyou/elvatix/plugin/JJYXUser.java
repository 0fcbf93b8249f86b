// Stand-in for the JJYX merge layer's com.jjyou.elvatix.plugin.JJYXUser: the game's account calls, handed to
// the channel plugin with the activity given to JJYXSDK.init.
package com.jjyou.elvatix.plugin;

import android.app.Activity;

import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.bean.RoleData;
import com.jjyou.elvatix.bean.UToken;
import com.jjyou.elvatix.bean.UserExtraData;
import com.jjyou.elvatix.interfaces.IRealNameCallback;
import com.jjyou.elvatix.interfaces.IRedPacketCallback;
import com.jjyou.elvatix.interfaces.IUserExtraCallback;
import com.jjyou.elvatix.interfaces.IexitCallback;

public class JJYXUser {
    private static JJYXUser instance;

    public static JJYXUser getInstance() {
        if (instance == null) {
            instance = new JJYXUser();
        }
        return instance;
    }

    public void login() {
        plugin("onLogin", activity());
    }

    public void switchLogin() {
        plugin("onSwitchLogin", activity());
    }

    public void logout() {
        plugin("onLogout");
    }

    public void exit(IexitCallback callback) {
        plugin("onExit", activity(), callback);
    }

    public void submitExtraData(UserExtraData data, IUserExtraCallback callback) {
        plugin("onSubmitExtraData", activity(), data, callback);
    }

    public void showAccountCenter() {
        plugin("showAccountCenter");
    }

    public void openRealName() {
        plugin("onOpenRealName", activity());
    }

    /** The game always gets a token: without a login the plugin's null becomes an empty one. */
    public void realName(final IRealNameCallback callback) {
        plugin("onRealName", activity(), (IRealNameCallback) (code, token) ->
                callback.onRealNameCallback(code, token != null ? token : new UToken(code, "not logged in")));
    }

    public void openService(RoleData roleData) {
        plugin("openService", roleData);
    }

    public void redPacket(IRedPacketCallback callback) {
        plugin("onRedPacket", activity(), callback);
    }

    public void redShare() {
        plugin("onRedShare", activity());
    }

    private static Activity activity() {
        return JJYXSDK.getInstance().getActivity();
    }

    private static void plugin(String method, Object... args) {
        JJYXSDK.getInstance().callPlugin(method, args);
    }
}
