/*
 * Runs at most one repeating RxJava interval per instance. Starting a new interval cancels the
 * previous one, cancel stops the current one, and errors are only logged.
 */
package com.a.sdk.utils.rxjava;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Action;
import a.a.sdk.io.reactivex.functions.Consumer;

import com.a.sdk.utils.Logs;

import java.util.concurrent.TimeUnit;

/**
 * A repeating timer; ticks arrive on RxJava's computation thread.
 */
public class PublicRxTimer {
    /**
     * The current subscription. It is kept after disposal, which is why cancel checks isDisposed.
     */
    private Disposable mDisposable;

    public interface RxAction {
        void onNext(long number);

        void onComplete();
    }

    /**
     * Calls action.onNext every periodMillis, counting from 0, until cancel.
     */
    public void interval(long periodMillis, final RxAction action) {
        // Without this, a second interval call would leave the earlier timer ticking with no
        // handle left to stop it.
        cancel();
        mDisposable = Observable.interval(periodMillis, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long number) {
                // The first tick arrives after one full period and carries 0, then 1, 2 and so on.
                action.onNext(number);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logs.e("PublicRxTimer", e);
            }
        }, new Action() {
            @Override
            public void run() {
                action.onComplete();
            }
        });
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
