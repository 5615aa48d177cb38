/*
 * Drives the real practice table end to end under Robolectric. open stores the user model in
 * memory and on disk, rebuilds the game's outcome rules and card managers, and stacks chosen cards
 * on top of the shoe. Only then does it build GameDashboardActivity, so the first deal is known in
 * advance; confirmBet likewise stacks the next round before confirming a bet. The main looper is
 * paused, so every animation, deal and dialog step runs only when idle advances the clock, and
 * each wait is long enough for the round's posted steps to finish. Assertions read the fragment's
 * views, the shown dialogs, the in-memory model, the saved JSON, the shoe and the session
 * counters.
 */
package com.lanladex.bja.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.blackjack.ui.BettingFragment;
import app.blackjack.ui.FreePlayDialog;
import app.blackjack.ui.InfoDialog;
import app.blackjack.ui.ShoeSummaryDialog;
import app.session.SessionManager;
import app.stats.SessionStats;

import blackjack.CardManagerFactory;
import blackjack.Shoe;
import blackjack.UserModelStore;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.GameDashboardActivity;
import com.lanladex.bja.activities.PreferencesSettingActivity;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Face;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.ProcessStart;
import com.lanladex.bja.models.HandOutcome;
import com.lanladex.bja.models.Suit;
import com.lanladex.bja.models.UserModel;
import com.lanladex.bja.rest_api.YouTubeApiClient;
import com.lanladex.bja.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import overlays.LoadingDialog;
import preferences.AppPreferences;

/**
 * The practice table as the user plays it: the real GameDashboardActivity with its fragment, the
 * bet panel, the buttons and gestures, the dialogs, and the model and preferences they write.
 * Cards are put on top of the shoe so each round is known in advance.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDashboardFragmentTest {
    /**
     * open sets this, and it is kept so a test can pause and resume the table around another
     * screen.
     */
    private ActivityController<GameDashboardActivity> controller;
    private GameDashboardActivity activity;
    private GameDashboardFragment fragment;

    private static final Face TEN = Face.ten;

    /** A model as the drill sheet leaves it: plain basic strategy, fast dealing, no prompts. */
    private UserModel model(boolean betting) {
        UserModel model = new UserModel();
        model.getBasicSettingsModel().setBetting(betting);
        model.getBasicSettingsModel().setUse_deviations(false);
        model.getBasicSettingsModel().setNo_of_decks_value(2);
        model.getBetSettingsModel().setBank_roll_amount(1000);
        model.getPreferencesSettingsModel().setDealing_speed(9);
        model.getCallToActionModel().setEnabled(false);
        model.setShowedGesturesDialog(true);
        return model;
    }

    /** What the drill sheet's start does, then the table is opened with the given top cards. */
    private void open(UserModel model, Face... top) {
        Application app = RuntimeEnvironment.getApplication();
        // The model goes both into the MyApplication field and into storage, so the screen and any
        // later load see the same settings.
        MyApplication.userModel = model;
        UserModelStore.save(app, model);
        Game game = Game.getInstance();
        // A new HandOutcome, built from the dealer-hits-soft-seventeen setting, replaces any left
        // from an earlier test.
        game.handOutcome = new HandOutcome(model.getBasicSettingsModel().isDealer_hits_soft_seventeen());
        game.cardManagerFactory = new CardManagerFactory(app, 1);
        game.setupCardManagers();
        // Stacking must come after setupCardManagers, which builds the shoe, and before the
        // activity is built, which deals straight away when betting is off.
        stack(top);
        controller = Robolectric.buildActivity(GameDashboardActivity.class).setup();
        activity = controller.get();
        fragment = (GameDashboardFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.game_dashboard_fragment);
        // 300 ms lets the activity's first posted steps run before the test reads the fragment.
        idle(300);
    }

    @Before
    public void setUp() throws Exception {
        ProcessStart.noGameYet();
        // A perfect shoe's summary asks the video service: nothing listens on port 1.
        System.setProperty(YouTubeApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
    }

    @After
    public void tearDown() {
        System.clearProperty(YouTubeApiClient.BASE_URL_PROPERTY);
    }

    /**
     * Walks the cards from last to first, each time removing the shoe's last card and inserting
     * the new one at index 0. top[0] therefore ends up first, the order is kept and the shoe size
     * never changes. For example, with top A, B, B goes to index 0 and then A goes to index 0,
     * giving A, B, ...
     */
    private static void stack(Face... top) {
        Shoe shoe = Game.getInstance().getGameCardManager();
        for (int i = top.length - 1; i >= 0; i--) {
            shoe.cards.remove(shoe.cards.size() - 1);
            shoe.cards.add(0, new Card(top[i], Suit.spade));
        }
    }

    /**
     * The clock moves forward by exactly ms, and only tasks due by then run, so steps scheduled
     * later stay pending.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Matches any LoadingDialog recorded as shown with exactly this message, so a short result
     * message is still found after the round ends.
     */
    private static boolean shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && message.equals(((LoadingDialog) dialog).message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same search as shown, but by dialog type alone.
     */
    private static boolean anyShown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return true;
            }
        }
        return false;
    }

    private void confirmBet(Face... top) {
        stack(top);
        fragment.bettingFragment.confirmButton.performClick();
        // Four seconds covers the deal that follows a confirmed bet.
        idle(4000);
    }

    /**
     * Reads the in-memory model, while stored reads the saved JSON, so comparing the two proves
     * that a save happened.
     */
    private double bankroll() {
        return MyApplication.getUserModel().getBetSettingsModel().getBank_roll_amount();
    }

    private UserModel stored() {
        String json = activity.getSharedPreferences("bja_user_model", Context.MODE_PRIVATE)
                .getString("user_model", null);
        return UserModelStore.GSON.fromJson(json, UserModel.class);
    }

    private void assertTableCleared() {
        // No card views, undo history or hand views may outlast a settled round.
        assertEquals(0, fragment.touchArea.getChildCount());
        assertTrue(fragment.stackHistory.isEmpty());
        assertTrue(fragment.handViews.isEmpty());
    }

    private void touch(int action, long downTime, long time, float x) {
        // Only x varies; y stays at 300 and the meta state at 0. The event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 300f, 0);
        fragment.touchArea.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void bettingRoundWithStrategyErrorIsPaidSavedClearedAndCounted() {
        UserModel model = model(true);
        // A zero bet keeps confirm disabled until chips are added.
        model.getBetSettingsModel().setBet_amount(0);
        open(model);

        BettingFragment bet = fragment.bettingFragment;
        assertTrue(bet.isVisible());
        assertFalse(bet.confirmButton.isEnabled());
        // Two 100 chips make a 200 bet. Two hands take 400 from 1000, shown as 600, and going back
        // to one hand shows 800.
        bet.chip100View.performClick();
        bet.chip100View.performClick();
        bet.twoHandButton.performClick();
        assertEquals(String.format("%.2f", 600.0), bet.bankrollText.getText().toString());
        bet.oneHandButton.performClick();
        assertEquals(String.format("%.2f", 800.0), bet.bankrollText.getText().toString());
        assertEquals("200", bet.betText.getText().toString());

        // Player 10 and 7 against a dealer 6 (10 in the hole); the dealer's next card busts him.
        confirmBet(TEN, TEN, Face.seven, Face.six, TEN);
        assertTrue(bet.isHidden());
        assertEquals(4, fragment.touchArea.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, fragment.touchArea.getChildAt(i).getVisibility());
        }
        assertTrue(fragment.hitButton.isEnabled());

        // Hitting 17 against a 6 is flagged, so the error dialog opens and the other actions are
        // disabled while it is up.
        fragment.hitButton.performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        String message = ((TextView) error.findViewById(R.id.error_message_text)).getText().toString();
        assertTrue(message, message.contains("you should Stand"));
        assertFalse(fragment.standButton.isEnabled());
        // Taking the move back closes the dialog and gives the choices back.
        error.findViewById(R.id.error_help_button).performClick();
        assertFalse(error.isShowing());
        assertTrue(fragment.standButton.isEnabled());
        // The hand still has two cards, so the hit was withdrawn and not played.
        assertEquals(2, Game.getInstance().getPlayer().getHandFromHandNumber(1).cards.size());

        fragment.standButton.performClick();
        idle(10000);
        // The dealer's 16 draws the stacked ten and busts, which pays 200 and raises the bankroll
        // from 1000 to 1200.
        assertTrue(shown("Dealer busts!"));
        assertTrue(shown("Won $200.00"));
        assertEquals(1200.0, bankroll(), 0.001);
        assertEquals(1200.0, stored().getBetSettingsModel().getBank_roll_amount(), 0.001);
        assertTableCleared();
        assertTrue(bet.isVisible());
        // Hi-Lo over 10, 10, 7, 6, 10; 99 cards left in two decks.
        assertEquals("-2", fragment.runningCountText.getText().toString().trim());
        assertEquals("-1", fragment.trueCountText.getText().toString().trim());
        assertEquals("2.0", fragment.decksLeftText.getText().toString());
    }

    @Test
    public void betPanelDrillSettingsLeavesTheTableForTheSheetThatOpenedIt() {
        open(model(true));
        // This bet-panel button finishes the table without starting anything, which returns to
        // whichever screen opened it.
        fragment.bettingFragment.doubleButton.performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void insuranceBackOutThenGesturesPlayAndTheNextRoundDealsItself() {
        UserModel model = model(false);
        model.getBasicSettingsModel().setSurrender(false);
        model.getPreferencesSettingsModel().setUse_buttons_instead_gestures(false);
        // Player 10 and 2 against an ace (9 in the hole), then a 5; the next round's four tens.
        open(model, TEN, Face.nine, Face.two, Face.ace, Face.five, TEN, TEN, TEN, TEN);
        // Without betting the round deals itself, and four seconds let the cards land and the
        // insurance question appear.
        idle(4000);

        AlertDialog insurance = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Insurance?", shadowOf(insurance).getTitle().toString());
        // Taking insurance is flagged as an error. The error dialog's help button takes the answer
        // back and asks again in a new dialog.
        insurance.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) error.findViewById(R.id.error_message_text)).getText().toString()
                .contains("you should"));
        error.findViewById(R.id.error_help_button).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(insurance, again);
        assertTrue(again.isShowing());
        // Declining insurance lets play continue, so hitting becomes allowed.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(2000);
        assertTrue(fragment.hitAllowed);

        long t = SystemClock.uptimeMillis();
        // A quick tap in place hits, and the player's 12 takes the stacked five to reach 17.
        touch(MotionEvent.ACTION_DOWN, t, t, 100f);
        touch(MotionEvent.ACTION_UP, t, t + 40, 100f);
        idle(3000);
        assertEquals(3, Game.getInstance().getPlayer().getHandFromHandNumber(1).cards.size());
        assertTrue(fragment.standAllowed);

        t = SystemClock.uptimeMillis();
        // A drag to the right from x 40 to x 220 stands, and the dealer's 20 beats the 17, which
        // shows "Lost".
        touch(MotionEvent.ACTION_DOWN, t, t, 40f);
        touch(MotionEvent.ACTION_MOVE, t, t + 10, 100f);
        touch(MotionEvent.ACTION_MOVE, t, t + 20, 160f);
        touch(MotionEvent.ACTION_UP, t, t + 30, 220f);
        idle(12000);
        assertTrue(shown("Lost"));
        // Without betting the next round starts by itself.
        assertEquals(2, Game.getInstance().getPlayer().getHandFromHandNumber(1).cards.size());
        // Four card views on the table show that the next round was dealt from the stacked tens.
        assertEquals(4, fragment.touchArea.getChildCount());
        assertTrue(fragment.standAllowed);
    }

    @Test
    public void splitDoubleBustAndSurrenderSettleIntoTheBankroll() {
        UserModel model = model(true);
        // Each hand bets 10.
        model.getBetSettingsModel().setBet_amount(10);
        open(model);

        // Eights against a 6: split; 8+3 doubles to 21, the other 8 draws to 18; dealer busts.
        confirmBet(Face.eight, TEN, Face.eight, Face.six, Face.three, TEN, TEN, TEN);
        // The split makes two bets of 10, and doubling the first raises it to 20. The dealer
        // busts, so 20 + 10 = 30 is won, giving 1030.
        fragment.splitButton.performClick();
        idle(4000);
        assertEquals(2, Game.getInstance().getPlayer().getNumberOfHands());
        fragment.doubleButton.performClick();
        idle(4000);
        fragment.standButton.performClick();
        idle(10000);
        assertEquals(1030.0, bankroll(), 0.001);
        assertTableCleared();

        // 16 against a 10: hitting anyway busts, the bust message moves play on.
        confirmBet(TEN, TEN, Face.six, TEN, TEN);
        // The hit opens the error dialog. Its dismiss button keeps the hit, the ten busts the 16,
        // and 10 is lost, leaving 1020.
        fragment.hitButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.error_dismiss_button).performClick();
        idle(10000);
        assertTrue(shown("Bust!"));
        assertEquals(1020.0, bankroll(), 0.001);
        assertTableCleared();

        confirmBet(TEN, TEN, Face.six, TEN);
        // Surrender gives back half of the 10 bet, so 5 is lost, leaving 1015, and the bet panel
        // returns.
        fragment.surrenderButton.performClick();
        idle(10000);
        assertEquals(1015.0, bankroll(), 0.001);
        assertTrue(fragment.bettingFragment.isVisible());
    }

    @Test
    public void freePlayPromptComesAtTheHandCountAndMovesToTheNextFrequency() {
        UserModel model = model(true);
        model.getCallToActionModel().setEnabled(true);
        // A count of 198 means the first round reaches 199 without a prompt and the second round
        // shows FreePlayDialog.
        model.getCallToActionModel().setCurrent_hand_count(198);
        open(model);

        confirmBet(TEN, TEN, TEN, TEN);
        fragment.standButton.performClick();
        idle(10000);
        assertFalse(anyShown(FreePlayDialog.class));
        assertEquals(199, MyApplication.getUserModel().getCallToActionModel().getCurrent_hand_count());

        confirmBet(TEN, TEN, TEN, TEN);
        fragment.standButton.performClick();
        idle(10000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof FreePlayDialog);
        assertTrue(prompt.isShowing());
        // The bet panel stays hidden while the prompt is open.
        assertFalse(fragment.bettingFragment.isVisible());

        prompt.dismiss();
        idle(1000);
        // Once the prompt closes, the frequency becomes 1000 and the count restarts at 0, both in
        // memory and in storage.
        assertEquals(1000, MyApplication.getUserModel().getCallToActionModel().getFrequency());
        assertEquals(0, MyApplication.getUserModel().getCallToActionModel().getCurrent_hand_count());
        assertEquals(1000, stored().getCallToActionModel().getFrequency());
        assertTrue(fragment.bettingFragment.isVisible());
    }

    @Test
    public void firstEverPlayerTurnShowsGesturesHelpThenInfoThenPreferencesWhoseReshuffleReachesTheTable() {
        UserModel model = model(false);
        // With the flag off, the player's first turn opens the gestures help, and the flag is set
        // and saved as soon as the help shows.
        model.setShowedGesturesDialog(false);
        open(model, TEN, TEN, Face.seven, Face.six);
        idle(4000);

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(MyApplication.getUserModel().hasShowedGesturesDialog());
        assertTrue(stored().hasShowedGesturesDialog());
        help.dismiss();
        idle(100);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof InfoDialog);
        info.dismiss();
        idle(100);
        // Closing the help and then the info dialog leads to the preferences screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferencesSettingActivity.class.getName(), next.getComponent().getClassName());
        // The turn itself still goes on: the player may act.
        assertTrue(fragment.standAllowed);

        // Preferences' reshuffle request is stored and carried out when the table comes back.
        controller.pause();
        // The table was paused first, as it would be behind another activity, so that resuming it
        // later can act on the stored request.
        PreferencesSettingActivity preferences = Robolectric.buildActivity(PreferencesSettingActivity.class, next).setup().get();
        ((PreferencesSettingFragment) preferences.getSupportFragmentManager()
                .findFragmentById(R.id.preferences_setting_fragment)).placeButtonsLabel.performClick();
        assertTrue(preferences.isFinishing());
        Shoe shoe = Game.getInstance().getGameCardManager();
        // Four cards were dealt from 104, leaving 100, so the reshuffle has only been requested
        // and not yet carried out.
        assertEquals(100, shoe.cards.size());
        controller.resume();
        idle(1000);
        assertTrue(shown("Shuffling..."));
        assertEquals(104, shoe.cards.size());
        // With a default of true, reading false proves the flag was stored as false after the
        // shuffle.
        assertFalse(AppPreferences.prefs.getBoolean("requireShuffle", true));
    }

    @Test
    public void shoeEndShowsTheSummaryAndClosingItShufflesOnceAndDealsOn() {
        UserModel model = model(true);
        // Two decks: the shoe is due for a shuffle as soon as a card is dealt.
        model.getBasicSettingsModel().setDeck_penetration(1.99);
        open(model);
        // The all-time count of completed shoes before the round, so the test can expect exactly
        // one more.
        int shoes = ((SessionStats) SessionManager.getInstance().sessionStats).shoesCompleted.allTimeCount;

        confirmBet(TEN, TEN, TEN, TEN);
        fragment.standButton.performClick();
        idle(10000);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary instanceof ShoeSummaryDialog);
        assertTrue(summary.isShowing());
        // The summary holds back the next bet until it is closed.
        assertFalse(fragment.bettingFragment.isVisible());

        summary.findViewById(R.id.ok).performClick();
        idle(3000);
        assertFalse(summary.isShowing());
        assertTrue(shown("Shuffling..."));
        Shoe shoe = Game.getInstance().getGameCardManager();
        assertEquals(104, shoe.cards.size());
        // A full 104 cards with empty discards shows that every card went back into the shoe.
        assertTrue(shoe.discards.isEmpty());
        assertEquals(shoes + 1, ((SessionStats) SessionManager.getInstance().sessionStats).shoesCompleted.allTimeCount);
        assertTrue(fragment.bettingFragment.isVisible());
    }
}
