/*
 * Cleans up after one player card's fly-off animation ends, but only while the fragment still has
 * an activity. Each finished card lowers a counter shared with the other listeners of the same
 * clear-table pass, and the tray image is redrawn from the new count.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.PlayerHandView;

public final class CardRemovalListener extends AnimatorListenerAdapter {
   public final GameDashboardFragment fragment;
   /**
    * One-element array shared by reference; index 0 holds how many cards are still to finish.
    */
   public final int[] counts;
   public final int handNumber;
   public final ImageView view;
   public final PlayerHandView handView;

   public CardRemovalListener(GameDashboardFragment fragment, int[] counts, int handNumber, ImageView view, PlayerHandView handView) {
      this.fragment = fragment;
      this.counts = counts;
      this.handNumber = handNumber;
      this.view = view;
      this.handView = handView;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      GameDashboardFragment fragment = this.fragment;
      // A detached fragment has no activity, so the counter and views are left untouched.
      if (fragment.getActivity() != null) {
         --this.counts[0];
         fragment.updateTrayImage(this.counts[0]);
         fragment.updateCardCounts();
         // Drops the entry for this card's hand number; every card of that hand repeats the call.
         fragment.handViews.remove(Integer.valueOf(this.handNumber));
         fragment.touchArea.removeView(this.view);
         fragment.handTotalsFrame.removeView(this.handView.getTvHandTotal());
      }

   }
}
