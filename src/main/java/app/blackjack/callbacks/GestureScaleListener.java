/*
 * Turns pinch gestures into game moves when the mode is 0 and the target is the dashboard
 * fragment. Other modes fall back to the default scale-listener behaviour.
 */
package app.blackjack.callbacks;

import android.view.ScaleGestureDetector;

import com.lanladex.bja.fragments.GameDashboardFragment;

public final class GestureScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   public final int mode;
   public final Object target;

   public GestureScaleListener(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector) {
      switch (this.mode) {
         case 0:
            ((GameDashboardFragment) this.target).pinchInProgress = true;
            return true;
         default:
            return super.onScaleBegin(detector);
      }
   }

   @Override
   public final void onScaleEnd(ScaleGestureDetector detector) {
      switch (this.mode) {
         case 0:
            super.onScaleEnd(detector);
            GameDashboardFragment fragment = (GameDashboardFragment) this.target;
            // DashboardTouchHandler mode 0 checks this flag before passing an event on to the
            // gesture listener.
            fragment.isReadyFlag = false;
            // A pinch doubles down, a spread splits
            if ((int) detector.getCurrentSpan() < 400) {
               if (fragment.doubleAllowed) {
                  GameDashboardFragment.tryDoubleDown(fragment);
               } else {
                  fragment.pinchInProgress = false;
               }
            } else if (fragment.splitAllowed) {
               GameDashboardFragment.trySplit(fragment);
            } else {
               fragment.pinchInProgress = false;
            }
            break;
         default:
            super.onScaleEnd(detector);
      }

   }
}
