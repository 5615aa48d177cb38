/*
 * Copies the stored signed-up flag onto a shoe-end prompt, where an absent key counts as not
 * signed up. AppPreferences.prefs must already have been set by MyApplication.onCreate.
 */
package app.setup;

import app.promo.ShoeEndPrompt;

import preferences.AppPreferences;

/**
 * Starts a prompt with the user's signed-up state, which picks each rule's content.
 */
public final class PromptInitializer {
    private PromptInitializer() {
    }

    public static void init(ShoeEndPrompt prompt) {
        prompt.signedUp = AppPreferences.prefs.getBoolean(AppPreferences.SIGNED_UP, false);
    }
}
