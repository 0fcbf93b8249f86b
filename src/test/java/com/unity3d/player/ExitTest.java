/*
 * Checks that QuitUI's exit dialog keeps the game running when closed and ends the activity and
 * the process when confirmed.
 */
package com.unity3d.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.a.sdk.ui.drawable.ColseView;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class ExitTest extends AppTestBase {
    /**
     * Depth-first search for the first shown ColseView; the dialog's close control has no text, so
     * find cannot reach it.
     */
    private static View closeX(View v) {
        if (v instanceof ColseView && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = closeX(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void quitUiCancelKeepsTheGameAndOkEndsIt() {
        launchAndInit();
        act.CsEvent("QuitUI");
        waitFor("exit dialog", () -> find("Are you sure") != null);
        View x = null;
        // Later windows overwrite x, so the close view of the topmost window that has one gets
        // clicked.
        for (View w : windows()) if (closeX(w) != null) x = closeX(w);
        x.performClick();
        idle();
        assertNull(find("Are you sure"));
        assertFalse(act.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Closing sends nothing to Unity, and the process was not killed.
        assertFalse(unity().contains("SDKManager.JavaEvent: QuitUI"));

        act.CsEvent("QuitUI");
        tap("Exit game");
        assertTrue(act.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
