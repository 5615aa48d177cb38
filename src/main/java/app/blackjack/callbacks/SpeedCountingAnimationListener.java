/*
 * Reacts to the end of card animations on the speed-counting screen, with kind choosing the
 * follow-up. Kind 0 always deals the next card, and kind 1 deals only while the dealer holds more
 * than two cards. Kinds 2 to 4 and the default each blank the view at one of the fragment's
 * indexes and lower that index by one. Repeated calls therefore clear a row from its last card to
 * its first. The start and repeat callbacks do nothing for any kind.
 */
package app.blackjack.callbacks;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanladex.bja.fragments.SpeedCountingFragment;
import com.lanladex.bja.models.Hand;

public final class SpeedCountingAnimationListener implements Animation.AnimationListener {
    /**
     * 0 is the next deal, 1 the dealer-driven deal, 2 the dealer row via lastHandIndex, 3 the
     * player row via lastPlayerIndex, 4 the player row via splitIndex, and anything else the split
     * row via lastPlayerIndex.
     */
    public final int kind;
    public final SpeedCountingFragment fragment;

    public SpeedCountingAnimationListener(SpeedCountingFragment speedCountingFragment, int kind) {
        this.kind = kind;
        this.fragment = speedCountingFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                fragment.updateTrayImage();
                SpeedCountingFragment.dealNextCard(fragment);
                return;
            case 1:
                fragment.updateTrayImage();
                Hand hand = fragment.dealerHand;
                // A null dealer hand, or one with two or fewer cards, gets no further deal from
                // this listener.
                if (hand != null && hand.cards.size() > 2) {
                    SpeedCountingFragment.dealNextCard(fragment);
                    return;
                }
                return;
            case 2:
                // Unlike the other kinds, this one does not call updateTrayImage. The bounds check
                // means an index of -1, or one at or past the list size, does nothing. For
                // example, with 3 dealer views and lastHandIndex 2, view 2 is blanked and the
                // index becomes 1. After three such calls the index is -1 and further calls are
                // ignored.
                if (fragment.dealerCardViews.size() > fragment.lastHandIndex && fragment.lastHandIndex >= 0) {
                    ((ImageView) fragment.dealerCardViews.get(fragment.lastHandIndex)).setImageResource(0);
                    fragment.lastHandIndex--;
                    return;
                }
                return;
            case 3:
                fragment.updateTrayImage();
                if (fragment.playerCardViews.size() > fragment.lastPlayerIndex && fragment.lastPlayerIndex >= 0) {
                    ((ImageView) fragment.playerCardViews.get(fragment.lastPlayerIndex)).setImageResource(0);
                    fragment.lastPlayerIndex--;
                    return;
                }
                return;
            case 4:
                fragment.updateTrayImage();
                if (fragment.playerCardViews.size() > fragment.splitIndex && fragment.splitIndex >= 0) {
                    ((ImageView) fragment.playerCardViews.get(fragment.splitIndex)).setImageResource(0);
                    fragment.splitIndex--;
                    return;
                }
                return;
            default:
                fragment.updateTrayImage();
                // This kind shares lastPlayerIndex with kind 3 but checks it against
                // splitCardViews, so the one counter walks whichever row the caller animates.
                if (fragment.splitCardViews.size() > fragment.lastPlayerIndex && fragment.lastPlayerIndex >= 0) {
                    ((ImageView) fragment.splitCardViews.get(fragment.lastPlayerIndex)).setImageResource(0);
                    fragment.lastPlayerIndex--;
                    return;
                }
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            default:
                return;
        }
    }

    private final void onStepA(Animation animation) {
    }

    private final void onStepB(Animation animation) {
    }

    private final void onStepC(Animation animation) {
    }

    private final void onStepD(Animation animation) {
    }

    private final void onStepE(Animation animation) {
    }

    private final void onStepF(Animation animation) {
    }

    private final void onStepG(Animation animation) {
    }

    private final void onStepH(Animation animation) {
    }

    private final void onStepI(Animation animation) {
    }

    private final void onStepJ(Animation animation) {
    }

    private final void onStepK(Animation animation) {
    }

    private final void onStepL(Animation animation) {
    }
}
