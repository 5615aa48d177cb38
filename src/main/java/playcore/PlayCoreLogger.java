/*
 * Writes info-level lines to Logcat under one fixed tag, with the component name in front, as in
 * "ReviewService : message".
 */
package playcore;

import android.util.Log;

/**
 * Logs a Play Core component's messages under the "PlayCore" tag.
 */
public final class PlayCoreLogger {
    public final String component;

    public PlayCoreLogger(String component) {
        this.component = component;
    }

    public void info(String message) {
        Log.i("PlayCore", component + " : " + message);
    }
}
