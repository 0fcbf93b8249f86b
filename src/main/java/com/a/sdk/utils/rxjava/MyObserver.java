package com.a.sdk.utils.rxjava;

import a.a.sdk.io.reactivex.Observer;
import a.a.sdk.io.reactivex.disposables.Disposable;

import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;

/**
 * Base observer: errors are logged, and also shown as a toast when created with showError true.
 * It does not keep or dispose the subscription; callers add it where they need to.
 */
public abstract class MyObserver<T> implements Observer<T> {
    private final boolean showError;

    public MyObserver() {
        this(false);
    }

    public MyObserver(boolean showError) {
        this.showError = showError;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        Logs.e("MyObserver onError", e);
        if (showError) {
            JJToastUtils.show(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
