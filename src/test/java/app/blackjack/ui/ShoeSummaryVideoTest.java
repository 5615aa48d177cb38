/*
 * Shows a perfect-shoe ShoeSummaryDialog on a ChartsActivity and checks what its video widget
 * displays once the video request ends, served either by a ShuffleVideoServer holding one video or
 * by an address that fails. The video client's base URL comes from a system property set before
 * the dialog is shown; tearDown clears it and stops the server when one was started.
 */
package app.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.stats.ActionRate;

import com.lanladex.bja.activities.ChartsActivity;
import com.lanladex.bja.models.youtube.VideoThumbnail;
import com.lanladex.bja.models.youtube.YouTubeVideo;
import com.lanladex.bja.rest_api.YouTubeApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.ShuffleVideoServer;

/** A perfect shoe's summary shows a shuffle video; when the service fails the placeholder stays. */
@RunWith(RobolectricTestRunner.class)
public class ShoeSummaryVideoTest {
    private ShuffleVideoServer server;

    @After
    public void tearDown() {
        System.clearProperty(YouTubeApiClient.BASE_URL_PROPERTY);
        // The failure test starts no server, so the field stays null there.
        if (server != null) {
            server.stop();
        }
    }

    private static ShoeSummaryDialog perfectShoe() throws InterruptedException {
        ChartsActivity host = Robolectric.setupActivity(ChartsActivity.class);
        // 40 decisions with 0 errors is a 100% shoe, the case in which the summary shows the video
        // widget.
        ShoeSummaryDialog summary = new ShoeSummaryDialog(host, new ActionRate(40, 0, 12, 95000));
        summary.show();
        // The widget's subscription ends up disposed whether the request succeeds or fails, so
        // that is the stop condition; each of up to 300 rounds of 20 ms drains the main looper,
        // where the reply is delivered.
        for (int i = 0; i < 300 && !summary.videoWidget.subscription.isDisposed(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(summary.videoWidget.subscription.isDisposed());
        return summary;
    }

    @Test
    public void perfectShoeShowsTheShuffleVideo() throws Exception {
        // One video whose title the widget must show once loaded.
        server = new ShuffleVideoServer(0, List.of(new YouTubeVideo("Zx9yW8vU7tS", "Perfect shoe drill", "",
                new VideoThumbnail("d", "m", "h", "x"), "2024-05-01T00:00:00Z", "PT3M", 180, "3:00", "1", "1", "1",
                "https://www.youtube.com/watch?v=Zx9yW8vU7tS")));
        System.setProperty(YouTubeApiClient.BASE_URL_PROPERTY, server.baseUrl());
        ShoeSummaryDialog summary = perfectShoe();
        assertEquals(View.VISIBLE, summary.videoWidget.videoContainer.getVisibility());
        assertEquals("Perfect shoe drill", summary.videoWidget.titleView.getText().toString());
        assertEquals(View.GONE, summary.communityPanel.getVisibility());
    }

    @Test
    public void failedRequestLeavesThePlaceholder() throws Exception {
        System.setProperty(YouTubeApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        ShoeSummaryDialog summary = perfectShoe();
        // On failure the loading view goes away and the placeholder stays, while the video
        // container stays hidden.
        assertEquals(View.GONE, summary.videoWidget.loadingView.getVisibility());
        assertEquals(View.VISIBLE, summary.videoWidget.placeholderView.getVisibility());
        assertEquals(View.GONE, summary.videoWidget.videoContainer.getVisibility());
    }
}
