/*
 * Routes clicks on the achievements screen by a mode fixed at construction. Mode 1 closes the
 * activity. Every other mode starts a Play Games sign-in, and AchievementsLoadCallback in its mode
 * 1 handles the completed sign-in task.
 */
package app.listeners;

import android.view.View;

import com.lanladex.bja.activities.AchievementsActivity;

import com.google.android.gms.games.GamesSignInClient;

public final class AchievementsClickHandler implements View.OnClickListener {
    public final int mode;
    public final AchievementsActivity activity;

    public AchievementsClickHandler(AchievementsActivity achievementsActivity, int mode) {
        this.mode = mode;
        this.activity = achievementsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AchievementsActivity achievementsActivity = this.activity;
                GamesSignInClient signInClient = achievementsActivity.signInClient;
                // Callback mode 1 is the variant that also shows a sign-in failure dialog when the
                // result is not authenticated.
                signInClient.signIn().addOnCompleteListener(new AchievementsLoadCallback(achievementsActivity, 1));
                return;
            }
            case 1:
                this.activity.finish();
                return;
            // Any mode other than 0 and 1 behaves exactly like mode 0.
            default: {
                AchievementsActivity achievementsActivity = this.activity;
                GamesSignInClient signInClient = achievementsActivity.signInClient;
                signInClient.signIn().addOnCompleteListener(new AchievementsLoadCallback(achievementsActivity, 1));
                return;
            }
        }
    }
}
