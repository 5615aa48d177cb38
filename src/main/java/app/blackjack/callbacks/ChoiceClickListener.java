/*
 * Opens an OptionsMenu on the clicked view for one drill setting. kind picks both the options
 * string resource and the number passed with it. Kinds 0 to 3 map to the initial hand, running
 * count, true count and after-hand options with 1 to 4. Any other kind shows the finish-round
 * options with 5.
 */
package app.blackjack.callbacks;

import android.view.View;

import com.lanladex.bja.R;
import com.lanladex.bja.fragments.StartDrillSettingsFragment;

import menus.OptionsMenu;

public final class ChoiceClickListener implements View.OnClickListener {
    /**
     * Any value above 3, and any negative value, falls to the finish-round menu.
     */
    public final int kind;
    public final StartDrillSettingsFragment fragment;

    public ChoiceClickListener(
            StartDrillSettingsFragment startDrillSettingsFragment,
            int kind
    ) {
        this.kind = kind;
        this.fragment = startDrillSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                OptionsMenu.show(view,this.fragment.getString(R.string.initial_hand_options), 1);
                return;
            case 1:
                OptionsMenu.show(view,this.fragment.getString(R.string.running_count_options), 2);
                return;
            case 2:
                OptionsMenu.show(view,this.fragment.getString(R.string.true_count_options), 3);
                return;
            case 3:
                OptionsMenu.show(view,this.fragment.getString(R.string.after_hand_options), 4);
                return;
            default:
                OptionsMenu.show(view,this.fragment.getString(R.string.finish_round_options), 5);
        }
    }
}
