/*
 * Shows or hides two views of the drill settings screen, doubleLayout and emptyView, together as a
 * switch is toggled, so both follow the switch's checked state.
 */
package app.blackjack.callbacks;

import android.view.View;
import android.widget.CompoundButton;

import com.lanladex.bja.fragments.StartDrillSettingsFragment;

public final class DrillSettingsCheckedListener
implements CompoundButton.OnCheckedChangeListener {
    public final StartDrillSettingsFragment fragment;

    public DrillSettingsCheckedListener(StartDrillSettingsFragment startDrillSettingsFragment) {
        this.fragment = startDrillSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Unchecked, the row is GONE, so it takes no space while hidden.
            this.fragment.doubleLayout.setVisibility(View.VISIBLE);
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.doubleLayout.setVisibility(View.GONE);
        this.fragment.emptyView.setVisibility(View.GONE);
    }
}
