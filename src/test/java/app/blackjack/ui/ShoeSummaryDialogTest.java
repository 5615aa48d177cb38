/*
 * Opens a real GameDashboardActivity over a two-deck, no-betting user model and a freshly set up
 * Game, then shows ShoeSummaryDialogs on it the way the summary helper does. The tests read the
 * dialog's text views and panels, and judge the shuffle by the all-time shoesCompleted count in
 * the SessionManager's stats, sampled at the start of each test so only its own completions count.
 * Main-looper time is advanced with idle so posted work and animations settle before each check.
 */
package app.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.promo.PromoDialog;
import app.promo.ShoeEndPromoDialog;
import app.session.SessionManager;
import app.stats.ActionRate;
import app.stats.SessionStats;

import blackjack.CardManagerFactory;
import blackjack.UserModelStore;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.GameDashboardActivity;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.ProcessStart;
import com.lanladex.bja.models.HandOutcome;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import model.ShoeModel;

/**
 * The shoe-end summary over the practice table: its figures, the community link, and OK, which
 * completes the shuffle once, directly or, when the engine has a shoe-end promo, when that closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoeSummaryDialogTest {
    private GameDashboardActivity table;

    @Before
    public void openTable() throws Exception {
        ProcessStart.noGameYet();
        // The video client gets an address nothing answers on, so no dialog on this table reaches
        // a real video service.
        System.setProperty(YouTubeApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        Application app = RuntimeEnvironment.getApplication();
        UserModel model = new UserModel();
        model.getBasicSettingsModel().setBetting(false);
        model.getBasicSettingsModel().setNo_of_decks_value(2);
        model.getCallToActionModel().setEnabled(false);
        model.setShowedGesturesDialog(true);
        // The model is set both in memory and in saved preferences before the activity starts, so
        // the table runs with these settings rather than defaults.
        MyApplication.userModel = model;
        UserModelStore.save(app, model);
        Game game = Game.getInstance();
        game.handOutcome = new HandOutcome(false);
        // The factory is installed before setupCardManagers so the card managers are built from
        // it.
        game.cardManagerFactory = new CardManagerFactory(app, 1);
        game.setupCardManagers();
        table = Robolectric.buildActivity(GameDashboardActivity.class).setup().get();
        // 300 ms of looper time lets the table finish its startup work before any summary is
        // shown.
        idle(300);
    }

    @After
    public void tearDown() {
        System.clearProperty(YouTubeApiClient.BASE_URL_PROPERTY);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** As DashboardAction shows it at the end of a shoe. */
    private ShoeSummaryDialog summary(int decisions, int errors) {
        // With 40 decisions and 4 errors: 36/40 = 90.0% correct and 4 × 100 / 40 = 10.0 errors per
        // 100 decisions; -12 appears as high_score, and 125400 ms = 125.4 s is shown as "2m 5s"
        // with the fraction dropped.
        ShoeSummaryDialog summary = new ShoeSummaryDialog(table, new ActionRate(decisions, errors, -12, 125400));
        summary.shoeModel = new ShoeModel();
        summary.show();
        idle(100);
        return summary;
    }

    private static int shoes() {
        // The all-time count keeps growing across dialogs and tests, so every check compares
        // against a value taken earlier.
        return ((SessionStats) SessionManager.getInstance().sessionStats).shoesCompleted.allTimeCount;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryFiguresForAnImperfectAndAPerfectShoe() {
        int shoes = shoes();
        ShoeSummaryDialog summary = summary(40, 4);
        assertEquals("SHOE END SUMMARY", text(summary, R.id.title));
        assertEquals("90.0%", text(summary, R.id.percent));
        assertEquals("Good: 10.0 errors per 100 decisions", text(summary, R.id.explanation));
        assertEquals("36/40", text(summary, R.id.total_count));
        assertEquals("-12", text(summary, R.id.high_score));
        assertEquals("2m 5s", text(summary, R.id.time));
        // An imperfect shoe shows the community panel and hides the video widget; a perfect shoe
        // swaps them.
        assertEquals(View.VISIBLE, summary.communityPanel.getVisibility());
        assertEquals(View.GONE, summary.videoWidget.getVisibility());

        // The ask link opens a PromoDialog tagged with source shoe_end_summary; its primary button
        // closes only that promo, leaving the summary up.
        summary.askLink.performClick();
        PromoDialog community = (PromoDialog) ShadowDialog.getLatestDialog();
        assertEquals(table.getString(R.string.shoe_final_card_community_title), community.titleView.getText().toString());
        assertEquals("shoe_end_summary", community.source);
        community.findViewById(R.id.promoPrimaryButton).performClick();
        assertFalse(community.isShowing());
        assertTrue(summary.isShowing());
        assertEquals("the community promo does not end the shoe", shoes, shoes());

        // 40 decisions with 0 errors gives 100.0% and the PERFECT SHOE title.
        ShoeSummaryDialog perfect = summary(40, 0);
        assertEquals("PERFECT SHOE", text(perfect, R.id.title));
        assertEquals("100.0%", text(perfect, R.id.percent));
        assertEquals(View.GONE, perfect.communityPanel.getVisibility());
        assertEquals(View.VISIBLE, perfect.videoWidget.getVisibility());
    }

    @Test
    public void okCompletesTheShuffleOnceWithOrWithoutAPromo() {
        int shoes = shoes();
        ShoeSummaryDialog first = summary(40, 4);
        // At the first shoe end OK completes the shuffle directly: one more shoe after 500 ms of
        // looper time.
        first.closeButton.performClick();
        idle(500);
        assertFalse(first.isShowing());
        assertEquals("no promo at the first shoe end", shoes + 1, shoes());

        // At the second shoe end the engine has a ShoeEndPromoDialog, so OK closes the summary but
        // holds the shuffle and the count is still shoes + 1.
        ShoeSummaryDialog second = summary(40, 4);
        second.closeButton.performClick();
        idle(500);
        assertFalse(second.isShowing());
        assertEquals(shoes + 1, shoes());
        ShoeEndPromoDialog promo = null;
        // Keeps the last ShoeEndPromoDialog among all dialogs shown so far.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ShoeEndPromoDialog) {
                promo = (ShoeEndPromoDialog) dialog;
            }
        }
        assertTrue(promo.isShowing());
        assertEquals(table.getString(R.string.learn_how_to_save_your_bankroll), text(promo, R.id.promoTitle));

        // Clicking the promo's overlay close and then cancelling it lets the held shuffle complete
        // exactly once, bringing the count to shoes + 2 and no further.
        promo.findViewById(R.id.overlayCloseButton).performClick();
        promo.cancel();
        idle(500);
        assertFalse(promo.isShowing());
        assertEquals(shoes + 2, shoes());
    }
}
