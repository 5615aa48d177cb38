/*
 * Feeds dashboard touches to a gesture detector and turns a two-finger lift into a double-down.
 * Every event except a secondary pointer going up reaches the detector. That pointer-up instead
 * checks the fragment's doubleAllowed and pinchInProgress flags.
 */
package app.blackjack.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import gestures.GestureHandler;
import com.lanladex.bja.fragments.GameDashboardFragment;

public final class DashboardTouchListener implements View.OnTouchListener {
   public final GestureDetector gestureDetector;
   public final GameDashboardFragment fragment;

   public DashboardTouchListener(GameDashboardFragment fragment, FragmentActivity activity) {
      this.fragment = fragment;
      this.gestureDetector = new GestureDetector(activity, new GestureHandler(2, this));
      new GestureScaleListener(1, this);
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      boolean handled;
      // Pointer-up events skip the gesture
      // detector.
      if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_POINTER_UP) {
         handled = this.gestureDetector.onTouchEvent(event);
      } else {
         handled = false;
         // Lifting one of two fingers doubles down, but only when doubling is allowed and no scale
         // gesture is in progress.
         if (event.getPointerCount() == 2) {
            GameDashboardFragment fragment = this.fragment;
            if (fragment.doubleAllowed && !fragment.pinchInProgress) {
               GameDashboardFragment.tryDoubleDown(fragment);
            }
         }
      }

      return handled;
   }
}
