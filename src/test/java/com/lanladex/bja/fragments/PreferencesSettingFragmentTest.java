/*
 * Drives the preferences activity under Robolectric through its fragment's views. Each test opens
 * the screen with the static user model cleared, then acts on toggles, labels and arrows. It
 * either reads the saved JSON back from shared preferences after a pause, or inspects the dialog,
 * popup or started activity that a click produced. Saving is only checked after
 * controller.pause(), the point where the test name says the screen writes the model.
 */
package com.lanladex.bja.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import blackjack.UserModelStore;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.PreferencesSettingActivity;
import com.lanladex.bja.activities.StartDrillSettingsActivity;
import com.lanladex.bja.models.PreferencesSettingsModel;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The preferences screen, saved when it pauses (its reshuffle request: GameDashboardFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class PreferencesSettingFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<PreferencesSettingActivity> controller;
    private PreferencesSettingFragment screen;

    @Before
    public void openScreen() {
        // Clears the static model so each test starts from what MyApplication.getUserModel()
        // builds, not from a model changed by an earlier test; the static field outlives each
        // test's activity.
        MyApplication.userModel = null;
        controller = Robolectric.buildActivity(PreferencesSettingActivity.class).setup();
        // The fragment is found by its layout id, so it exists only after setup() has taken the
        // activity through create, start and resume.
        screen = (PreferencesSettingFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.preferences_setting_fragment);
    }

    private UserModel savedModel() {
        // Reads the same preferences file and key the app saves the model under.
        String json = context.getSharedPreferences("bja_user_model", Context.MODE_PRIVATE).getString("user_model", null);
        return UserModelStore.GSON.fromJson(json, UserModel.class);
    }

    @Test
    public void togglesAndSpeedAreLoadedAndSavedOnPause() {
        PreferencesSettingsModel loaded = MyApplication.getUserModel().getPreferencesSettingsModel();
        assertEquals(loaded.getDealing_speed(), screen.dealingSpeedSeekBar.getProgress());
        assertEquals(loaded.isShow_hand_totals(), screen.showHandTotalsToggle.isChecked());
        assertEquals(loaded.isPlace_buttons_on_left(), screen.placeButtonsOnLeftToggle.isChecked());

        // Each click flips a toggle, so the asserts below expect the loaded model to start with
        // hand totals off and tray images on.
        screen.showHandTotalsToggle.performClick();
        screen.discardTrayImagesToggle.performClick();
        screen.dealingSpeedSeekBar.setProgress(9);
        // Pausing is what writes the model; reading storage before this would still give the old
        // values.
        controller.pause();

        PreferencesSettingsModel saved = savedModel().getPreferencesSettingsModel();
        assertTrue(saved.isShow_hand_totals());
        assertFalse(saved.isDiscard_tray_images());
        assertEquals(9, saved.getDealing_speed());
    }

    @Test
    public void bankrollResetIsConfirmedAndSaved() {
        // Any non-default amount works here; the yes button must bring the saved bankroll back to
        // 10000.0.
        MyApplication.getUserModel().getBetSettingsModel().setBank_roll_amount(120);
        // On this screen the hand-totals label opens the bankroll reset confirmation rather than
        // changing a toggle.
        screen.showHandTotalsLabel.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.yesButton).performClick();
        // Runs the main looper's queued work so the dialog has dismissed before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        controller.pause();
        assertEquals(10000.0, savedModel().getBetSettingsModel().getBank_roll_amount(), 0);
    }

    @Test
    public void otherLabelsAndArrows() {
        // The tray-images label opens a help dialog, recognised by its close button.
        screen.discardTrayImagesLabel.performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing() && help.findViewById(R.id.gestures_close_button) != null);

        screen.useButtonsLabel.performClick();
        assertEquals(StartDrillSettingsActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Each arrow shows a popup whose content is a single TextView holding that arrow's options
        // text.
        screen.leftArrowView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(context.getString(R.string.deck_count_options), ((TextView) popup.getContentView()).getText().toString());
        screen.rightArrowView.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(context.getString(R.string.hand_count_options), ((TextView) popup.getContentView()).getText().toString());

        // The dealing-speed label closes the screen, seen here as the activity finishing.
        screen.dealingSpeedLabel.performClick();
        assertTrue(controller.get().isFinishing());
    }
}
