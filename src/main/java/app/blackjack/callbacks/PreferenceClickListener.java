/*
 * Shows an OptionsMenu anchored to the clicked view for one preference. Mode 0 uses the deck count
 * options string with 6, and any other mode uses the hand count options with 7.
 */
package app.blackjack.callbacks;

import android.view.View;

import com.lanladex.bja.R;
import com.lanladex.bja.fragments.PreferencesSettingFragment;

import menus.OptionsMenu;

public final class PreferenceClickListener implements View.OnClickListener {
    /**
     * Only 0 is distinct; every other value picks the hand count menu.
     */
    public final int mode;
    public final PreferencesSettingFragment fragment;

    public PreferenceClickListener(PreferencesSettingFragment preferencesSettingFragment, int mode) {
        this.mode = mode;
        this.fragment = preferencesSettingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                OptionsMenu.show(view, this.fragment.getString(R.string.deck_count_options), 6);
                break;
            default:
                OptionsMenu.show(view, this.fragment.getString(R.string.hand_count_options), 7);
                break;
        }
    }
}
