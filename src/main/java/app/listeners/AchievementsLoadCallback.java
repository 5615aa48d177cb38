/*
 * Reacts to a completed sign-in task for the achievements screen. An authenticated result makes
 * the activity fill in its achievements; any other outcome shows the sign-in button again and
 * hides the progress bar. The mode chosen at construction only decides whether that fallback is
 * silent (mode 0) or also shows a dialog (every other mode).
 */
package app.listeners;

import android.view.View;

import app.blackjack.ui.UpgradePromptDialog;

import com.google.android.gms.tasks.Task;
import com.lanladex.bja.R;
import com.lanladex.bja.activities.AchievementsActivity;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.tasks.OnCompleteListener;

public final class AchievementsLoadCallback implements OnCompleteListener {
    /**
     * 0 selects the silent fallback; any other value adds the failure dialog.
     */
    public final int mode;
    public final AchievementsActivity activity;

    public AchievementsLoadCallback(AchievementsActivity achievementsActivity, int mode) {
        this.mode = mode;
        this.activity = achievementsActivity;
    }

    @Override
    public final void onComplete(Task task) {
        AchievementsActivity achievementsActivity = this.activity;
        switch (mode) {
            case 0: {
                // Achievements are filled in only when the task passes this check and its result
                // is authenticated. Otherwise the button is shown and the progress bar hidden.
                if (task.isSuccessful() && ((AuthenticationResult) task.getResult()).isAuthenticated()) {
                    achievementsActivity.populateAchievements();
                } else {
                    achievementsActivity.firstButton.setVisibility(View.VISIBLE);
                    achievementsActivity.progressBar.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                // The && short-circuit keeps getResult from being called on a failed task, where
                // the Tasks API would throw instead of returning a result.
                if (task.isSuccessful() && ((AuthenticationResult) task.getResult()).isAuthenticated()) {
                    achievementsActivity.populateAchievements();
                } else {
                    achievementsActivity.firstButton.setVisibility(View.VISIBLE);
                    achievementsActivity.progressBar.setVisibility(View.GONE);
                    // Only this branch tells the user anything, which is what separates the
                    // default mode from the silent mode 0.
                    new UpgradePromptDialog(achievementsActivity, achievementsActivity.getString(R.string.sign_in_failed), null).show();
                }
                return;
            }
        }
    }
}
