// Stand-in for the JJYX merge layer's com.jjyou.elvatix.bean.PayResult: a payment outcome (103 paid, 104 failed).
package com.jjyou.elvatix.bean;

public class PayResult {
    private final int code;
    private final String orderID;
    private final String msg;

    public PayResult(int code, String orderID, String msg) {
        this.code = code;
        this.orderID = orderID;
        this.msg = msg;
    }

    public int getCode() { return code; }

    public String getOrderID() { return orderID; }

    public String getMsg() { return msg; }
}
