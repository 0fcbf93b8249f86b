// Stand-in for the JJYX merge layer's com.jjyou.elvatix.interfaces.IApplicationListener: application hooks.
package com.jjyou.elvatix.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base, Application application);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig, Application application);
}
