package app.listeners;

import android.content.Intent;

import app.blackjack.ui.UpgradePromptDialog;

import com.lanladex.bja.activities.AchievementsActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class AchievementsSignInListener implements OnSuccessListener, OnFailureListener {
    public final AchievementsActivity activity;

    public AchievementsSignInListener(AchievementsActivity achievementsActivity) {
        this.activity = achievementsActivity;
    }

    /**
     * The sign-in intent is launched with request code 5001. The activity's result handling must
     * check that same code.
     */
    @Override
    public void onSuccess(Object obj) {
        Intent intent = (Intent) obj;
        AchievementsActivity achievementsActivity = this.activity;
        achievementsActivity.firstButton.setVisibility(8);
        achievementsActivity.startActivityForResult(intent, 5001);
        achievementsActivity.progressBar.setVisibility(8);
    }

    @Override
    public void onFailure(Exception exc) {
        // On failure the button is shown again (0 is VISIBLE) so the user can retry, and the
        // progress bar is hidden (8 is GONE).
        AchievementsActivity achievementsActivity = this.activity;
        achievementsActivity.firstButton.setVisibility(0);
        achievementsActivity.progressBar.setVisibility(8);
        final UpgradePromptDialog upgradePromptDialog = new UpgradePromptDialog(achievementsActivity, achievementsActivity.getString(2131755044), null);
        upgradePromptDialog.show();
    }
}
