/*
 * Advances play as a queued action: code 1 starts the dealer's turn, and code 0 or any other code
 * moves to the next hand.
 */
package app.blackjack.callbacks;

import com.lanladex.bja.models.Game;

public final class NextHandAction
implements Action {
    public final int action;

    public NextHandAction(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                Game.getInstance().moveToNextHand();
                return;
            }
            case 1: {
                Game.getInstance().dealerTurn();
                return;
            }
            // Code 0 has no statement, so it leaves the switch and reaches the moveToNextHand call
            // below.
            case 0: 
        }
        Game.getInstance().moveToNextHand();
    }
}
