/*
 * Handles taps on the speed counting settings screen using the action code chosen at construction.
 * Code 0 closes the screen and 1 starts speed counting. Code 2 offers the deck-count options and
 * stores the deck value. Code 3, or any other value, offers the hand-count options.
 */
package app.listeners;

import android.view.View;

import com.lanladex.bja.activities.SpeedCountingActivity;
import com.lanladex.bja.activities.SpeedCountingSettingsActivity;
import com.lanladex.bja.utils.MyApplication;

import navigation.ActivityNavigator;

public final class SpeedCountingSettingsClickListener implements View.OnClickListener {

    public final SpeedCountingSettingsActivity activity;
    public final int action;

    public SpeedCountingSettingsClickListener(SpeedCountingSettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                // Close the screen
                activity.finish();
            }
            case 1 -> {
                // Start speed counting
                ActivityNavigator.open(activity, SpeedCountingActivity.class);
            }
            case 2 -> {
                // Number of decks value
                ActivityNavigator.showOptionsDialog(activity, activity.speedNames, activity.decksValue, 5);
                // Integer.parseInt reads the text the deck field holds when this line runs, and
                // throws NumberFormatException unless that text is a plain integer such as "6".
                MyApplication.getUserModel().getSpeedCountingModel().setNo_of_decks_value(Integer.parseInt(activity.decksValue.getText().toString()));
            }
            default -> {
                // Number of hands value
                ActivityNavigator.showOptionsDialog(activity, activity.decksOptions, activity.handsValue, 6);
            }
        }
    }
}
