package com.lanladex.bja.activities;

import app.listeners.ActionRunnable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanladex.bja.R;

/**
 * Shows the splash screen and runs the follow-up action after one second.
 */
public class SplashActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Handler h = new Handler();
        // new Handler() uses this thread's looper. Nothing removes the callback, so it still runs
        // if the splash is left within the second.
        h.postDelayed(new ActionRunnable(0, SplashActivity.this), 1000L);
    }
}
