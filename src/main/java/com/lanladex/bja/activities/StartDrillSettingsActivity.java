/*
 * Inflates the start drill settings layout on the shared user-model base activity; no views or
 * listeners are set up here.
 */
package com.lanladex.bja.activities;

import app.listeners.UserModelBaseActivity;

import android.os.Bundle;

import com.lanladex.bja.R;

/**
 * Shows the start drill settings screen.
 */
public class StartDrillSettingsActivity extends UserModelBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_drill_setting);
    }
}
