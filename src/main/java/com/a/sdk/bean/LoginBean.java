package com.a.sdk.bean;

/**
 * user is the User JSON encrypted with secrect (EnDeHelp.userDe).
 */
public class LoginBean {
    private String user;
    private String secrect;

    public String getUser() {
        return user;
    }

    public String getSecrect() {
        return secrect;
    }
}
