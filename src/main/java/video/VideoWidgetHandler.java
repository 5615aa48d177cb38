/*
 * Routes one async result to the video widget. Only kind 0 with a response that has a first video
 * binds that video. Every other case, including kind 1 with any value, falls through to the
 * placeholder.
 */
package video;

import com.lanladex.bja.models.youtube.YouTubeShuffleResponse;
import com.lanladex.bja.models.youtube.YouTubeVideo;
import com.lanladex.bja.widgets.YouTubeVideoWidget;

/**
 * The shoe summary's shuffle video: kind 0 shows the fetched video, kind 1 (the error) and an
 * empty answer leave the placeholder.
 */
public final class VideoWidgetHandler {
    public final YouTubeVideoWidget widget;
    public final int kind;

    public VideoWidgetHandler(YouTubeVideoWidget widget, int kind) {
        this.widget = widget;
        this.kind = kind;
    }

    public void handle(Object value) {
        if (kind == 0) {
            // Kind 0 assumes value is a YouTubeShuffleResponse; anything else throws
            // ClassCastException.
            YouTubeVideo video = ((YouTubeShuffleResponse) value).firstVideo();
            if (video != null) {
                widget.bindVideo(video);
                return;
            }
        }
        widget.showPlaceholder();
    }
}
