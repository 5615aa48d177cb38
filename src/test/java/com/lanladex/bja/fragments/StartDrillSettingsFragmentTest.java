/*
 * Opens the drill settings activity with no game in progress and a cleared user model, then works
 * the sheet through its rows, toggles, labels and info icons. pick opens a row's AlertDialog list
 * and chooses an item, and the asserts compare both the shown text and the fields written to
 * MyApplication's model. The start test follows everything a start triggers. The model is saved to
 * shared preferences, and session counters reset per shoe. A new shoe and strategy table appear in
 * the Game singleton, and hand outcomes use the new soft-17 rule. Finally the table activity is
 * launched.
 */
package com.lanladex.bja.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.session.SessionManager;
import blackjack.Shoe;
import blackjack.UserModelStore;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.GameDashboardActivity;
import com.lanladex.bja.activities.StartDrillSettingsActivity;
import com.lanladex.bja.models.BasicSettingsModel;
import com.lanladex.bja.models.Behavior;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.DeckRounding;
import com.lanladex.bja.models.Face;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.HandOutcome;
import com.lanladex.bja.models.ProcessStart;
import com.lanladex.bja.models.Suit;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drill settings sheet, driven through its own views and listeners. */
@RunWith(RobolectricTestRunner.class)
public class StartDrillSettingsFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StartDrillSettingsActivity activity;
    private StartDrillSettingsFragment sheet;

    @Before
    public void openSheet() throws Exception {
        // Clearing the game flag and the static model keeps state left in singletons by earlier
        // tests out of this one.
        ProcessStart.noGameYet();
        MyApplication.userModel = null;
        // A session manager is built from the context before the sheet opens; the start test later
        // reaches it through SessionManager.getInstance().
        new SessionManager(context);
        activity = Robolectric.setupActivity(StartDrillSettingsActivity.class);
        sheet = (StartDrillSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.start_drill_settings_fragment);
    }

    /** Opens the row's picker and picks the item at which. */
    private void pick(View row, int which) {
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // Runs the dialog's queued work so the row text and model are updated before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void loadsTheRulesAndThePickersTogglesAndDefaultsWriteTheModel() {
        // A new model shows 2 decks, doubling on any two cards, full rounding and normal dealing,
        // with the three toggles on.
        assertEquals("2", text(sheet.deckCountText));
        assertEquals("Any two cards", text(sheet.doublingText));
        assertEquals("Full", text(sheet.roundingText));
        assertEquals("Normal dealing", text(sheet.behaviorText));
        assertTrue(sheet.dealerHitsSoft17Toggle.isChecked() && sheet.surrenderToggle.isChecked() && sheet.useDeviationsToggle.isChecked());

        // Going by the asserts below, bettingLayout sets the decks, dealerLayout the doubling,
        // doubleLayout the rounding and deviationLayout the dealing behavior.
        pick(sheet.bettingLayout, 3);
        pick(sheet.dealerLayout, 2);
        pick(sheet.doubleLayout, 1);
        pick(sheet.deviationLayout, 2);
        UserModel model = MyApplication.getUserModel();
        assertEquals("6", text(sheet.deckCountText));
        assertEquals("10 and 11 only", text(sheet.doublingText));
        // Item 2 of the doubling list is stored as doubling position 2.
        assertEquals(2, model.getBasicSettingsModel().getDoubling_available_position());
        assertEquals("Half", text(sheet.roundingText));
        assertEquals(DeckRounding.Half, model.getBasicSettingsModel().getDeck_Rounding());
        assertEquals("Deal soft hands", text(sheet.behaviorText));
        assertEquals(Behavior.DEAL_SOFT_HANDS, model.getPreferencesSettingsModel().getBehavior());

        // Turning the deviations off hides the rounding row and its spacer.
        sheet.useDeviationsToggle.performClick();
        assertEquals(View.GONE, sheet.doubleLayout.getVisibility());
        assertEquals(View.GONE, sheet.emptyView.getVisibility());

        // Restore defaults: a new model, shown again (the deviations toggle brings the row back).
        sheet.deviationLabel.performClick();
        assertEquals("2", text(sheet.deckCountText));
        assertEquals("Any two cards", text(sheet.doublingText));
        assertEquals("Full", text(sheet.roundingText));
        assertEquals("Normal dealing", text(sheet.behaviorText));
        // The default behavior shows as Normal dealing while the model holds Behavior.NONE.
        assertEquals(Behavior.NONE, MyApplication.getUserModel().getPreferencesSettingsModel().getBehavior());
        assertEquals(View.VISIBLE, sheet.doubleLayout.getVisibility());

        // The betting label closes the sheet.
        sheet.bettingLabel.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoIconsShowTheirTextUnderTheIcon() {
        // Each pair is an info icon id and the string resource its popup must show.
        int[][] icons = {{R.id.bettingIcon, R.string.initial_hand_options}, {R.id.dealerIcon, R.string.running_count_options},
                {R.id.doubleIcon, R.string.true_count_options}, {R.id.roundingIcon, R.string.after_hand_options},
                {R.id.deviationsIcon, R.string.finish_round_options}};
        for (int[] icon : icons) {
            sheet.getView().findViewById(icon[0]).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(context.getString(icon[1]), text((TextView) popup.getContentView()));
            // Tapping the popup's text dismisses it.
            popup.getContentView().performClick();
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void startSavesResetsTheSessionBuildsTheShoesAndOpensTheTable() {
        SessionManager session = SessionManager.getInstance();
        // Counts put in before the start, so the asserts can tell which ones survive it.
        session.sessionStats.handsPlayed.add(7);
        session.errorStats.totalErrors.add(2);
        // Item 4 of the deck list is 8 decks.
        pick(sheet.bettingLayout, 4);
        sheet.surrenderToggle.performClick();
        sheet.useDeviationsToggle.performClick();
        // A first drill settled by H17; this start switches to S17.
        Game.getInstance().handOutcome = new HandOutcome(true);
        sheet.dealerHitsSoft17Toggle.performClick();

        // The dealer label starts the drill: it saves the model, resets the session, builds the
        // shoe and opens the table.
        sheet.dealerLabel.performClick();

        UserModel saved = UserModelStore.GSON.fromJson(context.getSharedPreferences("bja_user_model", Context.MODE_PRIVATE)
                .getString("user_model", null), UserModel.class);
        BasicSettingsModel rules = saved.getBasicSettingsModel();
        assertEquals(8, rules.getNo_of_decks_value());
        assertFalse(rules.isSurrender());
        assertFalse(rules.isUse_deviations());
        // The shoe counts start over; the all-time counts stay, and the restart is counted.
        SessionManager reloaded = new SessionManager(context);
        // shoeCount is back to 0 while allTimeCount keeps the 7 hands and 2 errors, and the
        // restart adds one manual reset.
        assertEquals(0, reloaded.sessionStats.handsPlayed.shoeCount);
        assertEquals(7, reloaded.sessionStats.handsPlayed.allTimeCount);
        assertEquals(1, reloaded.sessionStats.manualResets.allTimeCount);
        assertEquals(0, reloaded.errorStats.totalErrors.shoeCount);
        assertEquals(2, reloaded.errorStats.totalErrors.allTimeCount);

        Shoe shoe = Game.getInstance().getGameCardManager();
        assertEquals(8, shoe.deckCount);
        // 8 decks of 52 is 416 cards.
        assertEquals(8 * 52, shoe.cards.size());
        // The player chart without deviations: hard 16 against a ten is surrender, else hit.
        assertEquals("RH", ((String[]) shoe.strategyTable.get("16"))[8]);
        // Hands are settled by the new rule: the dealer's soft 17 stands, and 18 beats it.
        Hand player = new Hand(new ArrayList<>(List.of(new Card(Face.ten, Suit.club), new Card(Face.eight, Suit.club))), 0);
        Hand dealer = new Hand(new ArrayList<>(List.of(new Card(Face.ace, Suit.club), new Card(Face.six, Suit.club))), 0);
        // Player 18 against dealer A,6, a soft 17 the dealer stands on under S17, so 18 wins; this
        // shows the H17 outcome set before the start was replaced.
        assertEquals(HandOutcome.Outcome.WIN, Game.getInstance().handOutcome.determineOutcome(player, dealer));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDashboardActivity.class.getName(), next.getComponent().getClassName());
    }
}
