/*
 * Carries one purchase request as nine private string fields, most with a getter and setter pair
 * that stores or returns the value unchanged.
 */
package com.a.sdk.open.bean;

/**
 * A purchase request from the game; every value is sent as a string.
 */
public class PayData {
    private String uid;
    private String cporder;
    private String sid;
    /**
     * Kept as text, so nothing here checks that the amount is a number, positive or in any unit.
     */
    private String amount;
    private String item_id;
    private String item_name;
    private String role_id;
    private String role_name;
    /**
     * Free text passed along with the order; null stays null since the setter stores whatever it
     * gets.
     */
    private String extra;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCporder() {
        return cporder;
    }

    public void setCporder(String cporder) {
        this.cporder = cporder;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
