/*
 * Holds one lazily built Retrofit client that APIModel uses to create ApiService proxies. The
 * client has 60-second connect, read and write timeouts, a LoggingInterceptor, retry on connection
 * failure and a custom DNS lookup. reCreate rebuilds it, reading the base URL from SDKParams at
 * that moment.
 */
package com.a.sdk.net;

import a.a.sdk.okhttp3.Dns;
import a.a.sdk.okhttp3.OkHttpClient;
import a.a.sdk.retrofit2.Retrofit;
import a.a.sdk.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import a.a.sdk.retrofit2.converter.gson.GsonConverterFactory;

import com.a.sdk.config.SDKParams;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Api {

    // Volatile, so no thread sees a partly built instance or Retrofit.
    private static volatile Api instance;
    private volatile Retrofit retrofitNew;

    private Api() {
        reCreate();
    }

    /**
     * Double-checked locking: the outer check skips the lock once built, and the inner check stops
     * two threads that both saw null from each building an instance.
     */
    public static Api getInstance() {
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }


    public <T> T create(Class<T> service) {
        return retrofitNew.create(service);
    }


    /**
     * This replaces retrofitNew. Proxies created earlier keep the old client; only later create
     * calls see the new base URL.
     */
    public void reCreate() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient
                .Builder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)//连接超时
                .readTimeout(60000, TimeUnit.MILLISECONDS)//读取超时
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggingInterceptor())
                .retryOnConnectionFailure(true)
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) {
                        DNSUtils dnsUtils = new DNSUtils();
                        // Blocks the OkHttp thread until dnsQuery emits its first result. If the
                        // query errors instead, blockingFirst rethrows it.
                        return (List) dnsUtils.dnsQuery(hostname, new String[]{"8.8.8.8", "1.1.1.1"}).blockingFirst();
                    }
                });
        OkHttpClient client = httpBuilder.build();
        retrofitNew = new Retrofit.Builder()
                .baseUrl(SDKParams.getInstance().getServerUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
