/*
 * Clears the fragment's pinchInProgress flag whenever the dialog it is attached to is shown, the
 * same flag GestureScaleListener sets when a pinch begins.
 */
package app.blackjack.callbacks;

import android.content.DialogInterface;

import com.lanladex.bja.fragments.GameDashboardFragment;

public final class DialogShowListener implements DialogInterface.OnShowListener {
   public final GameDashboardFragment fragment;

   public DialogShowListener(GameDashboardFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onShow(DialogInterface dialog) {
      this.fragment.pinchInProgress = false;
   }
}
