/*
 * Ties the learn-more screen's loading bar to page events from a WebView. The bar is shown when a
 * page starts and hidden when it finishes. Tapped links load in the same WebView, and load errors
 * appear as short toasts over the activity.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanladex.bja.activities.LearnMoreActivity;

public final class LearnMoreWebViewClient extends WebViewClient {

    public final LearnMoreActivity activity;

    public LearnMoreWebViewClient(LearnMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(final WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, String url) {
        // Loading the URL here and returning true keeps the navigation inside this WebView, so the
        // system does not hand the link to another app.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedError(final WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Every load error reported here, including errors for resources inside a page, shows a
        // short toast with the error's description.
        Toast.makeText(activity, webResourceError.getDescription(), Toast.LENGTH_SHORT).show();
    }
}
