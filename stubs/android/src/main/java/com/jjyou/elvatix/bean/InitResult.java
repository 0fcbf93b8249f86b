// Stand-in for the JJYX merge layer's com.jjyou.elvatix.bean.InitResult: the channel's init outcome (0 = ok).
package com.jjyou.elvatix.bean;

public class InitResult {
    private final int code;
    private final String msg;

    public InitResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() { return code; }

    public String getMsg() { return msg; }
}
