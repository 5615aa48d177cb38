/*
 * Mirrors the user model's preference values into this screen's seek bar and toggles and writes
 * them back. onCreateView must run before onPause, because onPause reads the widget fields that
 * onCreateView assigns. On pause every value is copied back into the preferences model and the
 * whole user model is saved through UserModelStore. Both arrow images get a
 * PreferenceClickListener and each of the five labels gets a SettingsActionListener. The integer
 * given to each listener is all that tells it which control was pressed.
 */
package com.lanladex.bja.fragments;

import app.blackjack.callbacks.PreferenceClickListener;
import app.blackjack.callbacks.SettingsActionListener;

import blackjack.UserModelStore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.lanladex.bja.R;
import com.lanladex.bja.utils.MyApplication;

/**
 * Settings screen that mirrors the user's preference model into toggles and a seek bar, and writes
 * them back and saves in onPause().
 */
public class PreferencesSettingFragment extends Fragment {
    /**
     * The view fields are public and stay null until onCreateView has run, so onPause depends on
     * the view having been created.
     */
    public View rootView;
    public SeekBar dealingSpeedSeekBar;
    /**
     * runningDivisorToggle has no label and no click listener here; its state only moves between
     * the model and the screen.
     */
    public ToggleButton discardTrayImagesToggle, showHandTotalsToggle, runningDivisorToggle, useButtonsToggle, placeButtonsOnLeftToggle;
    public TextView dealingSpeedLabel, discardTrayImagesLabel, placeButtonsLabel, showHandTotalsLabel, useButtonsLabel;
    public ImageView leftArrowView, rightArrowView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.preferences_settings, viewGroup, false);

        //find views
        dealingSpeedLabel = rootView.findViewById(R.id.dealing_speed_label);
        dealingSpeedSeekBar = rootView.findViewById(R.id.dealing_speed_seekBar);
        discardTrayImagesToggle = rootView.findViewById(R.id.discard_tray_toggle_button);
        showHandTotalsToggle = rootView.findViewById(R.id.hand_total_switch);
        runningDivisorToggle = rootView.findViewById(R.id.running_divisor_toggle_button);
        useButtonsToggle = rootView.findViewById(R.id.use_buttons_switch);
        placeButtonsOnLeftToggle = rootView.findViewById(R.id.place_buttons_on_left_switch);
        discardTrayImagesLabel = rootView.findViewById(R.id.discard_tray_label);
        placeButtonsLabel = rootView.findViewById(R.id.place_buttons_on_left_label);
        showHandTotalsLabel = rootView.findViewById(R.id.hand_totals_label);
        useButtonsLabel = rootView.findViewById(R.id.use_buttons_instead_of_swipes_label);

        LinearLayout setting_layouts = rootView.findViewById(R.id.layout_settings);
        TextView textView1 = rootView.findViewById(R.id.discard_tray_heading_text);
        TextView textView2 = rootView.findViewById(R.id.discard_tray_sub_heading_text);
        TextView textView3 = rootView.findViewById(R.id.display_totals_heading);
        TextView textView4 = rootView.findViewById(R.id.use_buttons_heading);
        leftArrowView = rootView.findViewById(R.id.left_arrow);
        rightArrowView = rootView.findViewById(R.id.right_arrow);
        TextView layout_selection_heading_text = rootView.findViewById(R.id.layout_selection_heading_text);

        // The arrows are null-checked because the layout may lack them; index 0 marks the left
        // arrow and 1 the right one.
        if (leftArrowView != null) {
            leftArrowView.setOnClickListener(new PreferenceClickListener(this, 0));
        }
        if (rightArrowView != null) {
            rightArrowView.setOnClickListener(new PreferenceClickListener(this,1));
        }

        // The seek bar is optional. When it is absent, the stored dealing speed is left untouched
        // here and in onPause().
        if (dealingSpeedSeekBar != null) {
            dealingSpeedSeekBar.setProgress(MyApplication.getUserModel().getPreferencesSettingsModel().getDealing_speed());
        }
        // Unlike the seek bar and arrows, the toggles and labels are not null-checked, so the
        // layout must contain them or setChecked throws a NullPointerException.
        discardTrayImagesToggle.setChecked(MyApplication.getUserModel().getPreferencesSettingsModel().isDiscard_tray_images());
        showHandTotalsToggle.setChecked(MyApplication.getUserModel().getPreferencesSettingsModel().isShow_hand_totals());
        runningDivisorToggle.setChecked(MyApplication.getUserModel().getPreferencesSettingsModel().isRunning_divisor_true_button());
        useButtonsToggle.setChecked(MyApplication.getUserModel().getPreferencesSettingsModel().isUse_buttons_instead_gestures());
        placeButtonsOnLeftToggle.setChecked(MyApplication.getUserModel().getPreferencesSettingsModel().isPlace_buttons_on_left());

        //set label click events
        dealingSpeedLabel.setOnClickListener(new SettingsActionListener(this, 0));
        // The five label listeners take indexes 0 to 4 in the order dealing speed, discard tray,
        // hand totals, use buttons, place buttons, so reordering these lines changes which label
        // triggers which action.
        discardTrayImagesLabel.setOnClickListener(new SettingsActionListener(this, 1));
        showHandTotalsLabel.setOnClickListener(new SettingsActionListener(this, 2));
        useButtonsLabel.setOnClickListener(new SettingsActionListener(this, 3));
        placeButtonsLabel.setOnClickListener(new SettingsActionListener(this, 4));

        return rootView;
    }

    /**
     * Pausing is the only point where the screen writes back, so edits survive only once the
     * fragment has paused.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (dealingSpeedSeekBar != null) {
            MyApplication.getUserModel().getPreferencesSettingsModel().setDealing_speed(dealingSpeedSeekBar.getProgress());
        }
        // Every toggle overwrites its model value even when unchanged, so after a pause the model
        // matches the screen exactly.
        MyApplication.getUserModel().getPreferencesSettingsModel().setDiscard_tray_images(discardTrayImagesToggle.isChecked());
        MyApplication.getUserModel().getPreferencesSettingsModel().setShow_hand_totals(showHandTotalsToggle.isChecked());
        MyApplication.getUserModel().getPreferencesSettingsModel().setRunning_divisor_true_button(runningDivisorToggle.isChecked());
        MyApplication.getUserModel().getPreferencesSettingsModel().setUse_buttons_instead_gestures(useButtonsToggle.isChecked());
        MyApplication.getUserModel().getPreferencesSettingsModel().setPlace_buttons_on_left(placeButtonsOnLeftToggle.isChecked());
        // Saving comes after all the setters, so the stored model already holds this screen's
        // values.
        UserModelStore.save(getActivity(), MyApplication.getUserModel());
    }
}
