/*
 * Custom FrameLayout that inflates its own card layout and switches between the loading,
 * placeholder and video states. bindVideo and showVideoById both go through show, which stores the
 * URL that the click listener opens and makes only the video container visible. showPlaceholder
 * ends loading without a video.
 */
package com.lanladex.bja.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanladex.bja.R;
import com.lanladex.bja.models.youtube.YouTubeVideo;

import io.reactivex.disposables.Disposable;

/**
 * A YouTube video card: a loading view, a placeholder, and the video container with heading and
 * title. A tap opens the bound video's URL; the running request's subscription is kept here.
 */
public class YouTubeVideoWidget extends FrameLayout {

    public View loadingView;
    public TextView placeholderView;
    public View videoContainer;
    public TextView headingView;
    public TextView titleView;
    public Disposable subscription;
    public String videoUrl;

    public YouTubeVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views under this layout, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_youtube_video, this, true);
        loadingView = findViewById(R.id.video_loading);
        placeholderView = findViewById(R.id.video_placeholder);
        videoContainer = findViewById(R.id.video_container);
        headingView = findViewById(R.id.video_heading);
        titleView = findViewById(R.id.video_title);
        setOnClickListener(view -> {
            // Taps before any video is bound do nothing, because videoUrl is still null.
            if (videoUrl != null) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
            }
        });
    }

    /** Shows a fetched video: its duration as heading and its title. */
    public void bindVideo(YouTubeVideo video) {
        show(video.getDurationFormatted(), video.getTitle(), video.getUrl());
    }

    public void showVideoById(String heading, String title, String videoId) {
        // The id is appended to the watch-page URL, so a tap opens that video's page.
        show(heading, title, "https://www.youtube.com/watch?v=" + videoId);
    }

    private void show(String heading, String title, String url) {
        headingView.setText(heading);
        titleView.setText(title);
        // The URL is stored here and read only when the card is tapped.
        videoUrl = url;
        loadingView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
    }

    /** No video to show: the loading view goes and the placeholder stays. */
    public void showPlaceholder() {
        loadingView.setVisibility(View.GONE);
        // The video container's visibility is left unchanged.
        placeholderView.setVisibility(View.VISIBLE);
    }
}
