package app.blackjack.callbacks;

import android.view.animation.Animation;

import com.lanladex.bja.fragments.SpeedCountingFragment;
import com.lanladex.bja.models.Hand;

/**
 * Follows a deal animation. doubled true runs animateCardFlip. Otherwise, once the player holds
 * more than two cards, playerHand is rebuilt and playPlayerHand runs. With two or fewer cards
 * nothing follows.
 */
public final class DealEndListener implements Animation.AnimationListener {
    public final SpeedCountingFragment fragment;
    public final boolean doubled;

    public DealEndListener(SpeedCountingFragment speedCountingFragment, boolean doubled) {
        this.fragment = speedCountingFragment;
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
        if (this.doubled) {
            speedCountingFragment.animateCardFlip();
        } else if (speedCountingFragment.playerCards.size() > 2) {
            speedCountingFragment.playerHand = new Hand(speedCountingFragment.playerCards, 0.0d);
            speedCountingFragment.playPlayerHand();
        }
    }
}
