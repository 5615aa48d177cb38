// Stand-in for Google Play Games Services v2 (play-services-games-v2, not served here): GamesSignInClient.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Answers from the stand-in's state; signIn cannot sign anyone in, as there is no games host. */
public final class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        // Unlike the real client, starts no sign-in and only reports the current state.
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
    }
}
