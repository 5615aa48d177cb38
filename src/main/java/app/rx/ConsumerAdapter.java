/*
 * An RxJava Consumer that sends a shuffle-video value to a handler picked by mode. The handler is
 * held as an Object and cast when each value arrives, so it must match the mode.
 */
package app.rx;

import com.lanladex.bja.models.youtube.YouTubeShuffleResponse;

import io.reactivex.functions.Consumer;

import video.VideoWidgetHandler;

/**
 * Hands a shuffle-video result to its handler: 0 Home's success, 1 Home's error, 2 the summary
 * widget's response, 3 the summary widget's error.
 */
public final class ConsumerAdapter implements Consumer<Object> {
    public final Object handler;
    public final int mode;

    public ConsumerAdapter(Object handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void accept(Object value) {
        switch (mode) {
            // Mode 0 needs a YouTubeShuffleResponse; any other value fails the cast.
            case 0 -> ((VideoSuccessHandler) handler).onResponse((YouTubeShuffleResponse) value);
            case 1 -> ((VideoErrorHandler) handler).onError((Throwable) value);
            // Modes 2 and 3, and any other mode, reach the widget's handle(), which gets either a
            // response or an error as a plain Object and must tell them apart.
            default -> ((VideoWidgetHandler) handler).handle(value);
        }
    }
}
