/*
 * Holds the two integer codes of an order status result, isnew and status, as public fields that
 * the accessors also read and write.
 */
package com.a.sdk.bean;

public class OrderStatusQueryBean {
    public int isnew;//1 new  0 old
    public int status;// 状态：1 成功 2 成功问题单 3 失败 4新问题单


    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
