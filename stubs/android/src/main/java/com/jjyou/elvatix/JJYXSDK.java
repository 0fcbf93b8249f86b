// Stand-in for the JJYX merge layer's com.jjyou.elvatix.JJYXSDK: routes the game's calls to the channel
// plugin named by application meta-data JJYX_PLUGIN (by method name, through reflection) and the plugin's
// results to the game's listener.
package com.jjyou.elvatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.jjyou.elvatix.bean.InitResult;
import com.jjyou.elvatix.bean.PayResult;
import com.jjyou.elvatix.bean.UToken;
import com.jjyou.elvatix.interfaces.ActivityCallbackAdapter;
import com.jjyou.elvatix.interfaces.DefaultJJYSDKListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JJYXSDK {
    private static final String TAG = "JJYXSDK";
    private static JJYXSDK instance;
    private Context context;
    private Activity activity;
    private SDKParams params;
    private Object plugin;
    private DefaultJJYSDKListener listener;
    private ActivityCallbackAdapter callback;
    private UToken token;

    public static JJYXSDK getInstance() {
        if (instance == null) {
            instance = new JJYXSDK();
        }
        return instance;
    }

    public SDKParams getSDKParams() {
        if (params == null) {
            params = new SDKParams(context);
        }
        return params;
    }

    public void setSDKListener(DefaultJJYSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.callback = callback;
    }

    /** The activity given to init, which plugin calls receive. */
    public Activity getActivity() {
        return activity;
    }

    public void attachBaseContext(Context context) {
        this.context = context;
        params = null;
    }

    public void init(Activity activity) {
        this.activity = activity;
        this.context = activity;
        callPlugin("Init", activity, getSDKParams());
    }

    /** The plugin starts in init and has no hook for this. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The plugin has no hook for this. */
    public void onNewIntent(Intent intent) {
    }

    /** The plugin has no hook for this. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onStart() {
        if (callback != null) callback.onStart();
    }

    public void onResume() {
        if (callback != null) callback.onResume();
    }

    public void onRestart() {
        if (callback != null) callback.onRestart();
    }

    public void onPause() {
        if (callback != null) callback.onPause();
    }

    public void onStop() {
        if (callback != null) callback.onStop();
    }

    public void onDestroy() {
        if (callback != null) callback.onDestroy();
    }

    public void onBackPressed() {
        if (callback != null) callback.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) callback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback != null) callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onInitResult(InitResult result) {
        listener.onInitResult(result);
    }

    /**
     * A login from the plugin as JSON {uid, token, extra}; absent keys become "". While the previous login's
     * token is still held (no logout between) it is an account switch.
     */
    public void onLoginResult(String json) {
        boolean switching = token != null;
        try {
            JSONObject login = new JSONObject(json);
            token = new UToken(login.optString("uid"), login.optString("token"), login.optString("extra"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(json, e);
        }
        if (switching) {
            listener.onSdkSwitchAccount(token);
        } else {
            listener.onLoginResult(token);
        }
    }

    public void onLoginFailResult(UToken failure) {
        listener.onLoginResult(failure);
    }

    public void sdkLogout() {
        token = null;
        listener.sdkLogout();
    }

    public void onPayResult(PayResult result) {
        listener.onPayResult(result);
    }

    /** The token of the current login (the same instance each time), or null. */
    public UToken getUToken() {
        return token;
    }

    public void debugMothod(String msg) {
        Log.d(TAG, msg);
        listener.debugMothod(msg);
    }

    /** Calls the plugin's method of that name; a method the plugin lacks is skipped. */
    public void callPlugin(String method, Object... args) {
        if (plugin == null) {
            String name = getSDKParams().getString("JJYX_PLUGIN");
            if (name == null) {
                Log.w(TAG, "no JJYX_PLUGIN meta-data; skipped " + method);
                return;
            }
            plugin = invoke(classFor(name), null, "getInstance");
        }
        invoke(plugin.getClass(), plugin, method, args);
    }

    static Class<?> classFor(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Invokes the public method of cls with that name whose parameters fit args; none is a no-op. */
    static Object invoke(Class<?> cls, Object target, String name, Object... args) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new IllegalStateException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Log.d(TAG, cls.getName() + " has no " + name + "; skipped");
        return null;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isPrimitive() && args[i] != null && !types[i].isInstance(args[i])) return false;
        }
        return true;
    }
}
