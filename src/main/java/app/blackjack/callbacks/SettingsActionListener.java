/*
 * Handles the settings screen's buttons, with action choosing the effect. 0 finishes the host
 * activity, 1 and 3 hand the activity to ActivityNavigator, and 2 shows an InfoDialog. Any other
 * action stores requireShuffle as true and then goes back. Each case reads the activity from the
 * fragment at click time.
 */
package app.blackjack.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.lanladex.bja.fragments.PreferencesSettingFragment;

import app.blackjack.ui.InfoDialog;
import navigation.ActivityNavigator;
import preferences.AppPreferences;

public final class SettingsActionListener implements View.OnClickListener {
    /**
     * Values 0 to 3 are distinct. Any other value, negatives included, takes the requireShuffle
     * path.
     */
    public final int action;
    public final PreferencesSettingFragment fragment;

    public SettingsActionListener(PreferencesSettingFragment preferencesSettingFragment, int action) {
        this.action = action;
        this.fragment = preferencesSettingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.getActivity().finish();
                break;
            case 1:
                ActivityNavigator.showFromSettings(this.fragment.getActivity());
                break;
            case 2:
                FragmentActivity activity = this.fragment.getActivity();
                // InfoDialog is built with 2 and a zero byte on the current activity.
                Dialog dialog = new InfoDialog(activity, 2, (byte) 0);
                // Window attributes are set before show() so the dialog opens centred.
                // The window background is fully transparent.
                dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
            case 3:
                ActivityNavigator.startFromSettings(this.fragment.getActivity());
                break;
            default:
                // apply() writes to storage in the background but updates the in-memory
                // preferences at once. A screen that reads requireShuffle after the back press
                // therefore already sees true.
                AppPreferences.prefs.edit().putBoolean("requireShuffle", true).apply();
                ComponentActivity hostActivity = this.fragment.getActivity();
                // When getActivity() gives null the back press is skipped, but the flag is still stored.
                if (hostActivity != null) {
                    hostActivity.onBackPressed();
                    break;
                } else {
                    break;
                }
        }
    }
}
