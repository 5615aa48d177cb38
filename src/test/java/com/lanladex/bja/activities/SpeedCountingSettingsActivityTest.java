/*
 * Tests the speed-counting settings screen in its two modes, chosen by the isStartDrill extra.
 * With the extra, the screen loads stored settings through UserModelStore and lets them be changed
 * with a seek bar and list dialogs. It saves the model as JSON on pause and starts the drill.
 * Without the extra, the start label and the deck row are hidden and one label closes the screen.
 */
package com.lanladex.bja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import blackjack.UserModelStore;

import com.lanladex.bja.R;
import com.lanladex.bja.models.SpeedCountingModel;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpeedCountingSettingsActivityTest {

    /**
     * Opens a row's choice dialog, clicks the item at position which, and drains the looper. The
     * drain lets the selection's posted updates reach the screen before the caller reads it.
     */
    private static void pick(View row, int which) {
        row.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From Home: stored values shown, changed, saved on pause; start opens the drill. */
    @Test
    public void fromHomeLoadsSavesAndStartsTheDrill() {
        Context context = RuntimeEnvironment.getApplication();
        UserModel stored = new UserModel();
        stored.getSpeedCountingModel().setDealing_speed(7);
        stored.getSpeedCountingModel().setNo_of_decks_value(4);
        stored.getSpeedCountingModel().sethands_count_value(3);
        // Saving before the activity is built is what lets it show 7, 4 and 3 when it is created.
        UserModelStore.save(context, stored);

        // The extra must be true for the start label and the deck row to be shown.
        Intent intent = new Intent(context, SpeedCountingSettingsActivity.class).putExtra("isStartDrill", true);
        ActivityController<SpeedCountingSettingsActivity> controller =
                Robolectric.buildActivity(SpeedCountingSettingsActivity.class, intent).setup();
        SpeedCountingSettingsActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.drillLabel.getVisibility());
        assertEquals(View.VISIBLE, activity.drillLayout.getVisibility());
        assertEquals(7, activity.dealingSpeedSeekBar.getProgress());
        assertEquals("4", activity.decksValue.getText().toString());
        assertEquals("3", activity.handsValue.getText().toString());

        activity.dealingSpeedSeekBar.setProgress(9);
        // Moving the seek bar writes the speed into the in-memory model at once, before any save.
        assertEquals(9, MyApplication.getUserModel().getSpeedCountingModel().getDealing_speed());
        // Position 3 in the deck list gives 6 decks, and position 0 in the hands list gives 1
        // hand.
        pick(activity.drillLayout, 3);
        assertEquals("6", activity.decksValue.getText().toString());
        pick(activity.settingsLayout, 0);
        assertEquals("1", activity.handsValue.getText().toString());

        // The save runs on pause, and the looper is drained so anything it posted finishes before
        // the preferences are read.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        String json = context.getSharedPreferences("bja_user_model", Context.MODE_PRIVATE).getString("user_model", null);
        // The saved JSON is parsed with the same Gson the store writes with, so the field names
        // match.
        SpeedCountingModel saved = UserModelStore.GSON.fromJson(json, UserModel.class).getSpeedCountingModel();
        assertEquals(9, saved.getDealing_speed());
        assertEquals(6, saved.getNo_of_decks_value());
        assertEquals(1, saved.getHands_count_value());

        activity.drillLabel.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeedCountingActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Opened from inside the drill: no start label and no deck row; the close label closes. */
    @Test
    public void fromTheDrillHidesStartAndDecksAndCloses() {
        // The activity is built without the extra, so the screen opens in its in-drill mode.
        SpeedCountingSettingsActivity activity = Robolectric.setupActivity(SpeedCountingSettingsActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.start_drill_label).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.previous_drills_list).getVisibility());
        activity.speedLabel.performClick();
        assertTrue(activity.isFinishing());
    }
}
