// Stand-in for the JJYX merge layer's com.jjyou.elvatix.interfaces.IRealNameCallback: real-name check result (111 ok, -111 not verified).
package com.jjyou.elvatix.interfaces;

import com.jjyou.elvatix.bean.UToken;

public interface IRealNameCallback {
    void onRealNameCallback(int code, UToken ext);
}
