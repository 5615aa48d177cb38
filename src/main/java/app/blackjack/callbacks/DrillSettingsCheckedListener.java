package app.blackjack.callbacks;

import android.widget.CompoundButton;

import com.lanladex.bja.fragments.StartDrillSettingsFragment;

/**
 * Shows or hides the doubling row and its spacer together with the toggle it is attached to.
 */
public final class DrillSettingsCheckedListener
implements CompoundButton.OnCheckedChangeListener {
    public final StartDrillSettingsFragment fragment;

    public DrillSettingsCheckedListener(StartDrillSettingsFragment startDrillSettingsFragment) {
        this.fragment = startDrillSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StartDrillSettingsFragment startDrillSettingsFragment = this.fragment;
        if (isChecked) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the row takes no space while hidden.
            startDrillSettingsFragment.doubleLayout.setVisibility(0);
            startDrillSettingsFragment.emptyView.setVisibility(0);
            return;
        }
        startDrillSettingsFragment.doubleLayout.setVisibility(8);
        startDrillSettingsFragment.emptyView.setVisibility(8);
    }
}
