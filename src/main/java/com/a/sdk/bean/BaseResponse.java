/*
 * Generic reply envelope of a code, a message and a payload of type T, read by Gson, which also
 * accepts the keys message and result.
 */
package com.a.sdk.bean;

import a.a.sdk.com.google.gson.annotations.SerializedName;

/**
 * Server envelope {"code":200,"msg":"...","data":...}. 100 means the token expired, 101 a forced
 * logout.
 */
public class BaseResponse<T> {
    private int code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    @SerializedName(value = "data", alternate = {"result"})
    private T data;

    public boolean isSuccess() {
        // Only 200 counts; any other code, including 100 or 101, gives false.
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getResult() {
        return data;
    }
}
