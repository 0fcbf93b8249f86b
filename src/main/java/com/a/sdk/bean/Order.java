/*
 * Describes one order: CP and platform order ids, amount values, item details and flags, plus a
 * map from payment key to PayMethod. getMyPayList turns that map into a list for display. It sets
 * each entry's key from its map key and keeps only the entries whose enabled is 1. The nested
 * types are PayMethod, VoucherItem (a voucher with a money value and a checked state) and
 * PaylistBean (three fixed PayMethod slots).
 */
package com.a.sdk.bean;

import com.a.sdk.utils.Logs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 订单详情实体类
 */
public class Order implements Serializable {
    /**
     * Rebuilt from paylist on every getMyPayList call, so a list passed to setMyPayList is
     * replaced the next time the getter runs.
     */
    private List<PayMethod> myPayList;
    /**
     * 对应paylist中支付方式的支付key
     * 有几个支付方式，就返回key对应的节点值
     */
    private LinkedHashMap<String, PayMethod> paylist;
    /**
     * cp方透传的订单号
     */
    private String cpOrder;
    private int amount;
    private long platmoney;
    /**
     * 平台订单号
     */
    public String orderid;
    /**
     * 是否是防沉迷游戏
     */
    private int fcm;
    /**
     * Item id and name are carried as strings with no checks.
     */
    private String item_id;
    private String item_name;
    /**
     * 是否走飞升支付
     */
    private int isggpay;

    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private String outsidepayurl;

    public String getOutsidepayurl() {
        return outsidepayurl;
    }

    public void setOutsidepayurl(String outsidepayurl) {
        this.outsidepayurl = outsidepayurl;
    }

    public int getFcm() {
        return fcm;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getPlatmoney() {
        return platmoney;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setPlatmoney(long platmoney) {
        this.platmoney = platmoney;
    }

    public LinkedHashMap<String, PayMethod> getPaylist() {
        return paylist;
    }

    public void setPaylist(LinkedHashMap<String, PayMethod> paylist) {
        this.paylist = paylist;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getIsggpay() {
        return isggpay;
    }

    public void setIsggpay(int isggpay) {
        this.isggpay = isggpay;
    }

    public void setMyPayList(List<PayMethod> myPayList) {
        this.myPayList = myPayList;
    }

    /**
     * Builds a new ArrayList on each call and walks paylist's keys in insertion order. It writes
     * each key into its PayMethod and adds the method only when enabled equals 1. Example: {ali:
     * enabled 1, wx: enabled 0, bank: enabled 1} gives [ali, bank], with key fields "ali" and
     * "bank". paylist must be set first, and every value must be non-null, or the loop throws a
     * NullPointerException.
     */
    public List<PayMethod> getMyPayList() {
        myPayList = new ArrayList<>();
        Iterator<String> keys = paylist.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            PayMethod payMethod = paylist.get(key);
            // Sends every key to Logs.e, including keys whose method is filtered out below.
            Logs.e(key + "///////////");
            // This changes the PayMethod object held in paylist too, since the list and the map
            // share the same instances.
            payMethod.setKey(key);
            //无论是否屏蔽都显示
            if (payMethod.getEnabled() == 1) {
                myPayList.add(payMethod);
            }
        }
        return myPayList;
    }

    /**
     * 支付方式实体类
     */
    public static class PayMethod implements Serializable {
        /**
         * 支付类型的key,自己加上去的
         */
        private String key;
        /**
         * 0关闭1开启
         */
        private int enabled;
        /**
         * 实际支付金额
         */
        private String realamount;
        /**
         * 中文描述
         */
        private String name;
        /**
         * 平台支付id
         * 用于下单支付
         */
        private String payid;
        /**
         * 返回对应支付图片地址
         */
        private String icon;
        /**
         * 支付渠道提示
         */
        private String note;
        /**
         * 渠道是否加入屏蔽
         * 0:否
         * 1:是
         */
        private int hide;
        /**
         * Orientation and openbrowser are ints stored and returned without interpretation in this
         * class.
         */
        private int orientation;
        /**
         * 是否用浏览器打开
         */
        private int openbrowser;
        /**
         * 是否选中
         */
        private boolean isSelect;

        public String getKey() {
            return key;
        }

        /**
         * Order.getMyPayList calls this with the method's paylist key, overwriting any earlier
         * value.
         */
        public void setKey(String key) {
            this.key = key;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getRealamount() {
            return realamount;
        }

        public void setRealamount(String realamount) {
            this.realamount = realamount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getHide() {
            return hide;
        }

        public void setHide(int hide) {
            this.hide = hide;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getOpenbrowser() {
            return openbrowser;
        }

        public void setOpenbrowser(int openbrowser) {
            this.openbrowser = openbrowser;
        }

        /**
         * A UI selection flag; it has no effect on filtering in getMyPayList.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * A voucher entry with a double money value. The one-argument constructor sets only money,
     * leaving desc and voucherid null and isChecked false.
     */
    public static class VoucherItem implements Serializable {
        /**
         * 代金券描述
         */
        private String desc;
        /**
         * 代金券金额
         */
        private double money;
        /**
         * 代金券id
         */
        private String voucherid;
        /**
         * 代金券是否被选中
         */
        private boolean isChecked;

        public VoucherItem() {
        }

        /**
         * For example, new VoucherItem(5.0) gives money 5.0 and nothing else set.
         */
        public VoucherItem(double money) {
            this.money = money;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getVoucherid() {
            return voucherid;
        }

        public void setVoucherid(String voucherid) {
            this.voucherid = voucherid;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * Holds exactly three named PayMethod slots, each null until set; Order's own fields and
     * getMyPayList work on the map instead.
     */
    public static class PaylistBean implements Serializable {
        /**
         * 支付宝
         */
        private PayMethod ali;
        /**
         * 银行卡
         */
        private PayMethod bank;
        /**
         * 微信
         */
        private PayMethod wx;

        public PayMethod getAli() {
            return ali;
        }

        public void setAli(PayMethod ali) {
            this.ali = ali;
        }

        public PayMethod getBank() {
            return bank;
        }

        public void setBank(PayMethod bank) {
            this.bank = bank;
        }

        public PayMethod getWx() {
            return wx;
        }

        public void setWx(PayMethod wx) {
            this.wx = wx;
        }
    }
}
