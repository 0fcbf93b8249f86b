/*
 * Retry policy for retryWhen. Each upstream error either schedules a resubscription after a fixed
 * delay or, once the budget is spent, ends the stream with that same error.
 */
package com.a.sdk.utils.rxjava;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableSource;
import a.a.sdk.io.reactivex.functions.Function;

import com.a.sdk.utils.Logs;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: retries up to maxRetries times, delayMillis apart, then passes the original error on.
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private final long maxRetries;
    private final long delayMillis;

    public RetryWithDelay(long maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        // A one-element array lets the inner function count. It is created on each apply call, so
        // every retryWhen subscription starts at zero.
        final long[] retries = {0};
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // The counter is pre-incremented. With maxRetries 2, errors one and two get timers
                // and the third fails, so there are three attempts in all; maxRetries 0 fails at
                // once.
                if (++retries[0] <= maxRetries) {
                    Logs.i("retry", retries[0], throwable);
                    // The timer's single emission is what makes retryWhen resubscribe to the
                    // source.
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
