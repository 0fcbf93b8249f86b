/*
 * Checks Google and Facebook login from the login dialog: cancelled and failed sign-ins show a
 * toast, and a good one logs in and saves the account under a prefixed name. answerSignIn supplies
 * the result the sign-in screen would return.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.a.sdk.manager.UserLoginManager;

import org.junit.Test;

public class SocialLoginTest extends AppTestBase {
    @Test
    public void googleLoginSendsTheAccountToTheServer() {
        launchAndInit();
        act.CsEvent("Login");
        tap("Google");
        answerSignIn(Activity.RESULT_CANCELED, null);
        awaitToast("Google login cancelled");
        tap("Google");
        // An empty account id is refused with "Missing openid" before any login.
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("id", "").putExtra("idToken", "t"));
        awaitToast("Missing openid");
        tap("Google");
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("id", "g-42").putExtra("idToken", "t").putExtra("displayName", "Ann"));
        awaitUnity("LoginSuccess");
        // The saved user name is "google_" followed by the account id.
        assertEquals("google_g-42", UserLoginManager.getInstance().getLastUser(act).getUsername());
    }

    @Test
    public void facebookLoginCancelFailAndSuccess() {
        launchAndInit();
        act.CsEvent("Login");
        tap("Facebook");
        answerSignIn(Activity.RESULT_CANCELED, null);
        awaitToast("Facebook login cancelled");
        tap("Facebook");
        // A result without userId or token fails, and Unity gets no LoginSuccess.
        answerSignIn(Activity.RESULT_OK, new Intent());
        awaitToast("Facebook login failed");
        assertFalse(unity().toString().contains("LoginSuccess"));
        tap("Facebook");
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("userId", "f-7").putExtra("token", "tok"));
        awaitUnity("LoginSuccess");
        // Facebook accounts are saved as "fb_" followed by the user id.
        assertEquals("fb_f-7", UserLoginManager.getInstance().getLastUser(act).getUsername());
    }
}
