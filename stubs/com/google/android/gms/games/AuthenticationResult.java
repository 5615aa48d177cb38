// Stand-in for Google Play Games Services v2 (play-services-games-v2, not served here): AuthenticationResult.
package com.google.android.gms.games;

/** Whether the game is signed in to the games service. */
public final class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
