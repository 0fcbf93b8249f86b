package com.a.sdk.bean;

/**
 * A login mode: lgid 1 visitor, 2 account/phone, 3 Google, 4 Facebook; bgcolor "#RRGGBB"; icon
 * Base64 image data or empty.
 */
public class LoginListBean {
    private int lgid;
    private String bgcolor;
    private String name;
    private String icon;

    public int getLgid() {
        return lgid;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
