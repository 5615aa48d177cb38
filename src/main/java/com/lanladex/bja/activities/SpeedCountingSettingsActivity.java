/*
 * Edits the current user's speed-counting settings. onResume copies dealing speed, deck count and
 * hand count from the user model into the seek bar and two text views. onPause reads them back and
 * saves the whole user through UserModelStore, so screen and model stay in step across each
 * visible period. Four views share SpeedCountingSettingsClickListener with indexes 0 to 3. The
 * drill views are shown only when the intent asks for them.
 */
package com.lanladex.bja.activities;

import app.listeners.SpeedCountingSettingsClickListener;
import app.listeners.SpeedSeekBarListener;
import app.listeners.UserModelBaseActivity;

import blackjack.UserModelStore;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanladex.bja.R;
import com.lanladex.bja.utils.MyApplication;

/**
 * Lets the user set dealing speed, deck count and hand count for speed counting; the values are
 * loaded on resume and saved to the user model on pause.
 */
public class SpeedCountingSettingsActivity extends UserModelBaseActivity {

    public TextView speedLabel;
    public TextView drillLabel;
    public SeekBar dealingSpeedSeekBar;
    public LinearLayout drillLayout;
    public LinearLayout settingsLayout;
    public TextView decksValue;
    public TextView handsValue;
    public String[] speedNames;
    public String[] decksOptions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_counting_settings);
        speedLabel = findViewById(R.id.textView_2);
        drillLabel = findViewById(R.id.start_drill_label);
        dealingSpeedSeekBar = findViewById(R.id.dealing_speed);
        dealingSpeedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener());
        drillLayout = findViewById(R.id.previous_drills_list);
        settingsLayout = findViewById(R.id.scroll_view);
        decksValue = findViewById(R.id.decks_value);
        handsValue = findViewById(R.id.hands_value);
        speedLabel.setOnClickListener(new SpeedCountingSettingsClickListener(this, 0));
        drillLabel.setOnClickListener(new SpeedCountingSettingsClickListener(this, 1));
        drillLayout.setOnClickListener(new SpeedCountingSettingsClickListener(this, 2));
        settingsLayout.setOnClickListener(new SpeedCountingSettingsClickListener(this, 3));
        // getBoolean returns false when the key is missing, so the drill views keep their layout
        // visibility unless the caller passes isStartDrill as true. The null checks cover a
        // missing intent or extras bundle.
        if(getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().getBoolean("isStartDrill")==true) {
            drillLabel.setVisibility(View.VISIBLE);
            drillLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // All three model fields are updated first and only then saved, so one store call writes
        // all the new values together.
        MyApplication.getCurrentUser().getSpeedCountingModel().setDealing_speed(dealingSpeedSeekBar.getProgress());
        // Both text views must hold plain integers, as onResume sets them. Any other text makes
        // parseInt throw NumberFormatException during onPause.
        MyApplication.getCurrentUser().getSpeedCountingModel().setNo_of_decks_value(Integer.parseInt(decksValue.getText().toString()));
        MyApplication.getCurrentUser().getSpeedCountingModel().sethands_count_value(Integer.parseInt(handsValue.getText().toString()));
        UserModelStore.save(this, MyApplication.getCurrentUser());
    }

    @Override
    public final void onResume() {
        super.onResume();
        speedNames = getResources().getStringArray(R.array.dealing_speed_array);
        decksOptions = getResources().getStringArray(R.array.decks_value_array);
        dealingSpeedSeekBar.setProgress(MyApplication.getCurrentUser().getSpeedCountingModel().getDealing_speed());
        // The empty-string prefix turns the int into text so setText does not treat it as a
        // resource id; for 6 decks the view shows "6".
        decksValue.setText(""+MyApplication.getCurrentUser().getSpeedCountingModel().getNo_of_decks_value());
        handsValue.setText(""+MyApplication.getCurrentUser().getSpeedCountingModel().getHands_count_value());

    }
}
