/*
 * Routes every dashboard button click through one listener type, picking the action by the mode
 * given at construction. Navigation and the count panel act directly. Hit, stand and surrender
 * first ask the game singleton whether the move breaks strategy, then either make the move or show
 * the error dialog. Double and split go through the fragment's static helpers, and the two tray
 * modes pause and resume the fragment's animation queue.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.view.View;

import navigation.ActivityNavigator;
import com.lanladex.bja.activities.PreferencesSettingActivity;
import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.StrategyKey;

/**
 * Each mode is one dashboard button: back, settings, count panel, hit, stand, double, split,
 * surrender, tray pause, and tray resume.
 */
public final class DashboardClickListener implements View.OnClickListener {
   /**
    * Fixed at construction; 9 and any unmatched value fall to the resume branch.
    */
   public final int mode;
   public final GameDashboardFragment fragment;

   public DashboardClickListener(GameDashboardFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      GameDashboardFragment fragment;
      StrategyKey key;
      String strategyError;
      AnimationQueue queue;
      Animator current;
      switch (this.mode) {
         case 0:
            ActivityNavigator.goBack(this.fragment.getActivity());
            break;
         case 1:
            ActivityNavigator.open(this.fragment.getActivity(), PreferencesSettingActivity.class);
            break;
         case 2:
            fragment = this.fragment;
            // Each click toggles the panel.
            if (fragment.countPanelLayout.getVisibility() == View.VISIBLE) {
               fragment.countPanelLayout.setVisibility(View.GONE);
            } else {
               fragment.countPanelLayout.setVisibility(View.VISIBLE);
            }
            break;
         case 3:
            fragment = this.fragment;
            key = StrategyKey.Hit;
            strategyError = Game.getInstance().determineStrategyErrorForPlayingHand(key);
            // Buttons are disabled in both outcomes, whether the move is played now or an error
            // dialog opens instead.
            fragment.disableActionButtons();
            // A null error means the move agrees with strategy; otherwise the game is not advanced
            // here and the key goes to the dialog with the message.
            if (strategyError == null) {
               Game.getInstance().hit();
            } else {
               fragment.showStrategyErrorDialog(key, strategyError);
            }
            break;
         case 4:
            fragment = this.fragment;
            key = StrategyKey.Stand;
            strategyError = Game.getInstance().determineStrategyErrorForPlayingHand(key);
            fragment.disableActionButtons();
            if (strategyError == null) {
               Game.getInstance().stand();
            } else {
               fragment.showStrategyErrorDialog(key, strategyError);
            }
            break;
         case 5:
            // The same static helpers are called by the pinch and two-finger gestures.
            GameDashboardFragment.tryDoubleDown(this.fragment);
            break;
         case 6:
            GameDashboardFragment.trySplit(this.fragment);
            break;
         case 7:
            fragment = this.fragment;
            key = StrategyKey.Surrender;
            strategyError = Game.getInstance().determineStrategyErrorForPlayingHand(key);
            fragment.disableActionButtons();
            if (strategyError == null) {
               Game.getInstance().surrender();
            } else {
               fragment.showStrategyErrorDialog(key, strategyError);
            }
            break;
         case 8:
            fragment = this.fragment;
            queue = fragment.animationQueue;
            // The running animator is paused; busy stays true until the resume branch, or
            // DealerActionTask's call-to-action path, sets it back to false.
            current = queue.currentAnimator;
            if (current != null) {
               current.pause();
            }
            queue.busy = true;
            fragment.trayImageRight.setVisibility(View.VISIBLE);
            // The overlay is raised above the cards so they do not cover it.
            fragment.trayImageRight.bringToFront();
            break;
         default:
            fragment = this.fragment;
            // Mirror of mode 8: hide the overlay, resume any paused animator and clear busy.
            fragment.trayImageRight.setVisibility(View.INVISIBLE);
            queue = fragment.animationQueue;
            current = queue.currentAnimator;
            if (current != null) {
               current.resume();
            }
            queue.busy = false;
      }

   }
}
