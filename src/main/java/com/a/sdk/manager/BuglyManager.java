/*
 * Forwards user identification to the Bugly crash reporter through a lazily created singleton, and
 * catches any Throwable so a missing library only produces an error log.
 */
package com.a.sdk.manager;

import com.a.sdk.SDK;
import com.a.sdk.utils.Logs;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyManager {
    private static BuglyManager mBuglyManager;

    private BuglyManager(){}

    public static BuglyManager getInstance() {
        if (mBuglyManager == null) {
            mBuglyManager = new BuglyManager();
        }
        return mBuglyManager;
    }

    /**
     * Attaches a key/value pair to crash reports, using the SDK's current activity as the context.
     */
    public void putUserData(String key,String value){
        try{
            CrashReport.putUserData(SDK.getInstance().getActivity(),key,value);
        } catch (Throwable e) {
            Logs.e("no Bugly1");
        }
    }

    public void setUserId(String userId){
        try{
            CrashReport.setUserId(userId);
        } catch (Throwable e) {
            Logs.e("no Bugly2");
        }

    }
}
