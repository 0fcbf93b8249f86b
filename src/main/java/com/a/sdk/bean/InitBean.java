/*
 * Holds the start-up settings the SDK reads as plain fields: integer flags, several URLs and an
 * ordered list of CountryCodeBean entries, each behind a get/set pair. The only logic is in
 * getTplType, which turns a stored 0 into 1 and keeps that 1 in the field. The object is
 * Serializable, so all fields, including the country list, travel with it when serialized.
 */
package com.a.sdk.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class InitBean implements Serializable {
    /**
     * Stored and returned unchanged; the class attaches no rule to its value.
     */
    private int tipFixed;
    /**
     * 为0时按1处理
     */
    private int tplType;
    /**
     * Plain string fields with no checks; each is null until its setter runs.
     */
    private String webViewUrl;
    private String mwebtermsUrl;
    /**
     * mobile的礼包兑换地址
     */
    private String gifturl;
    private String checkgifturl;
    /**
     * Integer flags like this one are copied through as given, with no range check, so callers
     * must handle values other than 0 and 1.
     */
    private int openfcm;
    /**
     * 用户登陆是否需要实名认证
     * 1:需要,0:不需要
     */
    private int realname;
    /**
     * 是否生效在线客服功能
     * 1.开启 0.不开启（默认不开启）
     */
    private int enableOnlineService;
    /**
     * 游戏资讯地址
     */
    private String newsUrl;
    /**
     * 游戏隐私协议地址
     */
    private String privacyUrl;
    private int packageType;
    //账号注册(手机号 + 邮箱)
    private int openreg;
    //主账号邮箱注册
    private int opensuser;
    //主账号手机号注册
    private int openphonereg;
    //账号免注册
    private int openaccountreg;
    //对应手机号国家代码
    private LinkedList<CountryCodeBean> countryCode;
    //game客服地址
    private String complainUrl;
    /**
     * The class has a getter but no setter for this field, so it stays null unless assigned by
     * some other means.
     */
    private String chatUrl;

    public int getTipFixed() {
        return tipFixed;
    }

    public void setTipFixed(int tipFixed) {
        this.tipFixed = tipFixed;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getChatUrl() {
        return chatUrl;
    }
    public int getEnableOnlineService() {
        return enableOnlineService;
    }

    public void setEnableOnlineService(int enableOnlineService) {
        this.enableOnlineService = enableOnlineService;
    }

    public int getPackageType() {
        return packageType;
    }
    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }
    public String getWebViewUrl() {
        return webViewUrl;
    }

    public String getMwebtermsUrl() {
        return mwebtermsUrl;
    }

    public void setMwebtermsUrl(String mwebtermsUrl) {
        this.mwebtermsUrl = mwebtermsUrl;
    }

    public String getGifturl() {
        return gifturl;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }

    public String getCheckgifturl() {
        return checkgifturl;
    }

    public void setCheckgifturl(String checkgifturl) {
        this.checkgifturl = checkgifturl;
    }

    /**
     * Maps 0, which is also the default of a new instance, to 1 and writes that 1 back into the
     * field. For example, after setTplType(0) this returns 1 and the field then holds 1; after
     * setTplType(3) it returns 3. Negative values pass through unchanged.
     */
    public int getTplType() {
        if (tplType == 0){
            tplType =1;
        }
        return tplType;

    }
    /**
     * Storing 0 here is allowed, but the next getTplType call replaces it with 1.
     */
    public void setTplType(int tplType) {
        this.tplType = tplType;
    }
    public int getOpenfcm() {
        return openfcm;
    }

    public void setOpenfcm(int openfcm) {
        this.openfcm = openfcm;
    }

    public int getRealname() {
        return realname;
    }

    public void setRealname(int realname) {
        this.realname = realname;
    }

    public int getOpenreg() {
        return openreg;
    }

    public void setOpenreg(int openreg) {
        this.openreg = openreg;
    }

    public int getOpensuser() {
        return opensuser;
    }

    public void setOpensuser(int opensuser) {
        this.opensuser = opensuser;
    }

    public int getOpenphonereg() {
        return openphonereg;
    }

    public void setOpenphonereg(int openphonereg) {
        this.openphonereg = openphonereg;
    }

    public int getOpenaccountreg() {
        return openaccountreg;
    }

    public void setOpenaccountreg(int openaccountreg) {
        this.openaccountreg = openaccountreg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * bean; the result is null if no list was set.
     */
    public LinkedList<CountryCodeBean> getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(LinkedList<CountryCodeBean> countryCode) {
        this.countryCode = countryCode;
    }

    public String getComplainUrl() {
        return complainUrl;
    }

    public void setComplainUrl(String complainUrl) {
        this.complainUrl = complainUrl;
    }
}
