/*
 * Handles the view side of a split and the steps around it. Action 0 makes room in the fragment's
 * handViews map, moves the split hand's top card view into a new hand view at the next index, and
 * recentres the hands. Action 1 centres a hand and then shows "Push". Any other action recentres
 * the hands and then either hits a one-card split hand or resumes the player's turn. The follow-up
 * for each action runs in ActionAnimationListener under codes 0, 1 and 7.
 */
package app.blackjack.callbacks;

import android.widget.ImageView;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.PlayerHandView;

import java.util.HashMap;
import java.util.Stack;

public final class SplitHandAction
implements Action {
    public final int action;
    public final GameDashboardFragment fragment;
    public final Hand hand;

    public SplitHandAction(GameDashboardFragment gameDashboardFragment, Hand hand, int action) {
        this.action = action;
        this.fragment = gameDashboardFragment;
        this.hand = hand;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ActionAnimationListener actionAnimationListener = new ActionAnimationListener(0, this);
                GameDashboardFragment fragment = this.fragment;
                int handNumber = Game.getInstance().getPlayer().getHandNumber(this.hand);
                HashMap hashMap = fragment.handViews;
                int newHandNumber = handNumber + 1;
                // Shift the following hands one slot to make room for the split hand
                if (hashMap.get(newHandNumber) != null) {
                    // Keys above 7 are not visited, so a view already at 8 is not moved.
                    for (int i = 7; i > handNumber; --i) {
                        PlayerHandView playerHandView = (PlayerHandView)fragment.handViews.get(i);
                        if (playerHandView != null) {
                            fragment.handViews.put(i + 1, playerHandView);
                            fragment.handViews.remove(Integer.valueOf(i));
                        }
                    }
                }
                // pop removes the split hand's top card view, which becomes the only card of the
                // new hand at newHandNumber.
                ImageView imageView = ((PlayerHandView)fragment.handViews.get(handNumber)).pop();
                PlayerHandView splitHandView = new PlayerHandView(fragment.requireContext(), fragment.handTotalsFrame, new Stack<>(), fragment.stackOffset);
                splitHandView.push(imageView);
                fragment.handViews.put(newHandNumber, splitHandView);
                fragment.dealtHands.add(handNumber);
                fragment.centerHandViews(handNumber, actionAnimationListener);
                return;
            }
            case 1: {
                ActionAnimationListener actionAnimationListener = new ActionAnimationListener(1, this);
                GameDashboardFragment.centerHand(this.fragment, this.hand, actionAnimationListener);
                return;
            }
            default: {
                int handNumber = Game.getInstance().getPlayer().getHandNumber(this.hand);
                ActionAnimationListener actionAnimationListener = new ActionAnimationListener(7, this);
                this.fragment.centerHandViews(handNumber, actionAnimationListener);
                return;
            }
        }
    }
}
