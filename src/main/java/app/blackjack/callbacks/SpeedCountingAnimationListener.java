package app.blackjack.callbacks;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanladex.bja.fragments.SpeedCountingFragment;
import com.lanladex.bja.models.Hand;

/**
 * Animation-end hooks for the speed-counting screen, chosen by kind. Kinds 2 to 5 and the default
 * each blank one card view and lower an index by one. Repeated ends walk the index down to -1, and
 * from then on the range guard makes each call do nothing.
 */
public final class SpeedCountingAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final SpeedCountingFragment fragment;

    public SpeedCountingAnimationListener(SpeedCountingFragment speedCountingFragment, int i) {
        this.kind = i;
        this.fragment = speedCountingFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                SpeedCountingFragment speedCountingFragment1 = this.fragment;
                speedCountingFragment1.updateTrayImage();
                SpeedCountingFragment.dealNextCard(speedCountingFragment1);
                return;
            // Keeps dealing only while the dealer holds more than two cards. With two or fewer
            // cards, or a null hand, the chain stops here.
            case 1:
                SpeedCountingFragment speedCountingFragment2 = this.fragment;
                speedCountingFragment2.updateTrayImage();
                Hand hand = speedCountingFragment2.dealerHand;
                if (hand != null && hand.cards.size() > 2) {
                    SpeedCountingFragment.dealNextCard(speedCountingFragment2);
                    return;
                }
                return;
            case 2:
                // Unlike the other clearing kinds, kind 2 does not refresh the tray image. It
                // steps lastHandIndex over dealerCardViews.
                SpeedCountingFragment speedCountingFragment3 = this.fragment;
                int i = speedCountingFragment3.lastHandIndex;
                if (speedCountingFragment3.dealerCardViews.size() > i && i >= 0) {
                    ((ImageView) speedCountingFragment3.dealerCardViews.get(i)).setImageResource(0);
                    speedCountingFragment3.lastHandIndex--;
                    return;
                }
                return;
            case 3:
                SpeedCountingFragment speedCountingFragment4 = this.fragment;
                speedCountingFragment4.updateTrayImage();
                // Kind 3 and the default share lastPlayerIndex but check it against different
                // lists. One counter therefore serves both playerCardViews and splitCardViews.
                int i2 = speedCountingFragment4.lastPlayerIndex;
                if (speedCountingFragment4.playerCardViews.size() > i2 && i2 >= 0) {
                    ((ImageView) speedCountingFragment4.playerCardViews.get(i2)).setImageResource(0);
                    speedCountingFragment4.lastPlayerIndex--;
                    return;
                }
                return;
            case 4:
                SpeedCountingFragment speedCountingFragment5 = this.fragment;
                speedCountingFragment5.updateTrayImage();
                // splitIndex counts down over playerCardViews, not over splitCardViews.
                int i3 = speedCountingFragment5.splitIndex;
                if (speedCountingFragment5.playerCardViews.size() > i3 && i3 >= 0) {
                    ((ImageView) speedCountingFragment5.playerCardViews.get(i3)).setImageResource(0);
                    speedCountingFragment5.splitIndex--;
                    return;
                }
                return;
            default:
                SpeedCountingFragment speedCountingFragment6 = this.fragment;
                speedCountingFragment6.updateTrayImage();
                int i4 = speedCountingFragment6.lastPlayerIndex;
                if (speedCountingFragment6.splitCardViews.size() > i4 && i4 >= 0) {
                    ((ImageView) speedCountingFragment6.splitCardViews.get(i4)).setImageResource(0);
                    speedCountingFragment6.lastPlayerIndex--;
                    return;
                }
                return;
        }
    }

    /**
     * Repeat and start callbacks do nothing for any kind.
     */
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
