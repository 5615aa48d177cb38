package app.blackjack.callbacks;

import android.view.animation.Animation;

import com.lanladex.bja.fragments.SpeedCountingFragment;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.Strategy;
import com.lanladex.bja.models.StrategyKey;

import java.util.ArrayList;

/**
 * Continues the speed-counting round after a deal animation ends. splitHand picks
 * splitPlayerCards rather than playerCards as the current hand. doubled true skips the
 * strategy lookup and goes straight to the split-gate step.
 */
public final class DealAnimationListener implements Animation.AnimationListener {
    public final SpeedCountingFragment fragment;
    public final Boolean splitHand;
    public final Boolean doubled;

    public DealAnimationListener(
            SpeedCountingFragment speedCountingFragment,
            Boolean splitHand,
            Boolean doubled
    ) {
        this.fragment = speedCountingFragment;
        this.splitHand = splitHand;
        this.doubled = doubled;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SpeedCountingFragment speedCountingFragment = this.fragment;
        speedCountingFragment.updateTrayImage();
        speedCountingFragment.playerHand = new Hand(this.splitHand
                                                            ? speedCountingFragment.splitPlayerCards
                                                            : speedCountingFragment.playerCards, 0.0d);
        if (!this.doubled) {
            Hand hand = speedCountingFragment.playerHand;
            ArrayList arrayList = new ArrayList();
            int bustIncrement = 1;
            boolean isDouble = true;
            if (hand != null) {
                arrayList.addAll(hand.cards);
                hand.hasAskedInsurance = true;
            }
            Card card = speedCountingFragment.pendingCard;
            if (card != null) {
                // The candidate list is the hand's cards plus pendingCard when one is set. hand
                // itself is passed to strategyFor even when null.
                arrayList.add(card);
            }
            Strategy strategy = speedCountingFragment.cardShoe.strategyFor(hand, speedCountingFragment.pendingCard, arrayList, true);
            // Hit deals a plain card and Double deals a doubled one; both stop here without
            // touching bustedSplitHands.
            if (strategy != null && strategy.key == StrategyKey.Hit) {
                speedCountingFragment.dealCard(false, speedCountingFragment.animationDuration);
                return;
            }
            if (strategy == null || strategy.key != StrategyKey.Double) {
                isDouble = false;
            }
            if (isDouble) {
                speedCountingFragment.dealCard(true, speedCountingFragment.animationDuration);
                return;
            }
            // bustedSplitHands grows by 1 only when the hand is busted; otherwise it stays the
            // same.
            int count = speedCountingFragment.bustedSplitHands;
            if (!hand.isBusted()) {
                bustIncrement = 0;
            }
            speedCountingFragment.bustedSplitHands = count + bustIncrement;
            // splitActive is a one-time gate. On the first pass it is set and another card is
            // dealt with no delay; once set, animateCardFlip runs instead.
            if (speedCountingFragment.splitActive) {
                speedCountingFragment.animateCardFlip();
                return;
            } else {
                speedCountingFragment.splitActive = true;
                speedCountingFragment.dealCard(false, 0L);
                return;
            }
        }
        if (speedCountingFragment.splitActive) {
            speedCountingFragment.animateCardFlip();
            return;
        }
        // Same gate, but here two cards are dealt back to back with zero delay.
        speedCountingFragment.splitActive = true;
        speedCountingFragment.dealCard(false, 0L);
        speedCountingFragment.dealCard(false, 0L);
    }
}
