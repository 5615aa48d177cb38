/*
 * Checks a running count the user typed in the speed-counting drill, shows the verdict as a toast,
 * then clears the table for the next hand. The dialog passes the count's ViewClickListener as
 * target, and the fragment's seen cards, dealer cards and shoe are read from that listener.
 */
package actions;

import android.content.Context;
import android.widget.Toast;

import app.blackjack.callbacks.ViewClickListener;

import com.lanladex.bja.fragments.SpeedCountingFragment;

import java.util.ArrayList;

/**
 * Answer of a dialog, chosen by kind. Kind 8 is the speed-counting count check: target is the
 * count button's ViewClickListener.
 */
public final class DialogCallback {
    /**
     * Picks the branch in onCountEntered; every kind other than 8 does nothing.
     */
    public final int kind;
    public final Object target;

    public DialogCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Takes the count the user entered (null when nothing readable was typed), tells the user
     * whether it is the running count of every card shown since the shuffle, and deals on as the
     * next-hand button does.
     */
    public final void onCountEntered(Context context, Integer enteredCount) {
        switch (this.kind) {
            case 8: {
                SpeedCountingFragment fragment = ((ViewClickListener) this.target).fragment;
                // A new list, so adding the dealer's cards below leaves fragment.seenCards as it
                // was.
                ArrayList shownCards = new ArrayList(fragment.seenCards);
                shownCards.addAll(fragment.dealerCards);
                // Every drill card stays face down in the model, so face-down cards are counted.
                int runningCount = fragment.cardShoe.sumValues(shownCards, true);
                // The null check comes first, so a blank entry counts as wrong and the Integer is
                // never unboxed while null.
                String message = enteredCount != null && enteredCount == runningCount
                        ? "Correct! The running count is " + runningCount + "."
                        : "Not quite. The running count is " + runningCount + ".";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                // A split hand is cleared through the split-table path and any other hand through
                // the normal one, both from index 0.
                if (fragment.handSplit) {
                    fragment.clearSplitTable(0);
                } else {
                    fragment.clearTable(0);
                }
                return;
            }
            default:
                return;
        }
    }
}
