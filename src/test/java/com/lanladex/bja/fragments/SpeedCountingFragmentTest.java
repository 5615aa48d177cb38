/*
 * Runs the speed counting drill on Robolectric's paused main looper, advancing simulated time so
 * the fragment deals, plays and settles rounds on its timer. start saves a user model before the
 * activity is built, so the drill takes its speed, decks, hands and penetration from storage.
 * playRound waits for a round's end and checks the player followed the soft-17 chart, while
 * shownCount recomputes the Hi-Lo count from the fragment's seen lists. openCountCheck and answer
 * drive the count dialog, and each test then reads the resulting toast.
 */
package com.lanladex.bja.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import blackjack.UserModelStore;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.HomeActivity;
import com.lanladex.bja.activities.SpeedCountingActivity;
import com.lanladex.bja.activities.SpeedCountingSettingsActivity;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import overlays.CountInputDialog;
import overlays.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class SpeedCountingFragmentTest {

    /**
     * Kept so tests can read activities started from it and drive its lifecycle.
     */
    private ActivityController<SpeedCountingActivity> controller;

    /** Starts the drill at speed 10 (100 ms per card) with the given decks, hands and penetration. */
    private SpeedCountingFragment start(int decks, int hands, double penetration) {
        UserModel model = new UserModel();
        model.getSpeedCountingModel().setDealing_speed(10);
        model.getSpeedCountingModel().setNo_of_decks_value(decks);
        model.getSpeedCountingModel().sethands_count_value(hands);
        model.getBasicSettingsModel().setDeck_penetration(penetration);
        // Saved before the activity is built so the drill starts from these values rather than
        // defaults.
        UserModelStore.save(RuntimeEnvironment.getApplication(), model);
        controller = Robolectric.buildActivity(SpeedCountingActivity.class).setup();
        return (SpeedCountingFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.speed_counting_fragment);
    }

    private static void idle(long ms) {
        // idleFor runs every task due within the given time, and calls add up: 50 then 100 ms puts
        // the clock at 150 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the drill until the round ends, then checks that the player played the dealer chart. */
    private static void playRound(SpeedCountingFragment f) {
        // Up to 600 steps of 100 ms, 60 simulated seconds, waiting for either the next-hand button
        // or the count-check button to appear, which marks a finished round.
        for (int i = 0; i < 600 && f.nextHandButton.getVisibility() != View.VISIBLE
                && f.doubleButton.getVisibility() != View.VISIBLE; i++) {
            idle(100);
        }
        List<Card> player = f.playerCards;
        assertTrue(player.size() >= 2);
        // Against a dealer blackjack the round ends without the player acting, so the chart is not
        // checked.
        if (!f.dealerHand.isBlackJack()) {
            // The final hand must be one the chart stands on, and if the player drew, the hand
            // before the last card must be one it hits; for example 10,6 hits and 10,6,5 stands at
            // 21.
            assertFalse("stood on " + player, chartHits(player));
            if (player.size() > 2) {
                assertTrue("hit on " + player, chartHits(player.subList(0, player.size() - 1)));
            }
        }
    }

    /** dealers_s17 (dealer hits soft 17): hit below 17 and on soft 17. */
    private static boolean chartHits(List<Card> cards) {
        // Aces count 1 in hard and are raised by 10 once if that stays at 21 or less. A,6 is hard
        // 7, soft 17, so hit; A,6,10 is hard 17, and 27 is over 21, so hard 17 and stand.
        int hard = 0;
        boolean ace = false;
        for (Card card : cards) {
            hard += card.hardValue();
            ace |= card.hardValue() == 1;
        }
        boolean soft = ace && hard + 10 <= 21;
        int best = soft ? hard + 10 : hard;
        return best < 17 || (best == 17 && soft);
    }

    /** Hi-Lo count of every card drawn since the shuffle, which must all be in the two lists. */
    private static int shownCount(SpeedCountingFragment f) {
        List<Card> shown = new ArrayList<>(f.seenCards);
        shown.addAll(f.dealerCards);
        // Every card dealt since the shuffle must be in one of the two lists: with 2 decks and 90
        // cards left, 14 must be shown.
        assertEquals(52 * f.cardShoe.deckCount - f.cardShoe.cards.size(), shown.size());
        int count = 0;
        for (Card card : shown) {
            int value = card.hardValue();
            // Hi-Lo: 2 to 6 add one, 7 to 9 add nothing, and tens and aces (hard value 10 or 1)
            // subtract one.
            count += value >= 2 && value <= 6 ? 1 : value >= 7 && value <= 9 ? 0 : -1;
        }
        return count;
    }

    private static CountInputDialog openCountCheck(SpeedCountingFragment f) {
        // The double button acts as the count-check trigger at a round's end; clicking it hides it
        // and opens a CountInputDialog.
        assertEquals(View.VISIBLE, f.doubleButton.getVisibility());
        f.doubleButton.performClick();
        assertEquals(View.GONE, f.doubleButton.getVisibility());
        return (CountInputDialog) ShadowDialog.getLatestDialog();
    }

    private static void answer(CountInputDialog dialog, int count) {
        dialog.countField.setText(String.valueOf(count));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted dismissal and toast run before the dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Speed, chart play, next hand, a wrong then a right count, and the drill going on. */
    @Test
    public void drillDealsPlaysAndChecksTheCount() {
        SpeedCountingFragment f = start(2, 2, 0.5);
        // Speed 10 gives 100 ms per card.
        assertEquals(100, f.animationDuration);
        // At 50 ms nothing is dealt, at 150 ms the first player card is out, and at 350 ms the
        // second.
        idle(50);
        assertEquals(0, f.playerCards.size());
        idle(100);
        assertEquals(1, f.playerCards.size());
        idle(200);
        assertEquals(2, f.playerCards.size());

        playRound(f);
        assertEquals(View.VISIBLE, f.nextHandButton.getVisibility());
        assertEquals(View.GONE, f.doubleButton.getVisibility());
        f.nextHandButton.performClick();
        idle(300);
        playRound(f);

        // The count is cumulative since the shuffle, so it covers both rounds played so far.
        int count = shownCount(f);
        // Off by one so the wrong-answer toast appears, carrying the true count.
        answer(openCountCheck(f), count + 1);
        assertEquals("Not quite. The running count is " + count + ".", ShadowToast.getTextOfLatestToast());

        // The drill goes on: the table clears, a new round is dealt and counted on top.
        idle(300);
        playRound(f);
        assertEquals(View.VISIBLE, f.nextHandButton.getVisibility());
        f.nextHandButton.performClick();
        idle(300);
        playRound(f);
        count = shownCount(f);
        answer(openCountCheck(f), count);
        assertEquals("Correct! The running count is " + count + ".", ShadowToast.getTextOfLatestToast());
        idle(300);
        playRound(f);
    }

    /** Back answers the check; at penetration the shoe is reshuffled with empty seen lists. */
    @Test
    public void reshuffleAtPenetrationStartsAnEmptyCount() {
        // A single deck, so a reshuffle must give back exactly 52 cards.
        SpeedCountingFragment f = start(1, 1, 0.95);
        playRound(f);
        int count = shownCount(f);
        Dialog check = openCountCheck(f);
        // Backing out of the dialog is scored the same as a wrong answer.
        check.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not quite. The running count is " + count + ".", ShadowToast.getTextOfLatestToast());

        // Waits up to ten simulated seconds for the shuffling dialog to become the latest dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog); i++) {
            idle(100);
        }
        LoadingDialog shuffling = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertEquals("Shuffling...", shuffling.message);
        // After the reshuffle the full deck is back and both seen lists are empty, so the count
        // restarts from zero.
        assertEquals(52, f.cardShoe.cards.size());
        assertTrue(f.seenCards.isEmpty() && f.dealerCards.isEmpty());

        playRound(f);
        // The shuffling dialog has closed by the end of the next round.
        assertFalse(shuffling.isShowing());
        count = shownCount(f);
        answer(openCountCheck(f), count);
        assertEquals("Correct! The running count is " + count + ".", ShadowToast.getTextOfLatestToast());
    }

    /** Top bar: Home and the settings; coming back builds a new shoe with nothing seen yet. */
    @Test
    public void topBarAndReturningStartANewShoe() {
        SpeedCountingFragment f = start(2, 2, 0.5);
        playRound(f);
        f.leftButtonView.performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        f.rightButtonView.performClick();
        assertEquals(SpeedCountingSettingsActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Cards were seen before leaving, so the empty lists after returning show a reset rather
        // than an untouched start.
        assertNotEquals(0, f.seenCards.size());

        // A full leave-and-return cycle; 104 is the two decks of 52 built again.
        controller.pause().stop().restart().start().resume();
        assertEquals(104, f.cardShoe.cards.size());
        assertTrue(f.seenCards.isEmpty() && f.dealerCards.isEmpty());
    }
}
