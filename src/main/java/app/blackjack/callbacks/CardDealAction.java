/*
 * Deals or reveals a dealer-area card as one queued action. Action 0 turns the first card view
 * pushed onto the fragment's stackHistory with a rotationY flip and slides the top view into
 * place. Any other action adds a new card view, pushes it and slides it along the row. The
 * animators carry the fragment's AnimationQueue as a listener and go into its running list. An
 * ActionAnimationListener then continues the game, with code 2 after a flip leading to dealerTurn
 * and code 6 after a deal leading to more dealing or the dealer's turn.
 */
package app.blackjack.callbacks;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lanladex.bja.R;
import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Card;

public final class CardDealAction
implements Action {
    public final int action;
    public final GameDashboardFragment fragment;
    public final Card card;

    public CardDealAction(GameDashboardFragment gameDashboardFragment, Card card, int action) {
        this.action = action;
        this.fragment = gameDashboardFragment;
        this.card = card;
    }

    @Override
    public final void run() {
        Card card = this.card;
        GameDashboardFragment fragment = this.fragment;
        switch (this.action) {
            case 0: {
                // Flip the dealer's face-down card
                ActionAnimationListener actionAnimationListener = new ActionAnimationListener(2, this);
                // Nothing is animated when getActivity() is null, so no follow-up step runs.
                if (fragment.getActivity() != null) {
                    // elementAt(0) is the bottom of the stack, the first card view pushed, and
                    // this flip treats it as the face-down card.
                    ImageView cardView = (ImageView)fragment.stackHistory.elementAt(0);
                    Bitmap bitmap = fragment.loadCardBitmap(card.description());
                    if (cardView != null && bitmap != null) {
                        cardView.setRotationY(0.0f);
                        // The rotation runs from 90 to 0 degrees, from edge-on to flat.
                        ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(cardView, "rotationY", new float[]{90.0f, 0.0f});
                        flipAnimator.setDuration(fragment.dealAnimationDuration);
                        // Only the flip carries the code 2 listener, so updateCardCounts and
                        // dealerTurn run once, after the flip.
                        flipAnimator.addListener(actionAnimationListener);
                        flipAnimator.addListener(new ViewCleanupListener(fragment, cardView, bitmap));
                        AnimationQueue animationQueue = fragment.animationQueue;
                        flipAnimator.addListener(animationQueue);
                        animationQueue.running.add(flipAnimator);
                        int cardWidth = fragment.cardWidth;
                        // For example, three views with cardSpacing 40 and cardWidth 200 give x =
                        // 2 * 40 + 200 = 280 for the top view.
                        float x = (fragment.stackHistory.size() - 1) * fragment.cardSpacing + cardWidth;
                        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(fragment.stackHistory.peek(), "X", new float[]{x});
                        moveAnimator.setDuration(fragment.dealAnimationDuration);
                        moveAnimator.addListener(animationQueue);
                        animationQueue.running.add(moveAnimator);
                    } else {
                        // A missing view and a bitmap that fails to load both end here. No
                        // animator is registered, so the code 2 listener never fires.
                        Log.e("GameDashboard", "Error could not find dealer card to flip or drawable");
                    }
                }
                return;
            }
            default: {
                ActionAnimationListener actionAnimationListener = new ActionAnimationListener(6, this);
                ImageView cardView = fragment.addCardImageView(card.description());
                // When addCardImageView returns null, nothing is pushed or animated.
                if (cardView != null) {
                    // A face-down card shows the card back instead of its own image.
                    if (card.isFacedown()) {
                        cardView.setImageResource(R.drawable.card_back);
                    }
                    fragment.stackHistory.push(cardView);
                    int size = fragment.stackHistory.size();
                    int x;
                    // The second card is placed at twice cardWidth rather than by the spacing
                    // formula. With cardWidth 200 it goes to 400, while the first goes to 0 *
                    // cardSpacing + 200 = 200.
                    if (size == 2) {
                        x = fragment.cardWidth * 2;
                    } else {
                        int cardWidth = fragment.cardWidth;
                        x = (size - 1) * fragment.cardSpacing + cardWidth;
                    }
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(cardView, "X", new float[]{x});
                    objectAnimator.setDuration(fragment.dealAnimationDuration);
                    objectAnimator.addListener(actionAnimationListener);
                    AnimationQueue animationQueue = fragment.animationQueue;
                    objectAnimator.addListener(animationQueue);
                    animationQueue.running.add(objectAnimator);
                }
                return;
            }
        }
    }
}
