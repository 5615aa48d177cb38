/*
 * Single-method callback that is handed a typeface once loading finishes.
 */
package app.widget;

import android.graphics.Typeface;

/**
 * Receives a loaded typeface (TaskRunnable's default kind delivers it).
 */
public interface TypefaceCallback {
    void onTypefaceLoaded(Typeface typeface);
}
