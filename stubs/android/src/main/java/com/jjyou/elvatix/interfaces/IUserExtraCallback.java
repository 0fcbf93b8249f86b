// Stand-in for the JJYX merge layer's com.jjyou.elvatix.interfaces.IUserExtraCallback: role-data upload result (106 ok, 105 failed).
package com.jjyou.elvatix.interfaces;

public interface IUserExtraCallback {
    void onUserExtraCallback(int code);
}
