package com.a.sdk.bean;

import java.io.Serializable;

/**
 * code is sent to the server ("86"), name labels the button ("+86"), desc names the country.
 */
public class CountryCodeBean implements Serializable {
    private String code;
    private String name;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
