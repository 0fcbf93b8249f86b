// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager: a login starts FacebookActivity
// for result; the result Intent (RESULT_CANCELED, or extras "userId", "token", "name") decides the callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;
import com.facebook.AuthenticationTokenClaims;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /** The request code of the login activity (the Facebook SDK's login request code). */
    public static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data != null && data.hasExtra("userId") && data.hasExtra("token")) {
                AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"));
                AccessToken.setCurrentAccessToken(token);
                String name = data.getStringExtra("name");
                callback.onSuccess(new LoginResult(token,
                        name == null ? null : new AuthenticationToken(new AuthenticationTokenClaims(name))));
            } else {
                callback.onError(new FacebookException("Login result carries no access token"));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Always opens the stub screen; the real manager may use the Facebook app or a browser.
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // Clears only the access token; the real logOut also clears the current authentication
        // token and profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
