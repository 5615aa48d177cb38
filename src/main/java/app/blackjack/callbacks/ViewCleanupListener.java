/*
 * Finishes a view animation in one of two ways, chosen by the constructor used. The bitmap
 * constructor swaps an image in when the animation ends. The counter constructor removes a history
 * view during table clearing and lowers the shared card counter. Both skip their work once the
 * fragment has no activity.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanladex.bja.fragments.GameDashboardFragment;

public final class ViewCleanupListener extends AnimatorListenerAdapter {
   public final int mode;
   public final GameDashboardFragment fragment;
   public final ImageView view;
   /**
    * Holds a Bitmap in mode 0 and the shared one-element counter in mode 1; the mode decides the
    * cast.
    */
   public final Object payload;

   public ViewCleanupListener(GameDashboardFragment fragment, ImageView view, Bitmap bitmap) {
      this.mode = 0;
      this.fragment = fragment;
      this.view = view;
      this.payload = bitmap;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      switch (this.mode) {
         case 0:
            super.onAnimationEnd(animation);
            if (this.fragment.getActivity() != null) {
               this.view.setImageBitmap((Bitmap) this.payload);
            }
            break;
         default:
            super.onAnimationEnd(animation);
            GameDashboardFragment fragment = this.fragment;
            if (fragment.getActivity() != null) {
               int[] remainingCards = (int[]) this.payload;
               // The same array is shared with CardRemovalListener, so player cards and history
               // views count down together.
               --remainingCards[0];
               fragment.updateTrayImage(remainingCards[0]);
               fragment.updateCardCounts();
               fragment.touchArea.removeView(this.view);
            }
            break;
      }

   }

   public ViewCleanupListener(GameDashboardFragment fragment, int[] remainingCards, ImageView view) {
      this.mode = 1;
      this.fragment = fragment;
      this.payload = remainingCards;
      this.view = view;
   }
}
