/*
 * Runs a timed network check for a '|'-separated list of domains. For each domain it starts a ping
 * loop and a traceroute, each on the io scheduler. Each result is posted through
 * APIModel.setnetmsg, with dettype "1" for ping and "0" for traceroute. All per-domain streams are
 * merged into one subscription. isRun is set when that subscription starts and cleared in
 * doFinally, so a second startTask call returns early while a task is active. The ping duration
 * lives in pingTimeSeconds, which defaults to 60 and persists between calls.
 */
package com.a.sdk.manager;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableEmitter;
import a.a.sdk.io.reactivex.ObservableOnSubscribe;
import a.a.sdk.io.reactivex.ObservableSource;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Action;
import a.a.sdk.io.reactivex.functions.Function;
import a.a.sdk.io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.a.sdk.SDK;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.net.APIModel;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.NetTools;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetToolsManager {
    private static NetToolsManager mNetToolsManager;
    /**
     * Per-domain ping window in seconds. It keeps its last parsed value when a later argument
     * fails to parse.
     */
    private int pingTimeSeconds = 60; //检测时长
    /**
     * Milliseconds timestamp set when the merged stream is subscribed. doFinally turns it into
     * whole elapsed seconds, e.g. 61500 ms logs 61.
     */
    private long timeTaken;//任务耗时
    private boolean isRun;

    private NetToolsManager() {

    }

    public static NetToolsManager getInstance() {
        if (null == mNetToolsManager) {
            mNetToolsManager = new NetToolsManager();
        }
        return mNetToolsManager;
    }


    /**
     * @param ping_connect_duration
     * @param domains               多个域名 |分割
     */
    public void startTask(String ping_connect_duration, String domains) {
        String[] split;
        try {
            // A null or non-numeric argument throws, and the catch leaves the previous value in
            // place. The parse happens before the isRun check, so even a call rejected as already
            // running changes the duration used by the next task.
            pingTimeSeconds = Integer.parseInt(ping_connect_duration);
        } catch (Exception e) {
        }

        if (isRun) {
            Logs.i("NetToolsManager Running...");
            return;
        }
        // The running loops keep this task's duration, whatever a later call parses.
        final int seconds = pingTimeSeconds;
        final List<Observable<BaseResponse>> observables = new ArrayList<>();
        // The pipe is escaped because split takes a regex. "a.com||b.com" gives an empty middle
        // element, which is skipped below; trailing empty strings are dropped by split itself.
        split = domains.split("\\|");
        for (String s : split) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            final String domainName = s;
            // Observable.just captures the time while startTask builds the chain, so each domain's
            // ping window counts from that moment.
            Observable<BaseResponse> pingObservable = Observable.just(System.currentTimeMillis()).flatMap(new Function<Long, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(Long start) throws Exception {
                    Logs.i(domainName, "pingTask start");
                    StringBuffer stringBuffer = new StringBuffer();
                    NetTools netTools = new NetTools();
                    int interval = 1000; //1000毫秒
                    // With seconds = 60 the loop runs until 60000 ms have passed since start. Each
                    // round makes one pingTask call and then sleeps 1000 ms, and this sleep blocks
                    // the io thread the stream runs on.
                    while ((System.currentTimeMillis() - start) < 1000L * seconds) {
                        netTools.pingTask(domainName, 1, 30, new PublicBean<String>() {
                            @Override
                            public void onCallback(String s) {
                                // StringBuffer collects every callback line, one per row.
                                stringBuffer.append(s + "\n");
                            }
                        });

                        Thread.sleep(interval);
                    }
                    // Emits the collected text once, after the window closes. The text is empty if
                    // no callback line arrived.
                    return Observable.just(stringBuffer.toString());
                }
            }).flatMap(new Function<String, ObservableSource<BaseResponse>>() {
                @Override
                public ObservableSource<BaseResponse> apply(String s) throws Exception {
                    Logs.i(domainName, "pingTask end");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("domain", domainName);
                    map.put("dettype", "1");
                    map.put("content", s);
                    return APIModel.getInstance().setnetmsg(map);
                }
            });

            // Emits only the callback line that contains "Finish", then completes. Lines without
            // it are not kept, so only the finishing line is posted.
            Observable<BaseResponse> traceRouteObservable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                    Logs.i(domainName, "traceRouteTask start");
                    NetTools netTools = new NetTools();
                    netTools.traceRouteTask(domainName, 30, 1, true, 3, new PublicBean<String>() {
                        @Override
                        public void onCallback(String s) {
                            if (s.contains("Finish")) {
                                emitter.onNext(s);
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }).flatMap(new Function<String, ObservableSource<BaseResponse>>() {
                @Override
                public ObservableSource<BaseResponse> apply(String s) throws Exception {
                    Logs.i(domainName, "traceRouteTask end");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("domain", domainName);
                    map.put("dettype", "0");
                    map.put("content", s);
                    return APIModel.getInstance().setnetmsg(map);
                }
            });


            if (seconds > 0) {//时长不大于0时pingTask不运行
                // onErrorResumeNext with empty lets a failing domain's stream end quietly, so one
                // error does not terminate the merge and the other domains keep running.
                // subscribeOn(io) gives each blocking source its own worker thread.
                observables.add(pingObservable.onErrorResumeNext(Observable.<BaseResponse>empty()).subscribeOn(Schedulers.io()));
            }
            observables.add(traceRouteObservable.onErrorResumeNext(Observable.<BaseResponse>empty()).subscribeOn(Schedulers.io()));
        }

        // merge subscribes to every source at once and completes after the last one finishes. If
        // no domain survived the split, the list is empty and the merge completes at once, so
        // isRun goes true and then false again.
        Observable.merge(observables)
                .compose(new RxUtils().<BaseResponse>io_main())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        isRun = false;
                        Logs.i("timeTaken(s):", (System.currentTimeMillis() - timeTaken) / 1000L);
                    }
                })
                .subscribe(new MyObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable mDisposable) {
                        super.onSubscribe(mDisposable);
                        // Hands the subscription to the SDK's shared disposable holder so the
                        // running task can be disposed from outside this class.
                        SDK.getInstance().getDisposable().add(mDisposable);
                        isRun = true;
                        timeTaken = System.currentTimeMillis();
                    }

                    @Override
                    public void onNext(BaseResponse o) {
                    }
                });
    }
}
