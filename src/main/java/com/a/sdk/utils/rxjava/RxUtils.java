/*
 * Builds ObservableTransformers that subscribe on the io scheduler and deliver on the Android main
 * thread. One of them also keeps a LoadingDialog up for the life of each subscription. Dialog work
 * goes through onUi, so it runs on the activity's UI thread and is skipped for a null activity.
 */
package com.a.sdk.utils.rxjava;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableSource;
import a.a.sdk.io.reactivex.ObservableTransformer;
import a.a.sdk.io.reactivex.android.schedulers.AndroidSchedulers;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Action;
import a.a.sdk.io.reactivex.functions.Consumer;
import a.a.sdk.io.reactivex.schedulers.Schedulers;

import android.app.Activity;

import com.a.sdk.ui.dialog.LoadingDialog;

import java.util.concurrent.Callable;

public class RxUtils {

    /**
     * Work on io, results on the main thread, and a LoadingDialog with msg (spinner only for null)
     * from subscription until the stream ends, fails or is disposed. No dialog without a usable
     * activity.
     */
    public <T> ObservableTransformer<T, T> applySchedulers(final Activity activity, final String msg) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(final Observable<T> upstream) {
                // defer creates fresh dialog and ended holders for every subscriber, so two
                // subscriptions to the same stream each manage their own dialog.
                return Observable.defer(new Callable<ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> call() {
                        // Both runnables run on the UI thread, so ended tells the show step when the
                        // stream already finished before it ran.
                        final LoadingDialog[] dialog = new LoadingDialog[1];
                        final boolean[] ended = new boolean[1];
                        // Both hooks hand their dialog work to onUi, so the thread they fire on
                        // does not matter for the dialog.
                        return upstream.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable d) {
                                        onUi(activity, new Runnable() {
                                            @Override
                                            public void run() {
                                                // Skips showing when the stream already ended or the
                                                // activity is closing; otherwise a dialog could
                                                // appear that no later step would dismiss.
                                                if (ended[0] || activity.isFinishing()) return;
                                                dialog[0] = new LoadingDialog(activity, msg);
                                                dialog[0].show();
                                            }
                                        });
                                    }
                                })
                                .doFinally(new Action() {
                                    @Override
                                    public void run() {
                                        // doFinally fires on completion, on error and on disposal,
                                        // so the dialog also closes when the caller disposes
                                        // early.
                                        onUi(activity, new Runnable() {
                                            @Override
                                            public void run() {
                                                // Set even when no dialog has been shown yet, so a
                                                // show step still queued behind this one backs off.
                                                ended[0] = true;
                                                if (dialog[0] != null) dialog[0].dismiss();
                                            }
                                        });
                                    }
                                });
                    }
                });
            }
        };
    }

    /**
     * Work on io, results on the main thread.
     */
    public <T> ObservableTransformer<T, T> io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Same scheduling as applySchedulers, without any dialog.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private static void onUi(Activity activity, Runnable runnable) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise; with a null activity nothing runs.
        if (activity != null) activity.runOnUiThread(runnable);
    }
}
