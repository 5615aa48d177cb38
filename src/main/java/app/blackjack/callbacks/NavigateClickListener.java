/*
 * Opens another screen on click through ActivityNavigator, using the activity given at
 * construction. Kind 0 goes to HomeActivity, and any other kind goes to
 * SpeedCountingSettingsActivity.
 */
package app.blackjack.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanladex.bja.activities.HomeActivity;
import com.lanladex.bja.activities.SpeedCountingSettingsActivity;

import navigation.ActivityNavigator;

public final class NavigateClickListener implements View.OnClickListener {
    /**
     * Only 0 leads home; every other value, negatives included, leads to the settings screen.
     */
    public final int kind;
    public final FragmentActivity activity;

    public NavigateClickListener(
            FragmentActivity activity,
            int kind
    ) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActivityNavigator.open(this.activity, HomeActivity.class);
                break;
            default:
                ActivityNavigator.open(this.activity, SpeedCountingSettingsActivity.class);
                break;
        }
    }
}
