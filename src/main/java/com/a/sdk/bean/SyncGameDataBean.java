/*
 * Serializable holder for a tip (link, title, count) and an optional Recharge record describing a
 * completed payment with its amount, item name and order id. The nested Recharge exposes public
 * fields as well as getters and setters. Neither class checks or converts values; they carry data
 * as set.
 */
package com.a.sdk.bean;

import java.io.Serializable;

public class SyncGameDataBean implements Serializable {
    /**
     * tipPath : http://www.baidu.com
     * tipTitle : 如果11111111111111111.
     * tipNum : 3
     * recharge : {"amount":"999","itemName":"测试支付结果通知3","orderId":"202105241418185685824"}
     */

    private String tipPath;
    /**
     * Title and count are stored as given, and tipNum accepts any int.
     */
    private String tipTitle;
    private int tipNum;

    /**
     * Null unless set; callers must check before reading its fields.
     */
    private Recharge recharge;

    public String getTipPath() {
        return tipPath;
    }

    public void setTipPath(String tipPath) {
        this.tipPath = tipPath;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public int getTipNum() {
        return tipNum;
    }

    public void setTipNum(int tipNum) {
        this.tipNum = tipNum;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    /**
     * Its fields are public, so code may bypass the accessors, and both paths change the same
     * values. amount is a double, so fractional amounts are kept.
     */
    public static class Recharge {
        /**
         * amount : 999
         * itemName : 测试支付结果通知3
         * orderId : 202105241418185685824
         */

        public double amount;
        public String itemName;
        public String orderId;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
