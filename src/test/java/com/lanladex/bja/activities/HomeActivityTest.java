/*
 * Tests the home screen: each button's label and target screen, the upgrade prompt, the build
 * number, the latest-video widget and the in-app review request. The video tests point
 * YouTubeApiClient at a base URL held in a system property. That URL is either an address where
 * nothing listens or a local ShuffleVideoServer serving chosen videos, and tearDown clears the
 * property and stops the server. The request runs off the main thread, so tests poll with
 * idleUntil until the widget's subscription is disposed before they read the widget. Cached videos
 * live in one SharedPreferences file, and the review check reads the card count from another.
 */
package com.lanladex.bja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.blackjack.ui.UpgradePromptDialog;

import com.lanladex.bja.R;
import com.lanladex.bja.models.youtube.VideoThumbnail;
import com.lanladex.bja.models.youtube.YouTubeVideo;
import com.lanladex.bja.rest_api.YouTubeApiClient;
import com.lanladex.bja.widgets.YouTubeVideoWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.ShuffleVideoServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Only serve sets this field, and tearDown stops the server when it is present. A test that
     * stops it early therefore sets it to null so it is not stopped twice.
     */
    private ShuffleVideoServer server;

    @Before
    public void pointVideoServiceAtNothing() {
        // Nothing listens on port 1: the video request fails unless a test starts the stand-in.
        System.setProperty(YouTubeApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
    }

    @After
    public void tearDown() {
        System.clearProperty(YouTubeApiClient.BASE_URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts a server holding the given videos and points the client at it. With no videos the
     * service gives an empty answer.
     */
    private void serve(YouTubeVideo... videos) throws IOException {
        server = new ShuffleVideoServer(0, Arrays.asList(videos));
        System.setProperty(YouTubeApiClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    /**
     * Builds a video whose metadata is fixed apart from id and title. The duration "PT4M2S" is 4 ×
     * 60 + 2 = 242 seconds, which shows as "4:02".
     */
    private static YouTubeVideo video(String id, String title) {
        return new YouTubeVideo(id, title, "", new VideoThumbnail("d", "m", "h", null), "2024-05-01T00:00:00Z",
                "PT4M2S", 242, "4:02", "10", "2", "0", "https://www.youtube.com/watch?v=" + id);
    }

    /** The video request runs on an io thread; its result is posted to the main looper. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 300 rounds of 20 ms, about six seconds. Each round drains the main
        // looper so that posted results are applied before the condition is read again.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that never held fails the test
        // instead of passing silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void waitForVideoRequest(HomeActivity home) throws InterruptedException {
        // A disposed subscription marks the request as finished, whether it succeeded or failed.
        idleUntil(() -> home.videoWidget.subscription.isDisposed());
    }

    private static SharedPreferences videoCache() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("youtube_video_cache", Context.MODE_PRIVATE);
    }

    @Test
    public void eachButtonOpensItsScreenAndSaysWhatItDoes() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Each row holds the view id, the activity its click must start, and the label the view
        // must show. The label is null for the logo, which has no text to check.
        Object[][] buttons = {
                {R.id.homePracticeBtn, StartDrillSettingsActivity.class, "Practice"},
                {R.id.homeStatsBtn, ChartsActivity.class, "Strategy charts"},
                {R.id.homeSettingsBtn, HowAppWorksActivity.class, "How the app works"},
                {R.id.logoImage, HowAppWorksActivity.class, null},
                {R.id.homeRateBtn, SpeedCountingSettingsActivity.class, "Speed counting"},
                {R.id.homeHelpBtn, AchievementsActivity.class, "Achievements"},
                {R.id.homeAboutBtn, StatsActivity.class, "Stats"},
        };
        for (Object[] button : buttons) {
            View view = home.findViewById((Integer) button[0]);
            if (button[2] != null) {
                assertEquals(button[2], ((TextView) view).getText().toString());
            }
            view.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
            // Only the speed-counting button sends isStartDrill as true; every other target must
            // see the default false.
            assertEquals(button[1] == SpeedCountingSettingsActivity.class, next.getBooleanExtra("isStartDrill", false));
        }

        TextView share = home.findViewById(R.id.homeShareBtn);
        assertEquals("Upgrade", share.getText().toString());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradePromptDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The upgrade button opens a dialog in place and must not start any activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Build Number: 2.3.3", ((TextView) home.findViewById(R.id.textBuildNumber)).getText().toString());
    }

    @Test
    public void freshVideoIsShownAndCachedAndTheNextStartShowsTheCachedOneFirst() throws Exception {
        serve(video("kQ3fA1b2c3d", "Shuffle tracking basics"));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        waitForVideoRequest(home);
        YouTubeVideoWidget widget = home.videoWidget;
        assertEquals(View.VISIBLE, widget.videoContainer.getVisibility());
        assertEquals(View.GONE, widget.loadingView.getVisibility());
        assertEquals("Shuffle tracking basics", widget.titleView.getText().toString());
        // The fetched video is saved under "cached_shuffle_video" as a string that contains its
        // id.
        assertTrue(videoCache().getString("cached_shuffle_video", "").contains("kQ3fA1b2c3d"));
        widget.performClick();
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=kQ3fA1b2c3d", watch.getDataString());

        // Next start with the service down: the cached video shows at once and stays.
        server.stop();
        server = null;
        // Only create runs here, so the cached video must already be visible before any request
        // result can arrive.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertEquals(View.VISIBLE, again.videoWidget.videoContainer.getVisibility());
        assertEquals("Shuffle tracking basics", again.videoWidget.titleView.getText().toString());
        // Waiting for the failed request shows that a failure does not replace a cached video with
        // the placeholder.
        waitForVideoRequest(again);
        assertEquals(View.VISIBLE, again.videoWidget.videoContainer.getVisibility());
        assertEquals(View.GONE, again.videoWidget.placeholderView.getVisibility());
    }

    @Test
    public void withoutCacheAFailedOrEmptyAnswerLeavesThePlaceholder() throws Exception {
        // No server is started, so the request goes to the address set in setUp and fails.
        HomeActivity failed = Robolectric.setupActivity(HomeActivity.class);
        waitForVideoRequest(failed);
        assertPlaceholderOnly(failed.videoWidget);

        // A server with no videos gives an empty answer, which must neither show a video nor write
        // the cache.
        serve();
        HomeActivity empty = Robolectric.setupActivity(HomeActivity.class);
        waitForVideoRequest(empty);
        assertPlaceholderOnly(empty.videoWidget);
        assertFalse(videoCache().contains("cached_shuffle_video"));
    }

    /**
     * Asserts the state that both failure cases share: loading hidden, placeholder shown, video
     * hidden.
     */
    private static void assertPlaceholderOnly(YouTubeVideoWidget widget) {
        assertEquals(View.GONE, widget.loadingView.getVisibility());
        assertEquals(View.VISIBLE, widget.placeholderView.getVisibility());
        assertEquals(View.GONE, widget.videoContainer.getVisibility());
    }

    @Test
    public void reviewIsRequestedThroughPlayReviewFromTwoThousandCards() {
        SharedPreferences counts = RuntimeEnvironment.getApplication()
                .getSharedPreferences("bja_shared_pref", Context.MODE_PRIVATE);
        // 1999 is one below the threshold. commit writes synchronously, so the activity reads the
        // new count when it is created.
        counts.edit().putInt("totalCardsCount", 1999).commit();
        Robolectric.setupActivity(HomeActivity.class);
        // Draining the looper runs any posted review work before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playCoreLogged("requestInAppReview"));

        // Exactly 2000 cards is enough, so the threshold is inclusive.
        counts.edit().putInt("totalCardsCount", 2000).commit();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The served review library logs the request; with no Play Store here its task fails,
        // and Home carries on without launching the flow.
        assertTrue(playCoreLogged("requestInAppReview"));
        assertTrue(playCoreLogged("Play Store app is either not installed"));
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Searches for the text inside any message logged under the "PlayCore" tag.
     */
    private static boolean playCoreLogged(String text) {
        return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains(text));
    }
}
