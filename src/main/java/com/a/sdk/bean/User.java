/*
 * Serializable account record holding the server's user fields plus two values kept by the client,
 * secrect and regiterType, which are changed through setters. Nested SUser entries carry sub-user
 * ids. Every field except suser has both a getter and a setter.
 */
package com.a.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A signed-in account as the server sends it (passwd only in the visitor registration reply).
 * secrect and regiterType (1 = visitor) are kept by the client only.
 */
public class User implements Serializable {
    private String uid;
    private String token;
    private String suid;
    /**
     * There is no setter, so this stays null when the parsed data has no suser list.
     */
    private List<SUser> suser;
    private String username;
    private String passwd;
    private String mobile;
    private String type;
    private String extra;
    private String secrect;
    private int regiterType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public List<SUser> getSuser() {
        // Returns the stored list itself, so a caller that changes it changes this User.
        return suser;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSecrect() {
        return secrect;
    }

    public void setSecrect(String secrect) {
        this.secrect = secrect;
    }

    public int getRegiterType() {
        return regiterType;
    }

    public void setRegiterType(int regiterType) {
        // No range check is made, so any int is stored, and the value is 0 until it is set.
        this.regiterType = regiterType;
    }

    /**
     * A sub-user of the account.
     */
    public static class SUser implements Serializable {
        /**
         * This is the only field, and with no setter it is filled by deserialization alone.
         */
        private String suid;

        public String getSuid() {
            return suid;
        }
    }
}
