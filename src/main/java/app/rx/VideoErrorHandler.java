/*
 * Decides what the home video card shows when the shuffle-video request fails, using a
 * cached-video flag fixed at construction.
 */
package app.rx;

import com.lanladex.bja.widgets.YouTubeVideoWidget;

/**
 * Home's failed shuffle-video request: a cached video stays shown; without one the loading view
 * goes and the placeholder stays.
 */
public final class VideoErrorHandler {
    public final boolean hasCachedVideo;
    public final YouTubeVideoWidget widget;

    public VideoErrorHandler(boolean hasCachedVideo, YouTubeVideoWidget widget) {
        this.hasCachedVideo = hasCachedVideo;
        this.widget = widget;
    }

    public void onError(Throwable error) {
        // The error itself is never inspected, and with a cached video the card is left exactly as
        // it is.
        if (!hasCachedVideo) {
            widget.showPlaceholder();
        }
    }
}
