/*
 * Robolectric tests drive the strategy-charts screen and the learn-more web page by clicking their
 * views. They check which activity each click starts, what that activity shows, and when a screen
 * finishes. The chart tiles are checked in a loop that follows each started intent into a newly
 * built ChartDetailsActivity. The learn-more test calls the WebViewClient's callbacks directly
 * with a hand-built request and error instead of loading real pages.
 */
package com.lanladex.bja.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanladex.bja.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartsActivityTest {

    @Test
    public void eachTileOpensChartDetailsWithItsOwnChart() {
        ChartsActivity charts = Robolectric.setupActivity(ChartsActivity.class);
        // Each row pairs a tile's view id with the resource id that the details screen's image
        // must have been created from, so a new tile needs only a new row here.
        int[][] tiles = {
                {R.id.relativeLayout1, 0x7f08006b},
                {R.id.relativeLayout2, 0x7f08006c},
                {R.id.relativeLayout3, 0x7f08006d},
        };
        for (int[] tile : tiles) {
            charts.findViewById(tile[0]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass of the loop sees
            // only the intent its own click produced.
            Intent next = shadowOf(charts).getNextStartedActivity();
            assertEquals(ChartDetailsActivity.class.getName(), next.getComponent().getClassName());
            // The details screen is built from the exact intent the tile sent, so the chart it
            // shows must come from that intent.
            ChartDetailsActivity details = Robolectric.buildActivity(ChartDetailsActivity.class, next).setup().get();
            assertEquals(tile[1], shadowOf(details.chartImage.getDrawable()).getCreatedFromResId());
            // Clicking the label must finish the details screen, and isFinishing turns true as
            // soon as finish is called.
            details.clickableLabel.performClick();
            assertTrue(details.isFinishing());
        }
    }

    @Test
    public void videosLearnMoreAndClose() {
        ChartsActivity charts = Robolectric.setupActivity(ChartsActivity.class);
        assertEquals(charts.getString(R.string.learn_how_to_save_your_bankroll), charts.firstVideoWidget.titleView.getText().toString());
        charts.secondVideoWidget.performClick();
        // The second video widget must open its watch address as the started intent's data.
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=PkXzQCy5zgI"), shadowOf(charts).getNextStartedActivity().getData());

        charts.fourthTextView.performClick();
        assertEquals(LearnMoreActivity.class.getName(), shadowOf(charts).getNextStartedActivity().getComponent().getClassName());
        charts.fifthTextView.performClick();
        assertTrue(charts.isFinishing());
    }

    @Test
    public void learnMoreShowsProgressAndToastsLoadErrors() {
        LearnMoreActivity page = Robolectric.setupActivity(LearnMoreActivity.class);
        ShadowWebView web = shadowOf(page.webView);
        String url = "https://www.card-school.example/resources/strategy-charts/";
        assertEquals(url, web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // The page-started callback must show the loading bar and the page-finished callback must
        // hide it, so visibility is checked after each one.
        client.onPageStarted(page.webView, url, null);
        assertEquals(View.VISIBLE, page.loadingBar.getVisibility());
        client.onPageFinished(page.webView, url);
        assertEquals(View.GONE, page.loadingBar.getVisibility());

        // An anonymous error whose description the toast must repeat word for word.
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // The request is marked as main-frame, and the test expects the error's description to
        // become the latest toast.
        client.onReceivedError(page.webView, mainFrameRequest(url), error);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        // A followed link is loaded by this WebView only, not loaded a second time by it.
        String link = "https://www.card-school.example/resources/";
        // Returning true tells the WebView that the client handled the link itself.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, link));
        assertEquals(link, web.getLastLoadedUrl());

        page.closeLabel.performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Builds the smallest WebResourceRequest the error callback is given: the URL, main frame,
     * GET, no redirect, no gesture and no headers.
     */
    private static WebResourceRequest mainFrameRequest(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
