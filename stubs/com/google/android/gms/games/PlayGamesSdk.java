// Stand-in for Google Play Games Services v2 (play-services-games-v2, not served here): PlayGamesSdk.
package com.google.android.gms.games;

import android.content.Context;

/** Starts the games-service stand-in; the app calls initialize once, from its Application. */
public final class PlayGamesSdk {
    static Context context;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        PlayGamesSdk.context = context.getApplicationContext();
    }
}
