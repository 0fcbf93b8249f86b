// Stand-in for the Facebook Android SDK's com.facebook.AuthenticationToken: the OpenID token of a login, with the person's claims.
package com.facebook;

public final class AuthenticationToken {
    private final AuthenticationTokenClaims claims;

    public AuthenticationToken(AuthenticationTokenClaims claims) {
        this.claims = claims;
    }

    public AuthenticationTokenClaims getClaims() {
        return claims;
    }
}
