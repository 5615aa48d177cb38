/*
 * Handles both outcomes of a task whose success value is an Intent for the achievements screen. On
 * success it hides the sign-in button and launches that Intent for a result, so the result later
 * comes back tagged with request code 5001. On failure it shows the button again and opens an
 * achievements-not-available dialog. In both cases the progress bar ends up hidden.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.blackjack.ui.UpgradePromptDialog;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.AchievementsActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class AchievementsSignInListener implements OnSuccessListener, OnFailureListener {
    public final AchievementsActivity activity;

    public AchievementsSignInListener(AchievementsActivity achievementsActivity) {
        this.activity = achievementsActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast assumes the task delivers an Intent; any other success value throws
        // ClassCastException here.
        Intent intent = (Intent) result;
        AchievementsActivity achievementsActivity = this.activity;
        achievementsActivity.firstButton.setVisibility(View.GONE);
        achievementsActivity.startActivityForResult(intent, 5001);
        achievementsActivity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Exception exc) {
        // On failure the button is shown again so the user can retry, and the progress bar is
        // hidden.
        AchievementsActivity achievementsActivity = this.activity;
        achievementsActivity.firstButton.setVisibility(View.VISIBLE);
        achievementsActivity.progressBar.setVisibility(View.GONE);
        final UpgradePromptDialog upgradePromptDialog = new UpgradePromptDialog(achievementsActivity, achievementsActivity.getString(R.string.achievements_not_available), null);
        upgradePromptDialog.show();
    }
}
