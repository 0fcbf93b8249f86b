/*
 * Resolves a host name to public IPv4 addresses by asking several DNS servers at once. dnsQuery
 * builds one lookup source per server, and each source keeps only the A records that are not
 * site-local, loopback or link-local. It races the sources with amb, so the first server to signal
 * decides the result. If no server answers within five seconds, or the first signal is an error,
 * the host is resolved again through the system resolver and that single address is emitted.
 */
package com.a.sdk.net;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableEmitter;
import a.a.sdk.io.reactivex.ObservableOnSubscribe;
import a.a.sdk.io.reactivex.Observer;
import a.a.sdk.io.reactivex.schedulers.Schedulers;
import a.a.sdk.org.xbill.DNS.ARecord;
import a.a.sdk.org.xbill.DNS.Lookup;
import a.a.sdk.org.xbill.DNS.Record;
import a.a.sdk.org.xbill.DNS.SimpleResolver;
import a.a.sdk.org.xbill.DNS.Type;

import com.a.sdk.utils.Logs;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DNSUtils {

    /**
     * Site-local covers the private ranges 10/8, 172.16/12 and 192.168/16, link-local covers
     * 169.254/16, and loopback covers 127/8.
     */
    private boolean isLocalAddress(InetAddress address) {
        return address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress();
    }

    // 并行向各DNS服务器查询A记录，取最先返回的结果；超时或出错时退回系统解析
    public Observable<List<InetAddress>>  dnsQuery(String domain, String[] dnsServers) {
        // One source per server, each blocking lookup on its own io thread; amb below keeps
        // whichever signals first.
        List<Observable<List<InetAddress>>> adds = new ArrayList<>();
        for (final String dnsServer1 : dnsServers) {
            Logs.i("dnsQuery",domain,dnsServer1);
            adds.add(Observable.create(new ObservableOnSubscribe<List<InetAddress>>() {
                @Override
                public void subscribe(ObservableEmitter<List<InetAddress>> emitter) throws Exception {
                    List<InetAddress> addresses = new ArrayList<>();
                    // The SimpleResolver constructor throws when the server name cannot be
                    // resolved, which ends this source with an error. If that error is the first
                    // signal, amb passes it on and the fallback below runs.
                    SimpleResolver resolver = new SimpleResolver(dnsServer1);
                    Lookup lookup = new Lookup(domain, Type.A);
                    lookup.setResolver(resolver);
                    Record[] records = lookup.run();
                    // Once amb has chosen another server, this source is disposed and a late
                    // answer is dropped; a null result from run is treated as no answer.
                    if (!emitter.isDisposed() && records != null) {
                        for (Record record : records) {
                            if (record instanceof ARecord) {
                                ARecord aRecord = (ARecord) record;
                                if (!isLocalAddress(aRecord.getAddress())) {

                                    Logs.i("IP Address: " + aRecord.getAddress().getHostAddress());
                                    addresses.add(aRecord.getAddress());
                                }
                            }
                        }
                        // With no public A record, the source neither emits nor completes, so it
                        // can never win the race; if every server ends this way, the timeout
                        // fires.
                        if (addresses.size()>0){
                            emitter.onNext(addresses);
                            emitter.onComplete();
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()));
        }
        // An empty dnsServers array gives amb no sources, so it completes at once with no list and
        // neither the timeout nor the fallback is reached. Otherwise, no list within 5 seconds
        // raises a timeout error, which onErrorResumeNext turns into the fallback.
        return Observable.amb(adds).timeout(5, TimeUnit.SECONDS).onErrorResumeNext(new Observable<List<InetAddress>>() {
            @Override
            public void subscribeActual(Observer<? super List<InetAddress>> observer) {
                try {
                    List<InetAddress> addresses = new ArrayList<>();
                    // getByName gives a single address and applies no local-address filter; if it
                    // throws, the error goes to the subscriber.
                    InetAddress address = InetAddress.getByName(domain);
                    addresses.add(address);
                    Logs.i("dns", address.getHostAddress());
                    observer.onNext(addresses);
                    observer.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    observer.onError(e);
                }
            }
        });
    }
}
