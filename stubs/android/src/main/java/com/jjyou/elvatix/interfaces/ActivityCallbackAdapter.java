// Stand-in for the JJYX merge layer's com.jjyou.elvatix.interfaces.ActivityCallbackAdapter: the plugin's
// receiver of the game activity's lifecycle; the plugin overrides what it handles.
package com.jjyou.elvatix.interfaces;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onStart() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
