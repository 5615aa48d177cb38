/*
 * Drives the promo engine through real activities under Robolectric and inspects the PromoDialog
 * it opens. Each test starts an activity and idles the main looper so the dialog is showing. It
 * then clicks or swipes the dialog's views and checks its state, the started intents, stored
 * preferences and analytics events. Events are read only from entries recorded after setUp, so
 * earlier tests' events don't interfere. Cooldowns are simulated by rewriting the stored
 * last-shown time rather than by moving the clock.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.HomeActivity;
import com.lanladex.bja.activities.StatsActivity;
import com.lanladex.bja.rest_api.YouTubeApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import analyticshost.AnalyticsCapture;
import preferences.AppPreferences;

/**
 * The promo engine as Home (placement 2) and Stats (placement 3) ask it, and the PromoDialog it
 * opens: pages, swipe, call to action, "already signed up", close, and the events logged.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoEngineTest {
    /**
     * Size of the shared AnalyticsCapture event list at setUp; lastEvent looks only at entries
     * from this index on.
     */
    private int eventsBefore;

    @Before
    public void setUp() {
        // Points the YouTube client's base URL at a loopback address for each test; tearDown
        // clears the property so it doesn't carry into other tests.
        System.setProperty(YouTubeApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        eventsBefore = AnalyticsCapture.events().size();
    }

    @After
    public void tearDown() {
        System.clearProperty(YouTubeApiClient.BASE_URL_PROPERTY);
    }

    private static Dialog latest() {
        // Drains pending main-looper tasks before reading the latest dialog, so a dialog shown by
        // posted work is already there.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private AnalyticsCapture.Event lastEvent(String name) {
        AnalyticsCapture.Event found = null;
        // Keeps overwriting found, so when a name was logged twice the newer event wins; it
        // returns null if the name never appears.
        for (AnalyticsCapture.Event event : AnalyticsCapture.events().subList(eventsBefore, AnalyticsCapture.events().size())) {
            if (event.name.equals(name)) {
                found = event;
            }
        }
        return found;
    }

    private static void swipe(PromoDialog promo, float dx) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Three events 10 ms apart, with (i - 1) going -1, 0, 1. The x coordinate is therefore
            // 125 - dx/2, 125, 125 + dx/2. For dx = -220 that is 235, 125, 15: a leftward drag of
            // 220 px at y = 50.
            promo.imageFlipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 125f + dx / 2 * (i - 1), 50f, 0));
        }
        // Idles so that any page change posted by the gesture has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPage(PromoDialog promo, int page) {
        // A page counts as shown only if the dialog's index, the flipper's displayed child and the
        // indicator dots all agree.
        assertEquals(page, promo.currentPage);
        assertEquals(page, promo.imageFlipper.getDisplayedChild());
        for (int i = 0; i < promo.pageIndicators.getChildCount(); i++) {
            int color = ((GradientDrawable) promo.pageIndicators.getChildAt(i).getBackground()).getColor().getDefaultColor();
            // Exactly one dot, the one at the current page, has the highlight color; every other
            // dot must have a different color.
            assertEquals(i == page, color == 0xFF17B672);
        }
    }

    /** As if the rule was last shown a day longer ago than its cooldown. */
    private static void pastCooldown(String ruleId, int cooldownDays) {
        // For example, cooldownDays 7 stores now minus 8 × 86,400,000 ms under the rule's key.
        AppPreferences.prefs.edit().putLong("promo_last_" + ruleId,
                System.currentTimeMillis() - (cooldownDays + 1) * 86_400_000L).apply();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void statsPageShowsItsPromoWithPagesSwipeAndLink() {
        StatsActivity stats = Robolectric.setupActivity(StatsActivity.class);
        // The Stats placement shows its promo directly on the first setup, with no earlier visits.
        PromoDialog promo = (PromoDialog) latest();
        assertTrue(promo.isShowing());
        // Wide enough to read and tap: 80% of the screen at least, and a link button to tap.
        int screenWidth = stats.getWindow().getDecorView().getWidth();
        assertTrue(promo.getWindow().getDecorView().getWidth() >= 0.8 * screenWidth);
        assertTrue(promo.findViewById(R.id.promoDismissButton).getWidth() > 0);
        assertEquals(stats.getString(R.string.advanced_promo_title), promo.titleView.getText().toString());
        assertEquals(3, promo.imageFlipper.getChildCount());
        assertEquals(3, promo.pageIndicators.getChildCount());
        // The opened event carries the placement as its source.
        assertEquals("stats_page", lastEvent("product_dialog_opened").properties.get("source"));

        // Swipes (GestureHandler mode 1) turn the pages and move the dot, and stop at either end.
        swipe(promo, -220f);
        assertPage(promo, 1);
        swipe(promo, -220f);
        // The page is already 2 after the second swipe, so this third swipe left checks the upper
        // bound.
        swipe(promo, -220f);
        assertPage(promo, 2);
        // From page 2, two swipes right reach 0; the third checks that the page stays at the lower
        // bound.
        for (int i = 0; i < 3; i++) {
            swipe(promo, 220f);
        }
        assertPage(promo, 0);

        // The call to action sits on promoDismissButton (the fields and ids are swapped on purpose).
        assertEquals("See Training Suite", promo.primaryButton.getText().toString());
        // Clicking closes the dialog and starts a VIEW intent for the feature link, logged with
        // the OPEN_URL action.
        promo.findViewById(R.id.promoDismissButton).performClick();
        assertFalse(promo.isShowing());
        Intent link = shadowOf(stats).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.course-site.example/features/#features-training-suite", link.getDataString());
        assertEquals("OPEN_URL", lastEvent("product_dialog_cta_clicked").properties.get("action"));
    }

    @Test
    public void cooldownAndDismissCountLimitTheStatsPromo() {
        Robolectric.setupActivity(StatsActivity.class);
        Dialog first = latest();
        assertTrue(first instanceof PromoDialog);
        // Because of the swap noted above, the promoPrimaryButton id is the close action, so this
        // click logs a dismissal.
        first.findViewById(R.id.promoPrimaryButton).performClick();
        assertFalse(first.isShowing());
        assertEquals("stats_page", lastEvent("product_dialog_dismissed").properties.get("source"));

        Robolectric.setupActivity(StatsActivity.class);
        // Within the cooldown no new dialog is created, so the latest dialog is still the first
        // one.
        assertSame("within the 7-day cooldown", first, latest());

        Dialog shown = first;
        // The cooldown is pushed back before each start. Showings 2 and 3 create a new dialog
        // each. The fourth is refused because the rule has already been shown three times.
        for (int i = 2; i <= 4; i++) {
            pastCooldown("stats_advanced", 7);
            Robolectric.setupActivity(StatsActivity.class);
            if (i <= 3) {
                assertNotSame(shown, latest());
                shown = latest();
            } else {
                assertSame("shown three times already", shown, latest());
            }
        }
    }

    @Test
    public void appOpenOffersTheMiniCourseFromTheSecondOpenUntilSignedUp() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The first open of Home shows nothing; a pause and resume then counts as the second open.
        assertNull("not on the first open", latest());

        home.pause().resume();
        PromoDialog promo = (PromoDialog) latest();
        assertEquals("app_open", promo.source);
        assertEquals(View.VISIBLE, promo.secondaryButtonView.getVisibility());
        // The secondary button is the "already signed up" action: it closes the dialog, stores
        // SIGNED_UP and logs MARK_ALREADY_SIGNED_UP.
        promo.secondaryButtonView.performClick();
        assertFalse(promo.isShowing());
        assertTrue(AppPreferences.prefs.getBoolean(AppPreferences.SIGNED_UP, false));
        assertEquals("MARK_ALREADY_SIGNED_UP", lastEvent("product_dialog_cta_clicked").properties.get("action"));

        // The 3-day cooldown is passed, so only the signed-up flag can account for no new dialog
        // appearing.
        pastCooldown("app_open_mini_course", 3);
        home.pause().resume();
        assertSame("signed-up users get no sign-up promo", promo, latest());
    }
}
