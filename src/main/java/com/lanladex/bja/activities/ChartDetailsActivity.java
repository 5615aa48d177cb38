/*
 * Shows one strategy chart whose drawable resource id arrives as an intent extra, and gives the
 * label a DialogClickHandler with index 0.
 */
package com.lanladex.bja.activities;

import app.listeners.DialogClickHandler;
import app.listeners.UserModelBaseActivity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanladex.bja.R;

/**
 * Shows the strategy chart whose drawable resource id is passed in the intent.
 */
public class ChartDetailsActivity extends UserModelBaseActivity {

    public final static int DEFAULT_VALUE = 0;
    public ImageView chartImage;
    public int chartResId = DEFAULT_VALUE;
    public TextView clickableLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_detail);
        chartImage = findViewById(R.id.chart_image);
        clickableLabel = findViewById(R.id.clickable_label);
        // Without the extra, chartResId stays DEFAULT_VALUE and the image keeps whatever the
        // layout sets. The stored extra must be an Integer, or the cast throws ClassCastException.
        if(getIntent().hasExtra("")) {
            chartResId = (Integer)
                    getIntent().getExtras().getSerializable("");
            Drawable chartDrawable = getResources().getDrawable(chartResId);
            chartImage.setImageDrawable(chartDrawable);
        }
        clickableLabel.setOnClickListener(new DialogClickHandler(0, this));
    }
}
