/*
 * Carries one authcode string; with no setter, only deserialization fills it.
 */
package com.a.sdk.bean;

public class AuthCodeBean {
    private String authcode;

    public String getAuthcode() {
        return authcode;
    }
}
