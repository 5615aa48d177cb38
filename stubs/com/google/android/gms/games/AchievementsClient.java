// Stand-in for Google Play Games Services v2 (play-services-games-v2, not served here): AchievementsClient.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Unlocks achievements for the signed-in player and gives the intent of the achievements screen. */
public final class AchievementsClient {
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    AchievementsClient() {
    }

    /** Like the service, quietly does nothing when no player is signed in. */
    public void unlock(String id) {
        // Only records the id locally; the real client reports the unlock to the games service.
        if (PlayGames.signedIn) {
            PlayGames.unlocked.add(id);
        }
    }

    public Task<Intent> getAchievementsIntent() {
        if (!PlayGames.signedIn) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new Intent(ACTION_VIEW_ACHIEVEMENTS));
    }
}
