/*
 * Forwards every touch on a view to a GestureDetector and always returns true. That consumes the
 * event, so the view's own touch handling does not run.
 */
package app.promo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
