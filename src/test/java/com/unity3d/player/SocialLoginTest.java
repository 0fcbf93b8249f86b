package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.a.sdk.manager.UserLoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SocialLoginTest extends AppTestBase {
    /** Waits for the sign-in screen the tapped mode starts for result and answers it. */
    private void answer(int resultCode, Intent data) {
        waitFor("a sign-in screen", () -> shadowOf(act).peekNextStartedActivityForResult() != null);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, resultCode, data);
    }

    private void awaitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void googleLoginSendsTheAccountToTheServer() {
        launchAndInit();
        act.CsEvent("Login");
        tap("Google");
        answer(Activity.RESULT_CANCELED, null);
        awaitToast("Google login cancelled");
        tap("Google");
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "").putExtra("idToken", "t"));
        awaitToast("Missing openid");
        tap("Google");
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "g-42").putExtra("idToken", "t").putExtra("displayName", "Ann"));
        awaitUnity("LoginSuccess");
        assertEquals("google_g-42", UserLoginManager.getInstance().getLastUser(act).getUsername());
    }

    @Test
    public void facebookLoginCancelFailAndSuccess() {
        launchAndInit();
        act.CsEvent("Login");
        tap("Facebook");
        answer(Activity.RESULT_CANCELED, null);
        awaitToast("Facebook login cancelled");
        tap("Facebook");
        answer(Activity.RESULT_OK, new Intent());
        awaitToast("Facebook login failed");
        assertFalse(unity().toString().contains("LoginSuccess"));
        tap("Facebook");
        answer(Activity.RESULT_OK, new Intent().putExtra("userId", "f-7").putExtra("token", "tok"));
        awaitUnity("LoginSuccess");
        assertEquals("fb_f-7", UserLoginManager.getInstance().getLastUser(act).getUsername());
    }
}
