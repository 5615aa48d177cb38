/*
 * Routes taps on the stats screen by an action code: 0 closes the screen and the other codes
 * switch the mode it shows.
 */
package app.listeners;

import android.view.View;

import com.lanladex.bja.activities.StatsActivity;

public final class StatsClickListener implements View.OnClickListener {
    public final StatsActivity activity;
    public final int action;

    public StatsClickListener(StatsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> { // Close the screen
                activity.finish();
                return;
            }
            case 1 -> {
                // Codes 1 and 2 pass straight through as the mode number.
                activity.selectMode(1);
                return;
            }
            case 2 -> {
                activity.selectMode(2);
                return;
            }
            // Every code other than 0, 1 and 2, negatives included, selects mode 3.
            default -> {
                activity.selectMode(3);
                return;
            }
        }
    }
}
