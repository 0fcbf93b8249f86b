// Stand-in for the JJYX merge layer's com.jjyou.elvatix.bean.LogoutResult: a game-side logout outcome (0 = ok).
package com.jjyou.elvatix.bean;

public class LogoutResult {
    private final int code;
    private final String msg;

    public LogoutResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() { return code; }

    public String getMsg() { return msg; }
}
