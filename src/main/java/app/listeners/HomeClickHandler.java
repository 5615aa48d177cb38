/*
 * Dispatches clicks on the home screen by a mode fixed at construction. Each mode either opens one
 * destination screen through ActivityNavigator or shows the upgrade prompt. Modes 2 and 3 lead to
 * the same screen, mode 4 opens the speed-counting settings flagged as a drill start, and any mode
 * outside 0 to 6 opens the stats screen.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import app.blackjack.ui.UpgradePromptDialog;

import com.lanladex.bja.activities.AchievementsActivity;
import com.lanladex.bja.activities.ChartsActivity;
import com.lanladex.bja.activities.HomeActivity;
import com.lanladex.bja.activities.HowAppWorksActivity;
import com.lanladex.bja.activities.SpeedCountingSettingsActivity;
import com.lanladex.bja.activities.StartDrillSettingsActivity;
import com.lanladex.bja.activities.StatsActivity;

import navigation.ActivityNavigator;

public final class HomeClickHandler implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeClickHandler(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        switch(mode) {
            case 0: {
                ActivityNavigator.open(homeActivity, StartDrillSettingsActivity.class);
                return;
            }
            case 1: {
                ActivityNavigator.open(homeActivity, ChartsActivity.class);
                return;
            }
            case 2: {
                ActivityNavigator.open(homeActivity, HowAppWorksActivity.class);
                return;
            }
            case 3: {
                ActivityNavigator.open(homeActivity, HowAppWorksActivity.class);
                return;
            }
            case 4: {
                Bundle bundle = new Bundle();
                // isStartDrill is the only extra passed from home, and the settings screen
                // receives it as the boolean true.
                bundle.putBoolean("isStartDrill", true);
                ActivityNavigator.openWithExtras(homeActivity, SpeedCountingSettingsActivity.class, bundle);
                return;
            }
            case 5: {
                // Uses the single-argument dialog constructor, unlike the achievements dialogs,
                // which pass a message string.
                new UpgradePromptDialog(homeActivity).show();
                return;
            }
            case 6: {
                ActivityNavigator.open(homeActivity, AchievementsActivity.class);
                return;
            }
        }
        // Fallback for every mode outside 0 to 6, since each listed case returns first.
        ActivityNavigator.open(homeActivity, StatsActivity.class);
    }
}
