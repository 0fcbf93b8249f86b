package com.a.sdk.bean;

/**
 * The user agreement shown before the first init.
 */
public class AppTipBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
