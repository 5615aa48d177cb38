/*
 * Plays whole rounds on the shared Game singleton. deal stacks chosen faces on top of the shoe and
 * starts the deal, and the nested Table records each delegate event and queues the follow-up call
 * the table would make, which pump then runs. setUp must run first: it gives each test a fresh
 * UserModel, no Game, a new SessionManager and the Table as delegate. The checks cover
 * strategy-error messages against the charts, settling against a 10000 bankroll with a 5 bet,
 * discard counts, recorded stats and the end of the shoe.
 */
package com.lanladex.bja.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.session.SessionManager;
import app.stats.ErrorStats;
import app.stats.SessionStats;
import app.stats.StrategyStat;

import blackjack.Shoe;

import com.lanladex.bja.utils.MyApplication;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanladex.bja.models.Face.*;
import static com.lanladex.bja.models.StrategyKey.*;

/**
 * Rounds of the real Game with the real charts, driven the way the table drives it: each delegate
 * event queues the step the table takes after its animation.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {

    private final Table table = new Table();
    private Game game;
    private BasicSettingsModel rules;

    @Before
    public void setUp() throws Exception {
        // A fresh UserModel each time, so rule changes made through rules never carry into the
        // next test.
        MyApplication.userModel = new UserModel();
        rules = MyApplication.getUserModel().getBasicSettingsModel();
        // Process start: no Game yet, stats from the (empty) preferences.
        ProcessStart.noGameYet();
        // Kept for its side effect: the constructor makes itself SessionManager.getInstance(),
        // where rounds record their stats.
        new SessionManager(RuntimeEnvironment.getApplication());
        game = Game.getInstance();
        // The Table queues every follow-up step, so it must be the delegate before the first deal.
        game.setGameDelegate(table);
    }

    @Test
    public void playerDecisionsAreCheckedAgainstTheChartAndDealerStandsOnHard17() {
        rules.setSurrender(false);
        rules.setUse_deviations(false);
        // Player ten and six (16) against a ten up, with a seven in the hole; the five on top is
        // the next draw.
        deal(ten, seven, six, ten, five);
        assertEquals("turn", table.last());
        // Hard 16 against a ten: RH without surrender is Hit.
        assertEquals("When you have a 16 and the dealer is showing a 10, you should Hit\n"
                + "You chose to Stand\n\nTRUE COUNT:0", game.determineStrategyErrorForPlayingHand(Stand));
        // Hit is the chart's answer, so there is no error, and the five makes 21.
        assertNull(play(Hit));
        // 21 moves on by itself; the dealer turns the 7 and stands on 17.
        assertEquals(List.of("won 5.0", "end"), table.tail(2));
        assertEquals(10005.0, game.getPlayer().getBankroll(), 0);
        assertEquals(5, game.getGameCardManager().discards.size());
        // A hand just made by a split holds one card until its hit: the error names that card.
        deal(eight, ten, eight, six);
        // Called directly, not through play, so the hit queued by onPlayingHandSplitted never
        // runs: the playing hand still holds a single 8 when it is checked against the dealer's
        // six.
        game.split();
        assertTrue(game.determineStrategyErrorForPlayingHand(Stand).startsWith("When you have an 8 and the dealer is showing a 6"));
    }

    @Test
    public void deviationsOnAndOffPickTheirChart() {
        // Soft 19 against a 6: basic doubles; H17 deviations stand below 0; S17 stands below +1.
        rules.setUse_deviations(false);
        // Applied after each rule change so that the next deal is checked against the matching
        // chart.
        game.setupCardManagers();
        assertDecision(-1, Double, Stand);
        rules.setUse_deviations(true);
        game.setupCardManagers();
        assertDecision(-1, Stand, Double);
        assertDecision(0, Double, Stand);
        rules.setDealer_hits_soft_seventeen(false);
        game.setupCardManagers();
        assertDecision(0, Stand, Double);
        // 10 against a ten doubles from +4 with deviations.
        game.getGameCardManager().discards.clear();
        // Eight fives in the discards, with six, nine, four and ten dealt, bring the true count to
        // the +4 that the next check asserts.
        for (int i = 0; i < 8; i++) {
            game.getGameCardManager().discards.add(new Card(five, Suit.heart));
        }
        deal(six, nine, four, ten);
        assertEquals(4, game.getGameCardManager().trueCount(game.getAllActiveCards()));
        assertTrue(game.determineStrategyErrorForPlayingHand(Hit).contains("you should Double Down\nYou chose to Hit"));
        assertNull(game.determineStrategyErrorForPlayingHand(Double));
        // A hand with no chart row reports no error (the gap goes to crash reporting: CrashlyticsLoggerTest).
        game.getGameCardManager().strategyTable.remove("10");
        assertNull(game.determineStrategyErrorForPlayingHand(Hit));
    }

    /**
     * Puts two kings in the discards per unit of negative true count (-1 gives 2, 0 gives none),
     * then deals soft 19 against a six. It asserts the shoe's true count before the chart checks,
     * so a count that comes out different fails there rather than showing up as a wrong decision.
     */
    private void assertDecision(int trueCount, StrategyKey right, StrategyKey wrong) {
        Shoe shoe = game.getGameCardManager();
        shoe.discards.clear();
        for (int i = 0; i < -2 * trueCount; i++) {
            shoe.discards.add(new Card(king, Suit.spade));
        }
        deal(ace, nine, eight, six);
        assertEquals(trueCount, shoe.trueCount(game.getAllActiveCards()));
        assertNull(game.determineStrategyErrorForPlayingHand(right));
        assertTrue(game.determineStrategyErrorForPlayingHand(wrong).startsWith("When you have a soft 19"));
    }

    @Test
    public void dealerPlaysSoft17ByItsChart() {
        // Player 18 stands; dealer ace-6, then a 3.
        deal(ten, ace, eight, six, three);
        // Under the default hit-soft-17 rule the dealer draws the 3 to make 20, beating 18, and
        // all five cards end in the discards.
        play(Stand);
        assertEquals(5, game.getGameCardManager().discards.size());
        assertEquals(9995.0, game.getPlayer().getBankroll(), 0);
        // As the drill start does: both charts and the settling follow the changed rule.
        rules.setDealer_hits_soft_seventeen(false);
        game.setupCardManagers();
        // The settling is replaced by hand with the stand-on-soft-17 flag, as the drill start
        // does, so the outcome follows the same rule as the dealer's play.
        game.handOutcome = new HandOutcome(false);
        deal(ten, ace, eight, six, three);
        play(Stand);
        assertEquals(10005.0, game.getPlayer().getBankroll(), 0);
        assertEquals(4, game.getGameCardManager().discards.size());
        // The dealer stood on soft 17, so the 3 is still on top of the shoe.
        assertEquals(three, ((Card) game.getGameCardManager().cards.get(0)).face);
        // Under H17 a dealer's soft 17 is not yet a finished hand to settle against.
        Hand dealer = new Hand(new ArrayList<>(List.of(new Card(ace, Suit.club), new Card(six, Suit.club))), 0);
        Hand player = new Hand(new ArrayList<>(List.of(new Card(ten, Suit.club), new Card(eight, Suit.club))), 0);
        assertEquals(HandOutcome.Outcome.UNDETERMINED, new HandOutcome(true).determineOutcome(player, dealer));
    }

    @Test
    public void roundsSettleWinBlackjackPushLossAndInsurance() {
        rules.setUse_deviations(false);
        // Blackjack pays 3:2; the dealer's 16 does not draw against it.
        deal(ace, nine, ten, seven, two);
        assertEquals(List.of("won 7.5", "end"), table.tail(2));
        assertEquals(10007.5, game.getPlayer().getBankroll(), 0);
        assertEquals(two, ((Card) game.getGameCardManager().cards.get(0)).face);
        deal(ten, eight, eight, ten);
        play(Stand);
        assertEquals(List.of("push", "end"), table.tail(2));
        deal(ten, eight, seven, ten);
        play(Stand);
        assertEquals(List.of("lost 5.0", "end"), table.tail(2));
        // Each deal's start brings the bankroll back to 10000, so after 7.5 won and a push this
        // loss shows as 9995.
        assertEquals(9995.0, game.getPlayer().getBankroll(), 0);
        // (Surrender, half the bet, is played at the table: GameDashboardFragmentTest.)
        // Insurance pays 2:1 against a dealer blackjack: the lost bet is covered.
        deal(ten, ten, nine, ace);
        assertEquals("insurance", table.last());
        assertTrue(play(Insure).contains("you should Not Insure"));
        // Dealer blackjack: the 5 bet is lost and the 2.5 insurance pays 5, which is reported as a
        // push and leaves 10000.
        assertEquals(List.of("push", "end"), table.tail(2));
        assertEquals(10000.0, game.getPlayer().getBankroll(), 0);
        // Lost insurance costs half a bet on top of a won hand.
        deal(ten, seven, ten, ace);
        play(Insure);
        play(Stand);
        // Player 20 beats the dealer's 18: 5 won less the 2.5 insurance lost gives 10002.5.
        assertEquals(10002.5, game.getPlayer().getBankroll(), 0);
    }

    @Test
    public void statsAreRecordedPerPeriodAndReadBackAfterARestart() {
        rules.setSurrender(false);
        rules.setUse_deviations(false);
        // Player 16 against a ten stands, which the chart marks as an error (Hit), and loses 5 to
        // the dealer's 17.
        deal(six, seven, ten, ten, two);
        play(Stand);
        SessionManager before = SessionManager.getInstance();
        assertEquals(1, before.errorStats.totalErrors.shoeCount);

        Context context = RuntimeEnvironment.getApplication();
        // A second SessionManager replaces the singleton and reads back what the first saved, so
        // every count below comes from that reload.
        SessionManager after = new SessionManager(context);
        assertTrue(after != before && SessionManager.getInstance() == after);
        ErrorStats errors = after.errorStats;
        for (int period = 1; period <= 3; period++) {
            assertEquals(1, errors.totalDecisions.getCount(period));
            assertEquals(1, errors.totalErrors.getCount(period));
            assertEquals(1, errors.hardErrors.getCount(period));
            assertEquals(1, errors.hitErrors.getCount(period));
            assertEquals(1, errors.bsErrors.getCount(period));
            assertEquals(1.0, after.getHouseEdge(period), 0);
            assertEquals(1, after.getHandsPlayed(period));
        }
        SessionStats session = after.sessionStats;
        assertEquals(5, session.amountWagered.getCount(1));
        assertEquals(5, session.amountLost.getCount(2));
        // The one recorded decision: key "6TT" for this six and ten against a ten, chart action H,
        // and user action S once.
        StrategyStat top = after.getTopStats(5).get(0);
        assertEquals("6TT", top.key);
        assertEquals("H", top.correctAction);
        assertEquals(1, top.count);
        assertEquals(1, ((Number) top.userActions.get("S")).intValue());
    }

    @Test
    public void shoeEndsAtPenetrationAndCompletesOrShufflesByHand() {
        game.start(new BetSettingsModel());
        Shoe shoe = game.getGameCardManager();
        assertEquals(104, shoe.cards.size());
        assertTrue(!game.needsShuffle());
        // Manual shuffle before penetration: counts a reset and starts a new shoe.
        shoe.cards.subList(0, 50).clear();
        shoe.discards.add(new Card(two, Suit.club));
        game.shuffle();
        assertEquals("shuffle", table.last());
        assertEquals(1, SessionManager.getInstance().sessionStats.manualResets.getCount(1));
        assertEquals(104, shoe.cards.size());
        assertEquals(0, shoe.discards.size());
        // At half a deck left the shoe is done; completing it resets the shoe counts.
        shoe.cards.subList(0, 78).clear();
        assertTrue(game.needsShuffle());
        SessionManager.getInstance().errorStats.totalErrors.add(2);
        // At 26 cards, half a deck, the shoe is due and shuffle ends on "shoe completed". The
        // refill follows completeShuffle, which zeroes totalErrors.shoeCount while its period-1
        // count keeps the 2 added.
        game.shuffle();
        assertEquals("shoe completed", table.last());
        game.completeShuffle();
        assertEquals("shuffle", table.last());
        assertEquals(104, shoe.cards.size());
        assertEquals(0, SessionManager.getInstance().errorStats.totalErrors.shoeCount);
        assertEquals(2, SessionManager.getInstance().errorStats.totalErrors.getCount(1));
        assertEquals(1, SessionManager.getInstance().sessionStats.shoesCompleted.getCount(1));
        assertTrue(MyApplication.getUserModel().getHandsWithoutError().achievedNoob());
    }

    /** Starts a one-hand round with these cards on top: player, dealer (down), player, dealer (up), draws. */
    private void deal(Face... faces) {
        game.start(new BetSettingsModel());
        Shoe shoe = game.getGameCardManager();
        // Inserting backwards at index 0 leaves faces[0] on top, so the cards come off in the
        // listed order.
        for (int i = faces.length - 1; i >= 0; i--) {
            shoe.cards.add(0, new Card(faces[i], Suit.club));
        }
        // Deals the first card. The Table queues the next deal after each drawn card, and pump
        // runs them until the player's turn, insurance or the round's end.
        game.dealCards();
        table.pump();
    }

    /** Checks the move like the buttons do, then makes it ("do it anyway" on an error). */
    private String play(StrategyKey key) {
        String error = game.determineStrategyErrorForPlayingHand(key);
        switch (key) {
            case Hit: game.hit(); break;
            case Stand: game.stand(); break;
            case Double: game.doubleDown(); break;
            case Split: game.split(); break;
            case Surrender: game.surrender(); break;
            case Insure: game.buyInsurance(); break;
            // Any key not listed above declines insurance.
            default: game.rejectInsurance(); break;
        }
        table.pump();
        return error;
    }

    /** The table's reactions to game events, run in order once the current step is done. */
    static final class Table implements GameDelegate {
        final List<String> events = new ArrayList<>();
        /**
         * Steps run after the event returns, not inside it, so Game finishes the call that raised
         * the event before the next one starts, as after an animation.
         */
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

        /**
         * Also runs the steps queued by the steps it runs, and stops once nothing is queued, which
         * happens after events that only record.
         */
        void pump() {
            for (Runnable step; (step = queue.poll()) != null; ) {
                step.run();
            }
        }

        String last() {
            return events.get(events.size() - 1);
        }

        /**
         * A view over events, not a copy; an n larger than the event count throws.
         */
        List<String> tail(int n) {
            return events.subList(events.size() - n, events.size());
        }

        private Game game() {
            return Game.getInstance();
        }

        /**
         * During the initial deal each card leads to the next dealCards; afterwards a player's
         * card goes back to playerTurn.
         */
        @Override public void onPlayerCardDraw(Card card, Hand toHand) {
            queue.add(() -> {
                if (game().isInitialCardDealing()) game().dealCards(); else game().playerTurn();
            });
        }
        /**
         * Outside the deal, a dealer card continues the dealer's turn only in the dealer-turn
         * state; otherwise nothing follows.
         */
        @Override public void onDealerCardDraw(Card card) {
            queue.add(() -> {
                if (game().isInitialCardDealing()) game().dealCards();
                else if (game().getGameState() == game().getDealerTurnState()) game().dealerTurn();
            });
        }
        @Override public void onDealerFlippedDownCard(Card card) { queue.add(() -> game().dealerTurn()); }
        @Override public void onDealerTurn() { queue.add(() -> game().dealerTurn()); }
        @Override public void onDealerBlackjack() { queue.add(() -> game().moveToNextHand()); }
        @Override public void onHandBlackjack(Hand hand) { queue.add(() -> game().moveToNextHand()); }
        @Override public void onHandBusted(Hand hand) { events.add("busted"); queue.add(() -> game().moveToNextHand()); }
        @Override public void onPlayingHandChanged(Hand toHand) { queue.add(() -> game().playerTurn()); }
        /**
         * A split hand gets its second card by a hit, which runs only once pump is called after
         * the split.
         */
        @Override public void onPlayingHandSplitted(Hand hand) { queue.add(() -> game().hit()); }
        /**
         * Queues nothing, so pump stops here until a move is played.
         */
        @Override public void onPlayerTurn() { events.add("turn"); }
        @Override public void onInsuranceAvailable() { events.add("insurance"); }
        @Override public void onHandWon(Hand hand, double amount) { events.add("won " + amount); }
        @Override public void onHandLost(Hand hand, double amount) { events.add("lost " + amount); }
        @Override public void onHandPush(Hand hand) { events.add("push"); }
        @Override public void onDealerBusted() { events.add("dealer busted"); }
        @Override public void onRoundEnded() { events.add("end"); }
        @Override public void onShuffle() { events.add("shuffle"); }
        @Override public void onShoeCompleted() { events.add("shoe completed"); }
        @Override public void onShoeStatsConfirmed() { }
    }
}
