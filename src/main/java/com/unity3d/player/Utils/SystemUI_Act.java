package com.unity3d.player.Utils;

import android.os.Bundle;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SystemUI_Act extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitSystemUI();
    }

    int SystemUIType;
    int SystemUIType_Hide;
    // Read and written by the UI thread and the re-hide timer's thread.
    volatile boolean IsCtrlHide = false;
    volatile boolean IsTimesHide = false;

    void InitSystemUI() {
        View mDecorView = getWindow().getDecorView();
        // Flags in effect at creation, restored when hiding is turned off.
        SystemUIType = mDecorView.getSystemUiVisibility();
        SystemUIType_Hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // While hiding is requested, hide the system UI again 7 seconds after any visibility change
        mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (!IsCtrlHide)return;
                if (IsTimesHide)return;
                // Only one delayed re-hide is pending at a time; the flag is cleared when the
                // timer fires or the hide runs.
                IsTimesHide = true;
                // The timer runs off the UI thread, so HideSystemUI posts the change back to it.
                // Its thread ends once the single task has run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        if (!IsCtrlHide) {
                            IsTimesHide = false;
                        }
                        else {
                            HideSystemUI();
                        }
                    }
                }, 7000);
            }
        });
    }

    public void SetCtrlSystemUI(final boolean hide) {
        // Cleared first so a pending timer cannot re-hide during the switch; it turns true only
        // after hiding is applied on the UI thread, and a show applied after it clears it again.
        IsCtrlHide = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SetCtrlSystemUI_In(hide);
            }
        });
    }

    void SetCtrlSystemUI_In(boolean hide) {
        View mDecorView = getWindow().getDecorView();
        if (hide) {
            // Replaces every flag with hide-navigation alone.
            mDecorView.setSystemUiVisibility(SystemUIType_Hide);
            IsCtrlHide = true;
        }
        else {
            mDecorView.setSystemUiVisibility(SystemUIType);
            // A hide that ran just before this show turned control on; the show turns it off.
            IsCtrlHide = false;
        }
    }

    void HideSystemUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HideSystemUI_In();
            }
        });
    }

    void HideSystemUI_In() {
        if (!IsCtrlHide) {
            IsTimesHide = false;
            return;
        }
        View mDecorView = getWindow().getDecorView();
        mDecorView.setSystemUiVisibility(SystemUIType_Hide);
        IsTimesHide = false;
    }
}
