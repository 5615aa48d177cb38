/*
 * Runs one of two dealer-side steps picked by mode, using the owner's fragment as the board. Mode
 * 0 clears the table. Player cards of hands 8 down to 1 fly off past the top-left corner, and
 * history views slide off the left edge. All of them play in one sequential set on the animation
 * queue, with listeners that share one counter. Other modes either show the free-play dialog, when
 * the call-to-action setting is due, or run the next action straight away.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.blackjack.ui.FreePlayDialog;
import app.listeners.ActionRunnable;
import blackjack.DismissListener;
import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.CallToActionModel;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.PlayerHandView;
import com.lanladex.bja.utils.MyApplication;

import java.util.LinkedList;
import java.util.Stack;

public final class DealerActionTask implements Action {
   public final int mode;
   public final DashboardAction owner;

   public DealerActionTask(DashboardAction owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      DashboardAction holder = this.owner;
      switch (this.mode) {
         case 0: {
            GameDashboardFragment fragment = holder.fragment;
            LinkedList<Animator> animators = new LinkedList<>();
            // A one-element array, so all removal listeners share one counter. It starts at the
            // number of cards taken off the table and goes down once per card that finishes.
            int[] remainingCards = new int[1];

            // Fly every player card off the table, last hand first
            for (int handNumber = 8; handNumber > 0; --handNumber) {
               PlayerHandView handView = (PlayerHandView) fragment.handViews.get(handNumber);
               if (handView != null) {
                  Stack<ImageView> cards = handView.getStackCardIv();
                  while (!cards.isEmpty()) {
                     ImageView cardView = cards.pop();
                     // Clears the drawable's callback so it no longer refers back to the view
                     // being removed.
                     cardView.getDrawable().setCallback(null);
                     ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(cardView, PropertyValuesHolder.ofFloat("X", (float) -350), PropertyValuesHolder.ofFloat("Y", (float) -350));
                     animator.addListener(new CardRemovalListener(fragment, remainingCards, handNumber, cardView, handView));
                     animator.setDuration(250L);
                     animators.add(animator);
                  }
               }
            }

            while (!fragment.stackHistory.isEmpty()) {
               ImageView view = (ImageView) fragment.stackHistory.pop();
               ObjectAnimator animator = ObjectAnimator.ofFloat(view, "X", new float[]{(float) -300});
               animator.addListener(new ViewCleanupListener(fragment, remainingCards, view));
               animator.setDuration(250L);
               animators.add(animator);
            }

            // Set once the list is complete but before the set is queued, so with 4 cards and 2
            // history views the count runs from 6 down to 0.
            remainingCards[0] = animators.size();
            AnimatorSet set = new AnimatorSet();
            // Played one after another at 250 ms each, so those 6 views take 1.5 s in all.
            set.playSequentially(animators);
            AnimationQueue queue = fragment.animationQueue;
            set.addListener(queue);
            queue.running.add(set);
            break;
         }
         default: {
            GameDashboardFragment fragment = holder.fragment;
            // The follow-up step, run either now or handed to the dialog's dismiss listener.
            ActionRunnable nextAction = new ActionRunnable(4, this);
            CallToActionModel callToAction = MyApplication.getSettings().getCallToActionModel();
            // Due when the setting is enabled and the hand count has reached the frequency, e.g.
            // frequency 5 and count 5.
            if (callToAction.isEnabled() && callToAction.getCurrent_hand_count() >= callToAction.getFrequency()) {
               // Same as the dashboard's resume mode: any paused animator resumes, busy is cleared
               // and the tray overlay is hidden before the dialog opens.
               AnimationQueue queue = fragment.animationQueue;
               Animator current = queue.currentAnimator;
               if (current != null) {
                  current.resume();
               }

               queue.busy = false;
               fragment.trayImageRight.setVisibility(View.INVISIBLE);
               fragment.setTableAlignment(RelativeLayout.RIGHT_OF);
               FragmentActivity activity = fragment.getActivity();
               Dialog dialog = new FreePlayDialog(activity);
               Window window = dialog.getWindow();
               window.getAttributes().gravity = Gravity.CENTER;
               window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               dialog.setOnDismissListener(new DismissListener(activity, nextAction));
               dialog.show();
            } else {
               nextAction.run();
            }
            break;
         }
      }

   }
}
