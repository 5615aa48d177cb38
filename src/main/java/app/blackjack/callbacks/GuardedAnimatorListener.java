/*
 * Wraps another animator listener and forwards every callback to it, except that the end callback
 * is dropped once the fragment has no activity. Because of this, end-of-animation work never runs
 * against a detached fragment.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanladex.bja.fragments.GameDashboardFragment;

public final class GuardedAnimatorListener implements Animator.AnimatorListener {
   public final GameDashboardFragment fragment;
   public final AnimatorListenerAdapter listener;

   public GuardedAnimatorListener(GameDashboardFragment fragment, AnimatorListenerAdapter listener) {
      this.fragment = fragment;
      this.listener = listener;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
      this.listener.onAnimationCancel(animation);
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      // Start, repeat and cancel pass through unconditionally; only the end is gated.
      if (this.fragment.getActivity() != null) {
         this.listener.onAnimationEnd(animation);
      }

   }

   @Override
   public final void onAnimationRepeat(Animator animation) {
      this.listener.onAnimationRepeat(animation);
   }

   @Override
   public final void onAnimationStart(Animator animation) {
      this.listener.onAnimationStart(animation);
   }
}
