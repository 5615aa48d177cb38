/*
 * Shows a settled hand's result. It centres the hand, and when that animation ends,
 * ActionAnimationListener shows the win text for action 0 or the loss text for any other action.
 * The amount is stored so that the dialog can print it when betting is on.
 */
package app.blackjack.callbacks;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Hand;

public final class HandResultAction
implements Action {
    public final int action;
    public final GameDashboardFragment fragment;
    public final Hand hand;
    public final double amount;

    public HandResultAction(GameDashboardFragment gameDashboardFragment, Hand hand, double amount, int action) {
        this.action = action;
        this.fragment = gameDashboardFragment;
        this.hand = hand;
        this.amount = amount;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ActionAnimationListener actionAnimationListener = new ActionAnimationListener(3, this);
                GameDashboardFragment.centerHand(this.fragment, this.hand, actionAnimationListener);
                return;
            }
            default: {
                ActionAnimationListener actionAnimationListener = new ActionAnimationListener(4, this);
                GameDashboardFragment.centerHand(this.fragment, this.hand, actionAnimationListener);
                return;
            }
        }
    }
}
