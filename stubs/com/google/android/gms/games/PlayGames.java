// Stand-in for Google Play Games Services v2 (play-services-games-v2, not served here): PlayGames.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.internal.Preconditions;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hands out the sign-in and achievements clients. The stand-in keeps the player's state here: no
 * player is signed in until setSignedIn(true) is called, which only a test does (there is no games
 * host to sign in to).
 */
public final class PlayGames {
    static boolean signedIn;
    static final Set<String> unlocked = new LinkedHashSet<>();

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        checkInitialized();
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        checkInitialized();
        return new AchievementsClient();
    }

    /** Signs a fresh player in (no achievements unlocked yet) or signs the player out. */
    public static void setSignedIn(boolean signedIn) {
        PlayGames.signedIn = signedIn;
        unlocked.clear();
    }

    /** The achievement ids unlocked for the signed-in player, in unlock order. */
    public static Set<String> getUnlockedAchievements() {
        return unlocked;
    }

    static void checkInitialized() {
        Preconditions.checkState(PlayGamesSdk.context != null,
                "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.");
    }
}
