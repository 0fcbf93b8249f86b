/*
 * Holds an appid, an extra string, an untyped config and a LoginBean named cp, all read-only.
 */
package com.a.sdk.bean;

public class ReInitBean {
    private String appid;
    private String extra;
    private Object config;
    private LoginBean cp;

    public String getAppid() {
        return appid;
    }

    public String getExtra() {
        return extra;
    }

    public Object getConfig() {
        return config;
    }

    public LoginBean getCp() {
        return cp;
    }
}
