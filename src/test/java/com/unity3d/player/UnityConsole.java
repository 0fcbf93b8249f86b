package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.a.sdk.ui.dialog.BaseDialog;
import com.a.sdk.ui.dialog.LoadingDialog;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * The start: a Unity stand-in on standard input. Android (Robolectric) starts GameApp, the splash and the game
 * activity against the server in the asset's SERVER_URL; then each line is a Unity CsEvent, or
 * "tap TEXT", "type HINT TEXT" or "back". After each line it prints what Unity received and the texts on screen.
 * Run with org.junit.runner.JUnitCore (see README).
 */
public class UnityConsole extends AppTestBase {
    private int seen;

    @Override
    public void pointAtServer() {
    }

    @Test
    public void run() throws Exception {
        launch();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            try {
                if (line.startsWith("tap ")) {
                    tap(line.substring(4));
                } else if (line.startsWith("type ")) {
                    type(line.substring(5));
                } else if (line.equals("back")) {
                    back();
                } else {
                    act.CsEvent(line);
                }
            } catch (AssertionError e) {
                System.out.println("! " + e.getMessage());
            }
            settle();
        }
    }

    /** "HINT TEXT" where the hint may have spaces: the longest leading words that name a field. */
    private void type(String rest) {
        for (int i = rest.lastIndexOf(' '); i > 0; i = rest.lastIndexOf(' ', i - 1)) {
            if (find(rest.substring(0, i)) instanceof android.widget.EditText) {
                type(rest.substring(0, i), rest.substring(i + 1));
                return;
            }
        }
        throw new AssertionError("no field for " + rest);
    }

    private void back() {
        for (int i = BaseDialog.mDialogs.size() - 1; i >= 0; i--) {
            if (BaseDialog.mDialogs.get(i).isShowing()) {
                BaseDialog.mDialogs.get(i).onBackPressed();
                return;
            }
        }
        act.onBackPressed();
    }

    private static boolean loading() {
        for (BaseDialog d : BaseDialog.mDialogs) if (d instanceof LoadingDialog && d.isShowing()) return true;
        return false;
    }

    /** Runs the main looper until no loading dialog shows and Unity's messages and the screen stay the same for 1.5 s, then prints them. */
    private void settle() {
        String last = "";
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && (loading() || System.currentTimeMillis() - quietSince < 1500)) {
            String now = unity().size() + "" + screen() + loading();
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        List<String> msgs = unity();
        for (; seen < msgs.size(); seen++) System.out.println("Unity " + msgs.get(seen));
        System.out.println("Screen " + screen());
    }
}
