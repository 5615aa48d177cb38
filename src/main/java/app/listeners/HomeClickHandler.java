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

import navigation.Navigator;

public final class HomeClickHandler implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeClickHandler(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.activity = homeActivity;
    }

    /**
     * Modes 2 and 3 open the same screen. Any mode from 7 up falls through to Stats.
     */
    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        switch(mode) {
            case 0: {
                Navigator.open(homeActivity, StartDrillSettingsActivity.class);
                return;
            }
            case 1: {
                Navigator.open(homeActivity, ChartsActivity.class);
                return;
            }
            case 2: {
                Navigator.open(homeActivity, HowAppWorksActivity.class);
                return;
            }
            case 3: {
                Navigator.open(homeActivity, HowAppWorksActivity.class);
                return;
            }
            case 4: {
                int defaultValue = HomeActivity.DEFAULT_VALUE;
                Bundle bundle = new Bundle();
                // The speed counting settings screen gets isStartDrill set to true only from this
                // path.
                bundle.putBoolean("isStartDrill", true);
                Navigator.openWithExtras(homeActivity, SpeedCountingSettingsActivity.class, bundle);
                return;
            }
            case 5: {
                int defaultValue = HomeActivity.DEFAULT_VALUE;
                new UpgradePromptDialog(homeActivity).show();
                return;
            }
            case 6: {
                Navigator.open(homeActivity, AchievementsActivity.class);
                return;
            }
        }
        Navigator.open(homeActivity, StatsActivity.class);
    }
}
