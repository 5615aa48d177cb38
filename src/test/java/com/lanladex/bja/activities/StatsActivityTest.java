/*
 * Tests the stats screen against figures the game itself records. Each test starts from a fresh
 * process state, user model and SessionManager. It then plays hands through the real Game with a
 * do-nothing delegate, checking each decision against the chart before the hand is settled. The
 * screen is opened and its texts, colours, sections and tabs are compared with the totals; the
 * counters are first moved to an earlier day so the period tabs can be told apart. A second test
 * checks the page-view analytics event, the banner threshold and the dialog opened by the footer
 * link.
 */
package com.lanladex.bja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import analyticshost.AnalyticsCapture;

import app.promo.PromoDialog;
import app.session.SessionManager;
import app.stats.PeriodCounter;

import com.lanladex.bja.R;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Face;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.ProcessStart;
import com.lanladex.bja.models.GameDelegate;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.StrategyKey;
import com.lanladex.bja.models.Suit;
import com.lanladex.bja.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The stats screen shows what the game recorded. */
@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A dynamic proxy whose every method returns null, so the game's delegate callbacks do
     * nothing. It fits only methods that return void or objects, because null cannot become a
     * primitive.
     */
    private final GameDelegate table = (GameDelegate) Proxy.newProxyInstance(
            GameDelegate.class.getClassLoader(), new Class<?>[]{GameDelegate.class}, (proxy, method, args) -> null);
    private SessionManager session;

    @Before
    public void freshStats() throws Exception {
        // Clears the process's game, drops the held user model and creates a new session, so
        // counts from earlier tests do not carry over.
        ProcessStart.noGameYet();
        MyApplication.userModel = null;
        session = new SessionManager(context);
        // Fresh card managers give each test a full shoe.
        Game.getInstance().setupCardManagers();
    }

    /**
     * Returns a card explicitly set face up. The dealer's hole card is built without this call and
     * is turned later by flipDownCard.
     */
    private static Card faceUp(Face face) {
        Card card = new Card(face, Suit.spade);
        card.setFacedown(false);
        return card;
    }

    /** One hand recorded the game's way: each decision checked against the chart, then settled. */
    private void playHand(Face first, Face second, Face hole, Face up, StrategyKey... decisions) {
        Game game = Game.getInstance();
        game.start(MyApplication.getUserModel().getBetSettingsModel());
        // The delegate is set after start and before any card is dealt.
        game.setGameDelegate(table);
        Hand hand = new Hand();
        // Cards go in the order player, player, dealer hole, dealer up. For each decision only the
        // error check runs; no card is drawn for it here.
        game.getPlayer().addCardToHand(faceUp(first), hand);
        game.getPlayer().addCardToHand(faceUp(second), hand);
        game.getDealer().addCard(new Card(hole, Suit.heart));
        game.getDealer().addCard(faceUp(up));
        for (StrategyKey decision : decisions) {
            game.determineStrategyErrorForPlayingHand(decision);
        }
        // The hole card is turned before evaluation so that the outcome sees the dealer's full
        // hand.
        game.getDealer().flipDownCard();
        game.evaluateRoundOutcome();
    }

    /** The list's texts: headers alone, rows as their texts joined by spaces. */
    private static String rows(LinearLayout list) {
        // For example, a header "BY SOURCE" followed by a row of "Basic Strategy" and "1" gives
        // "BY SOURCE|Basic Strategy 1|". Every child of a row is cast to TextView, so a row
        // holding another kind of view would throw.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView) {
                out.append(((TextView) child).getText());
            } else {
                ViewGroup row = (ViewGroup) child;
                for (int j = 0; j < row.getChildCount(); j++) {
                    out.append(j > 0 ? " " : "").append(((TextView) row.getChildAt(j)).getText());
                }
            }
            out.append('|');
        }
        return out.toString();
    }

    private static void moveToYesterday(Object stats) throws Exception {
        // getFields sees only public fields, so only public PeriodCounter fields are stamped with
        // the past day.
        for (Field field : stats.getClass().getFields()) {
            if (field.getType() == PeriodCounter.class) {
                ((PeriodCounter) field.get(stats)).currentDay = "2000-01-01";
            }
        }
    }

    @Test
    public void showsTheRecordedFiguresPerPeriod() throws Exception {
        // 16 against a 7 is a hit: standing is a hard-hand error (the right move, hit, follows).
        playHand(Face.ten, Face.six, Face.ten, Face.seven, StrategyKey.Stand, StrategyKey.Hit);
        // With bets of 5, the 16 loses to the dealer's 17 and both 19s win. That gives wagered 15,
        // won +10, lost -5 and net +5, as the result list expects.
        playHand(Face.ten, Face.nine, Face.ten, Face.seven, StrategyKey.Stand);
        playHand(Face.nine, Face.ten, Face.ten, Face.seven, StrategyKey.Stand);

        StatsActivity stats = Robolectric.setupActivity(StatsActivity.class);
        // There are four decisions (Stand, Hit, Stand, Stand) and one error, the stand on 16. That
        // gives "4" decisions and a count of 1 in the source, hard-hand and action rows, where the
        // error is listed under Hit.
        assertEquals("75.0%", stats.houseEdgeText.getText().toString());
        assertEquals(context.getColor(R.color.warning), stats.houseEdgeText.getCurrentTextColor());
        assertEquals("3/4", stats.handCountText.getText().toString());
        assertEquals("3", stats.totalHandsText.getText().toString());
        assertEquals("4", stats.decisionsText.getText().toString());
        assertEquals("BY SOURCE|Basic Strategy 1|BY HAND TYPE|Hard Hands 1|BY ACTION|Hit 1|", rows(stats.sourceList));
        assertEquals("Net Units +5|Wagered $15|Won +10|Lost -5|", rows(stats.resultList));
        TextView net = (TextView) ((ViewGroup) stats.resultList.getChildAt(0)).getChildAt(1);
        assertEquals(context.getColor(R.color.success), net.getCurrentTextColor());
        assertEquals("1 6T vs 7 1\u00D7|", rows(stats.handList));

        // Recorded yesterday: today's tab has nothing, the all-time tab everything.
        moveToYesterday(session.errorStats);
        moveToYesterday(session.sessionStats);
        stats.tabTwo.performClick();
        // The chosen tab turns textPrimary and the default tab turns textTertiary.
        assertEquals(context.getColor(R.color.textPrimary), stats.tabTwo.getCurrentTextColor());
        assertEquals(context.getColor(R.color.textTertiary), stats.tabDefault.getCurrentTextColor());
        assertEquals("100.0%", stats.houseEdgeText.getText().toString());
        assertEquals("0/0", stats.handCountText.getText().toString());
        assertEquals("0", stats.totalHandsText.getText().toString());
        // With nothing recorded today, the sections are hidden rather than shown empty.
        assertEquals(View.GONE, stats.sourceSection.getVisibility());
        assertEquals(View.GONE, stats.resultSection.getVisibility());
        assertEquals(View.GONE, stats.handTypeSection.getVisibility());
        stats.tabDefault.performClick();
        assertEquals("4", stats.decisionsText.getText().toString());
        assertEquals(View.VISIBLE, stats.handTypeSection.getVisibility());

        // The week stamp: one week across New Year, and late December is not early January's week.
        assertEquals(week(2026, Calendar.DECEMBER, 31), week(2027, Calendar.JANUARY, 1));
        assertNotEquals(week(2026, Calendar.DECEMBER, 29), week(2026, Calendar.JANUARY, 2));
    }

    private static String week(int year, int month, int day) {
        return PeriodCounter.WEEK_FORMAT.format(new GregorianCalendar(year, month, day).getTime());
    }

    @Test
    public void pageViewBannerFromFiveHundredHandsAndFooterLinkToTheStatsPromo() {
        // 499 hands leave the banner hidden. One more hand reaches 500, and clicking a tab makes
        // the screen read the counters again.
        session.sessionStats.handsPlayed.add(499);
        // Only events logged after this count are searched, so events from earlier tests cannot
        // satisfy the check.
        int eventsBefore = AnalyticsCapture.events().size();
        StatsActivity stats = Robolectric.setupActivity(StatsActivity.class);
        assertTrue(AnalyticsCapture.events().stream().skip(eventsBefore).anyMatch(event -> event.name.equals("stats_page_view")));
        assertEquals(context.getColor(R.color.textPrimary), stats.tabDefault.getCurrentTextColor());
        assertEquals(View.GONE, stats.premiumBanner.getVisibility());
        session.sessionStats.handsPlayed.add(1);
        stats.tabOne.performClick();
        assertEquals(View.VISIBLE, stats.premiumBanner.getVisibility());

        Spanned footer = (Spanned) stats.legalText.getText();
        ClickableSpan[] links = footer.getSpans(0, footer.length(), ClickableSpan.class);
        assertEquals(context.getString(R.string.stats_footer_link),
                footer.subSequence(footer.getSpanStart(links[0]), footer.getSpanEnd(links[0])).toString());
        // Calling the span's onClick must show a PromoDialog.
        links[0].onClick(stats.legalText);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
