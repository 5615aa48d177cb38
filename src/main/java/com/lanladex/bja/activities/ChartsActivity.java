/*
 * Builds the charts screen. Three layout rows and two text views each get a ChartsClickHandler
 * with their own index from 0 to 4. Two video widgets are each filled with a caption, a localized
 * title and a video id.
 */
package com.lanladex.bja.activities;

import app.listeners.ChartsClickHandler;
import app.listeners.UserModelBaseActivity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanladex.bja.R;
import com.lanladex.bja.widgets.YouTubeVideoWidget;

/**
 * Shows the strategy chart entries and two lesson videos.
 */
public class ChartsActivity extends UserModelBaseActivity {

    public RelativeLayout firstLayout;
    public RelativeLayout secondLayout;
    public RelativeLayout thirdLayout;
    public TextView fourthTextView;
    public TextView fifthTextView;
    public YouTubeVideoWidget firstVideoWidget;
    public YouTubeVideoWidget secondVideoWidget;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts);
        firstLayout = findViewById(R.id.relativeLayout1);
        secondLayout = findViewById(R.id.relativeLayout2);
        thirdLayout = findViewById(R.id.relativeLayout3);
        fourthTextView = findViewById(R.id.textView_4);
        fifthTextView = findViewById(R.id.textView_2);
        firstVideoWidget = findViewById(R.id.video_widget);
        secondVideoWidget = findViewById(R.id.video_widget_1);
        // The index is the only thing that tells these handler instances apart, so swapping two
        // indexes swaps what the two views do.
        firstLayout.setOnClickListener(new ChartsClickHandler(this, 0));
        secondLayout.setOnClickListener(new ChartsClickHandler(this, 1));
        thirdLayout.setOnClickListener(new ChartsClickHandler(this, 2));
        fourthTextView.setOnClickListener(new ChartsClickHandler(this, 3));
        fifthTextView.setOnClickListener(new ChartsClickHandler(this, 4));
        // The arguments are, in order, the caption shown on the widget, the localized title and
        // the video id.
        firstVideoWidget.showVideoById("WATCH & LEARN", getString(R.string.learn_how_to_save_your_bankroll),"MQHtVmkTesQ");
        secondVideoWidget.showVideoById("WATCH & LEARN", getString(R.string.lesson_5_and_6_intro),"PkXzQCy5zgI");
    }
}
