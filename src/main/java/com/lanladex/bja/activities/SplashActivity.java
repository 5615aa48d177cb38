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
    private Handler h;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        h = new Handler();
        // new Handler() uses this thread's looper. onDestroy removes the callback, so a splash
        // left within the second opens nothing.
        h.postDelayed(new ActionRunnable(0, SplashActivity.this), 1000L);
    }

    @Override
    protected void onDestroy() {
        h.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
