// Stand-in for the JJYX merge layer's com.jjyou.elvatix.interfaces.IexitCallback: exit result (108 finish, 109 back to the game).
package com.jjyou.elvatix.interfaces;

public interface IexitCallback {
    void onExitFinish(int code);
}
