/*
 * Builds the help screen that explains the app. The description text gets a clickable span over
 * the word "gestures", and five video widgets each get a caption, a title and a video id. Two
 * labels get HowAppWorksClickListener instances with indexes 0 and 1. Unlike the other screens
 * here, it extends AppCompatActivity directly instead of UserModelBaseActivity.
 */
package com.lanladex.bja.activities;

import app.listeners.HowAppWorksClickListener;
import app.listeners.LinkSpan;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.lanladex.bja.R;
import com.lanladex.bja.widgets.YouTubeVideoWidget;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity which shows videos about how to use the app.
 */
public class HowAppWorksActivity extends AppCompatActivity {

    public TextView descriptionView;
    public TextView headerLinkView;
    public TextView footerLinkView;
    public YouTubeVideoWidget firstVideoWidget;
    public YouTubeVideoWidget secondVideoWidget;
    public YouTubeVideoWidget thirdVideoWidget;
    public YouTubeVideoWidget fourthVideoWidget;
    public YouTubeVideoWidget fifthVideoWidget;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_works_work);
        // Asks the framework to dispatch window insets to the content root again once the new
        // layout is set.
        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
        descriptionView = findViewById(R.id.description);
        headerLinkView = findViewById(R.id.clickable_label);
        footerLinkView = findViewById(R.id.clickable_label_2);
        firstVideoWidget = findViewById(R.id.video_widget_3);
        secondVideoWidget = findViewById(R.id.video_widget_2);
        thirdVideoWidget = findViewById(R.id.video_widget_5);
        fourthVideoWidget = findViewById(R.id.video_widget_4);
        fifthVideoWidget = findViewById(R.id.video_widget_6);
        String str = getResources().getString(R.string.hand_gestures);
        SpannableString spanString = SpannableString.valueOf(str);
        LinkSpan linkSpan = new LinkSpan(this, 1);
        // Make the word "gestures" clickable.
        int start = spanString.toString().indexOf("gestures");
        // 8 is the length of "gestures", so the span covers exactly that word; for "hand gestures"
        // end is 13.
        int end = start + 8;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the word out of the span.
        spanString.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        descriptionView.setText(spanString);
        // Without LinkMovementMethod the span would still be drawn, but taps would never reach it.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        firstVideoWidget.showVideoById("WATCH VIDEO", getString(R.string.getting_started),"UXmbwvr3aKk");
        secondVideoWidget.showVideoById("WATCH VIDEO", getString(R.string.why_play_to_back_count),"WkGldDHLb5k");
        thirdVideoWidget.showVideoById("WATCH VIDEO", getString(R.string.Counting_Cards_card_values_and_the_key_count),"HeVclniKpHs");
        fourthVideoWidget.showVideoById("WATCH VIDEO", getString(R.string.Learn_to_count_multiple_decks),"tOEgqrwxVW0");
        fifthVideoWidget.showVideoById("WATCH VIDEO", getString(R.string.Learn_to_count_decks_aces_and_tens),"PR5v_Lrpti0");
        headerLinkView.setOnClickListener(new HowAppWorksClickListener(this,0));
        footerLinkView.setOnClickListener(new HowAppWorksClickListener(this,1));
    }

}
