// Stand-in for the JJYX merge layer's com.jjyou.elvatix.JJYXApplication: hands the application's
// attach/create/configuration events to the channel's application class (meta-data JJYX_APPLICATION_PROXY),
// then to the game's own IApplicationListener hooks.
package com.jjyou.elvatix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.jjyou.elvatix.interfaces.IApplicationListener;

public class JJYXApplication extends Application {
    private Object proxy;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String proxyClass = new SDKParams(base).getString("JJYX_APPLICATION_PROXY");
        if (proxyClass != null) {
            proxy = JJYXSDK.invoke(JJYXSDK.classFor(proxyClass), null, "getInstance");
        }
        callProxy("attachBaseContext", this, base);
        if (this instanceof IApplicationListener) {
            ((IApplicationListener) this).onProxyAttachBaseContext(base, this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        callProxy("onCreate", this);
        if (this instanceof IApplicationListener) {
            ((IApplicationListener) this).onProxyCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        callProxy("onConfigurationChanged", this, newConfig);
        if (this instanceof IApplicationListener) {
            ((IApplicationListener) this).onProxyConfigurationChanged(newConfig, this);
        }
    }

    private void callProxy(String method, Object... args) {
        if (proxy != null) {
            JJYXSDK.invoke(proxy.getClass(), proxy, method, args);
        }
    }
}
