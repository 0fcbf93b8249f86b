/*
 * Application class built on JJYXApplication that implements IApplicationListener with empty
 * hooks, so attach, create and configuration changes add nothing beyond the base class.
 */
package com.unity3d.player;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.jjyou.elvatix.JJYXApplication;
import com.jjyou.elvatix.interfaces.IApplicationListener;

public class GameApp extends JJYXApplication implements IApplicationListener {



    /**
     * These unannotated overloads take no Application argument, so they are not the interface
     * methods overridden below.
     */
    public void onProxyAttachBaseContext(Context context) {

    }

    public void onProxyCreate() {


    }

    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyAttachBaseContext(Context base, Application application) {


    }

    @Override
    public void onProxyCreate(Application application) {


    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig, Application application) {

    }
}
