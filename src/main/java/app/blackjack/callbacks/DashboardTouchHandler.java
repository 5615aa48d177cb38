/*
 * Handles touches for two targets picked by mode. In mode 0 the target is the dashboard fragment,
 * and each event goes to its scale detector first and then to its gesture listener. In other modes
 * the target is a popup holder, and a long press inside the popup dismisses it.
 */
package app.blackjack.callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.lanladex.bja.fragments.GameDashboardFragment;

import widget.PopupHolder;

public final class DashboardTouchHandler implements View.OnTouchListener {
   public final int mode;
   public final Object target;

   public DashboardTouchHandler(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch (this.mode) {
         case 0: {
            GameDashboardFragment fragment = (GameDashboardFragment) this.target;
            // Set before the scale detector sees the event, so only something the detector calls
            // back during this event can clear it and keep the gesture listener from getting the
            // event.
            fragment.isReadyFlag = true;
            boolean handled = fragment.scaleDetector.onTouchEvent(event);
            // While a pinch is in progress the gesture listener is skipped and the scale
            // detector's result is returned.
            return !fragment.scaleDetector.isInProgress() && fragment.isReadyFlag ? fragment.gestureListener.onTouch(view, event) : handled;
         }
         default: {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            PopupHolder popup = (PopupHolder) this.target;
            // A press inside the popup schedules dismissal in
            // 250 ms, and lifting the finger cancels it, so only a hold of 250 ms or longer
            // dismisses.
            if (action == MotionEvent.ACTION_DOWN) {
               PopupWindow popupWindow = popup.popupWindow;
               // Coordinates are relative to the touched view; a press outside the popup's width
               // and height, or with no popup showing, schedules nothing.
               if (popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popup.popupWindow.getWidth() && y >= 0
                       && y < popup.popupWindow.getHeight()) {
                  popup.handler.postDelayed(popup.dismissRunnable, 250L);
                  return false;
               }
            }

            if (action == MotionEvent.ACTION_UP) {
               popup.handler.removeCallbacks(popup.dismissRunnable);
            }

            // Always false, so this handler never consumes the event.
            return false;
         }
      }
   }
}
