/*
 * Exercises MainAct's device-facing calls as Unity makes them, either as CsEvent lines or as
 * direct method calls, on an activity brought up by AppTestBase.launch. Results are read back from
 * Robolectric shadows: the log buffer, requested permissions, activities started for result, the
 * media scanner, and the "Unity" log tag that the unity helper reads. The photo tests answer the
 * pick and crop screens by hand through receiveResult, writing real PNGs with png so that decode
 * can check the saved width. Native graphics mode is what makes this encoding and decoding real.
 * Each test starts cold because the base class clears the singletons after every test.
 */
package com.unity3d.player;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What Unity asks of the device through MainAct: log switch, permissions, photos, notch and system bars. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTest extends AppTestBase {

    @Test
    public void setDicSdkLogSwitchesJavaLogging() {
        launch();
        // The switch is read before a line is handled, so the line that turns logging on is not
        // logged, while the line that turns it off still is; "other" shows that other keys leave
        // the switch alone.
        act.CsEvent("SetDic,sdk_log,1");
        act.CsEvent("SetDic,other,0");
        act.CsEvent("Probe1");
        act.CsEvent("SetDic,sdk_log,0");
        act.CsEvent("Probe2");
        idle();
        List<String> logs = new ArrayList<>();
        // CsEvent lines are logged under the empty tag with the class-and-method prefix built
        // below, so membership is checked on whole messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) logs.add(item.msg);
        String p = "U3d.Java.BaseAct.MainAct.CsEvent:";
        assertFalse(logs.contains(p + "SetDic,sdk_log,1"));
        assertTrue(logs.toString(), logs.contains(p + "Probe1"));
        assertTrue(logs.contains(p + "SetDic,sdk_log,0"));
        assertFalse(logs.contains(p + "Probe2"));
    }

    @Test
    public void askRightRequestsMissingPermissionsAndReportsTheAnswer() {
        launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // RECORD_AUDIO is granted beforehand, so the request must list only CAMERA.
        app.grantPermissions(RECORD_AUDIO);
        act.CsEvent("AskRight," + CAMERA + "," + RECORD_AUDIO);
        idle();
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, req.requestedPermissions);

        app.grantPermissions(CAMERA);
        act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A result carrying a different request code must not report, so RightChange is sent
        // exactly once.
        act.onRequestPermissionsResult(req.requestCode + 1, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, unity().stream().filter("SDKManager.JavaEvent: RightChange"::equals).count());

        // With both permissions now granted, no new request is made, and the last recorded request
        // stays the same object.
        act.CsEvent("AskRight," + CAMERA + "," + RECORD_AUDIO);
        idle();
        assertSame(req, shadowOf(act).getLastRequestedPermission());
    }

    @Test
    public void hasRightAndCanAskRight() {
        launch();
        assertFalse(act.HasRight(CAMERA));
        // CanAskRight follows the rationale flag, which is false by default and true once set for
        // CAMERA.
        assertFalse(act.CanAskRight(CAMERA));
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertTrue(act.CanAskRight(CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(act.HasRight(CAMERA));
    }

    @Test
    public void savePhotoAsksForAMediaScan() {
        launch();
        String path = new File(act.getFilesDir(), "shot.png").getPath();
        // The file is never written; only the scan request for that path and the PNG mime type are
        // checked.
        act.CsEvent("SavePhoto," + path);
        idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/png"));
    }

    @Test
    public void getLiuHaiProbesOnceByMaker() {
        launch();
        // With the default maker and no feature, the value is 0 both before and after the main
        // looper runs.
        assertEquals(0, act.GetLiuHai());
        idle();
        assertEquals(0, act.GetLiuHai());

        // After a second launch with this maker name and feature flag, the value is 64, and it
        // stays 64 once the flag is cleared, so the feature is read once and then kept.
        ShadowBuild.setManufacturer("OPPO");
        shadowOf(act.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        launch();
        assertEquals(64, act.GetLiuHai());
        shadowOf(act.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", false);
        assertEquals(64, act.GetLiuHai());
        // Then the window's own cutout, which it has none of, decides.
        idle();
        assertEquals(0, act.GetLiuHai());
    }

    @Test
    public void fullScreenWithoutCutoutHasNoSafeInsets() {
        launch();
        assertTrue(act.IsFullScreen());
        assertEquals("0,0,0,0", act.GetSafeInsets());
    }

    @Test
    public void setCtrlSystemUiHidesNavigationAndHidesItAgainAfterItShows() {
        // shown holds the decor flags from before, which turning the control off must restore.
        launch();
        View decor = act.getWindow().getDecorView();
        int shown = decor.getSystemUiVisibility();
        act.SetCtrlSystemUI(true);
        idle();
        // Turning control on leaves exactly the hide-navigation flag and no other flag.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(shown);
        // Simulates the bars coming back; the activity hides navigation again on the visibility
        // callback, possibly after a delay, hence waitFor rather than idle.
        decor.dispatchSystemUiVisibilityChanged(shown);
        waitFor("navigation hidden again", () -> decor.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        act.SetCtrlSystemUI(false);
        idle();
        assertEquals(shown, decor.getSystemUiVisibility());
    }

    @Test
    public void photoUiPicksCropsAndSavesThePng() throws Exception {
        launch();
        // The width and height passed here become the crop size: 120 shows up as outputX, and the
        // saved image is 120 wide.
        act.PhotoUI("head.png", 120, 120);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = png(new File(act.getCacheDir(), "pick.png"), 400);
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        assertEquals(120, crop.getIntExtra("outputX", 0));
        // Stands in for the crop app by writing a 120-pixel PNG to the file named in EXTRA_OUTPUT
        // before answering OK.
        png(new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), 120);
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent());

        String saved = new File(act.getFilesDir(), "head.png").getPath();
        // The copy saved under the requested name in filesDir is what Unity receives through
        // SetPhoto.
        assertEquals(saved, photo());
        assertEquals(120, decode(saved).getWidth());
    }

    @Test
    public void photoUiWithoutCropScalesThePickedImage() throws Exception {
        launch();
        // A width of 0 skips the crop step: the 400-pixel square picked below is saved scaled to
        // 100 wide.
        act.PhotoUI("small.png", 0, 100);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(new File(act.getCacheDir(), "p.png"), 400)));
        String saved = new File(act.getFilesDir(), "small.png").getPath();
        assertEquals(saved, photo());
        assertEquals(100, decode(saved).getWidth());
    }

    @Test
    public void photoUiCancelledOrLeftEmptySendsAnEmptyPath() throws Exception {
        launch();
        // Case one: the pick screen is cancelled.
        act.PhotoUI("head.png", 120, 120);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("", photo());

        // Case two: the name is null, the pick succeeds, and the crop is cancelled.
        act.PhotoUI(null, 120, 120);
        Uri picked = png(new File(act.getCacheDir(), "pick.png"), 400);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // The crop app answers OK but leaves its output empty.
        act.PhotoUI(null, 120, 120);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // All three cases each send SetPhoto with an empty message, and head.png is never created.
        assertEquals(3, unity().stream().filter("SDKManager.SetPhoto: "::equals).count());
        assertFalse(new File(act.getFilesDir(), "head.png").exists());
    }

    /** The last path Unity got through SetPhoto. */
    private String photo() {
        String last = null;
        // Keeps overwriting last, so the latest SetPhoto wins; the result is null if none was
        // sent.
        for (String m : unity()) if (m.startsWith("SDKManager.SetPhoto: ")) last = m.substring("SDKManager.SetPhoto: ".length());
        return last;
    }

    private static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            // BitmapFactory returns null rather than throwing when the bytes are not an image.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Writes a square PNG of that width and returns its file Uri. */
    private static Uri png(File f, int w) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank square ARGB bitmap; PNG is lossless, so the quality argument of 100 has no
            // effect.
            Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }
}
