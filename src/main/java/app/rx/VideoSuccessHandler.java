/*
 * Handles a successful shuffle-video response for the home card. The first video is saved to
 * preferences as Gson JSON and then bound to the widget, and an empty response only ends the
 * loading state.
 */
package app.rx;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.lanladex.bja.models.youtube.YouTubeShuffleResponse;
import com.lanladex.bja.models.youtube.YouTubeVideo;
import com.lanladex.bja.widgets.YouTubeVideoWidget;

/**
 * Home's fresh shuffle video: cached for the next start (prefs youtube_video_cache /
 * cached_shuffle_video) and shown. With no video and nothing cached, the placeholder stays.
 */
public final class VideoSuccessHandler {
    public final Context context;
    public final boolean hasCachedVideo;
    public final YouTubeVideoWidget widget;

    public VideoSuccessHandler(Context context, boolean hasCachedVideo, YouTubeVideoWidget widget) {
        this.context = context;
        this.hasCachedVideo = hasCachedVideo;
        this.widget = widget;
    }

    public void onResponse(YouTubeShuffleResponse response) {
        YouTubeVideo video = response.firstVideo();
        if (video == null) {
            // With a cached video nothing changes; without one only the loading view is hidden.
            if (!hasCachedVideo) {
                widget.loadingView.setVisibility(View.GONE);
            }
            return;
        }
        // Saved before binding, so the cache holds this video even if binding throws; apply writes
        // in the background and replaces the previously cached video.
        context.getSharedPreferences("youtube_video_cache", Context.MODE_PRIVATE).edit()
                .putString("cached_shuffle_video", new Gson().toJson(video)).apply();
        widget.bindVideo(video);
    }
}
