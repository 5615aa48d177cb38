/*
 * Loads a fixed strategy-charts page into a WebView whose LearnMoreWebViewClient receives this
 * activity. The close label is wired to a DialogClickHandler with index 1.
 */
package com.lanladex.bja.activities;

import app.listeners.DialogClickHandler;
import app.listeners.LearnMoreWebViewClient;
import app.listeners.UserModelBaseActivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanladex.bja.R;

/**
 * Shows the strategy charts web page in a WebView, with a progress bar while it loads.
 */

public class LearnMoreActivity extends UserModelBaseActivity {
    public ProgressBar loadingBar;
    public WebView webView;
    public TextView closeLabel;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_more);
        loadingBar = findViewById(R.id.progressBar_cyclic);
        webView = findViewById(R.id.webView);
        closeLabel = findViewById(R.id.clickable_label);
        // The client and the settings are applied before loadUrl so they take effect for the first
        // page load. JavaScript and DOM storage are off by default in a WebView.
        webView.setWebViewClient(new LearnMoreWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl("https://www.card-school.example/resources/strategy-charts/");
        closeLabel.setOnClickListener(new DialogClickHandler(1, this));
    }
}
