// Stand-in for the Facebook Android SDK's com.facebook.AuthenticationTokenClaims.
package com.facebook;

public final class AuthenticationTokenClaims {
    private final String name;

    public AuthenticationTokenClaims(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
