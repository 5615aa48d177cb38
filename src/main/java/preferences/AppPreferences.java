/*
 * Static holder for the app's SharedPreferences and the key of the signed-up flag.
 */
package preferences;

import android.content.SharedPreferences;

/**
 * The app's own preferences file, opened once by MyApplication. Preferences asks the table for a
 * reshuffle through "requireShuffle" here, and the promo dialog records that the user has signed
 * up.
 */
public final class AppPreferences {
    public static final String SIGNED_UP = "promoSignedUp";

    public static SharedPreferences prefs;

    private AppPreferences() {
    }

    public static void markSeen() {
        // prefs must be set before this call, or it throws NullPointerException; apply writes to
        // disk in the background.
        prefs.edit().putBoolean(SIGNED_UP, true).apply();
    }
}
