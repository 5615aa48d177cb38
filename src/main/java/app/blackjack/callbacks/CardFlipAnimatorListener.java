/*
 * Finishes a dealer card flip. When the first flip animation ends, the face-down dealer view is
 * blanked and flipCardView gets the image of the dealer's first card. The second animator then
 * starts, with an ActionAnimationListener added to it. None of this happens if the fragment has no
 * activity or no dealer views.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.lanladex.bja.fragments.SpeedCountingFragment;
import com.lanladex.bja.models.Card;

public final class CardFlipAnimatorListener extends AnimatorListenerAdapter {
    public final SpeedCountingFragment fragment;
    /**
     * This is the second half of the flip, started from onAnimationEnd. It is skipped when either
     * early return is taken.
     */
    public final ObjectAnimator animator;

    public CardFlipAnimatorListener(
            SpeedCountingFragment speedCountingFragment,
            ObjectAnimator objectAnimator
    ) {
        this.fragment = speedCountingFragment;
        this.animator = objectAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        SpeedCountingFragment speedCountingFragment = this.fragment;

        // Returns early when getActivity() is null or there are no dealer views, so super and the follow-up
        // animation run only when there is a view to flip.
        if (speedCountingFragment.getActivity() == null) {
            return;
        }

        speedCountingFragment.updateTrayImage();

        if (speedCountingFragment.dealerCardViews.isEmpty()) {
            return;
        }

        super.onAnimationEnd(animator);

        ImageView imageView = (ImageView) speedCountingFragment.dealerCardViews.get(0);
        imageView.setImageResource(0);

        Card firstCard = speedCountingFragment.dealerHand.cards.get(0);
        // The image is looked up by name: the first dealer card's description() is used as a
        // drawable resource name in this app's package.
        int identifier = speedCountingFragment.getResources().getIdentifier(
                firstCard.description(),
                "drawable",
                speedCountingFragment.requireContext().getPackageName()
        );
        speedCountingFragment.flipCardView.setImageDrawable(speedCountingFragment.getResources().getDrawable(identifier));

        this.animator.start();
        this.animator.addListener(new ActionAnimationListener(8, this));
    }
}
