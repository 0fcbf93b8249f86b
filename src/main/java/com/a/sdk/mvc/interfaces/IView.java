package com.a.sdk.mvc.interfaces;

/**
 * Marker for views driven by a model.
 */
public interface IView {
}
