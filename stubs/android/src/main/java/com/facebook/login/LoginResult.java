// Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;

public class LoginResult {
    private final AccessToken accessToken;
    private final AuthenticationToken authenticationToken;

    LoginResult(AccessToken accessToken, AuthenticationToken authenticationToken) {
        this.accessToken = accessToken;
        this.authenticationToken = authenticationToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** Null when the login carried no name. */
    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }
}
