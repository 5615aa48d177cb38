/*
 * Inflates the speed counting layout on the shared user-model base activity; nothing else is set
 * up here.
 */
package com.lanladex.bja.activities;

import app.listeners.UserModelBaseActivity;

import android.os.Bundle;

import com.lanladex.bja.R;

/**
 * Shows the speed counting screen.
 */

public class SpeedCountingActivity extends UserModelBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_counting);
    }
}
