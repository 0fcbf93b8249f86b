package com.a.sdk.bean;

/**
 * A one-value callback.
 */
public interface PublicBean<T> {
    void onCallback(T data);
}
