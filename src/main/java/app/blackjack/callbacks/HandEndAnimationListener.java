/*
 * Finishes a split once the hand views are centred. If the fragment is still attached, it
 * refreshes the totals of the split hand and of the hand after it, then deals the next card with
 * hit(). ActionAnimationListener code 0 creates it, so its parent's target is a SplitHandAction.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Game;

public final class HandEndAnimationListener
extends AnimatorListenerAdapter {
    public final int handNumber;
    public final ActionAnimationListener parent;

    public HandEndAnimationListener(ActionAnimationListener actionAnimationListener, int handNumber) {
        super();
        this.parent = actionAnimationListener;
        this.handNumber = handNumber;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (((SplitHandAction)this.parent.target).fragment.getActivity() == null) {
            return;
        }
        SplitHandAction splitHandAction = (SplitHandAction)this.parent.target;
        GameDashboardFragment.updateHandTotalView(splitHandAction.fragment, this.handNumber);
        // handNumber + 1 is where SplitHandAction put the new view that holds the moved card.
        GameDashboardFragment.updateHandTotalView(splitHandAction.fragment, this.handNumber + 1);
        Game.getInstance().hit();
    }
}
