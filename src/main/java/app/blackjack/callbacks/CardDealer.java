/*
 * Drives the speed-counting table one timed step at a time. Each run does the single step chosen
 * by kind, then posts this same object back on the handler, so the next step follows after
 * animationDuration or twice that. The loop ends when a run does not re-post, once the step's
 * index or card count leaves its range. All state lives on the shared SpeedCountingFragment: the
 * view lists, the lastPlayerIndex, splitIndex and lastHandIndex counters, the dealer and player
 * hands, and pendingCard. Kinds 2 and 4 end by resetting the round and calling shuffleIfNeeded,
 * and the default kind walks the dealer hand from empty to two cards, where a strategy lookup
 * picks the player's next move.
 */
package app.blackjack.callbacks;

import android.os.Handler;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanladex.bja.R;
import com.lanladex.bja.fragments.SpeedCountingFragment;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.Strategy;
import com.lanladex.bja.models.StrategyKey;

import java.util.ArrayList;

/**
 * The loop only continues because run() re-posts this same instance, so every step of one loop
 * shares one kind, fragment and handler.
 */
public final class CardDealer implements Runnable {
    /**
     * Selects the step. 0 discards from the split row, bounded by splitCardViews. 1 discards at
     * splitIndex. 2 and 4 slide dealer cards and then end the round. 3 sweeps player cards away. 5
     * deals player cards. Any other value runs the dealer deal.
     */
    public final int kind;
    public final SpeedCountingFragment fragment;
    /**
     * Every re-post and stop goes through this handler, and the delays come from the fragment's
     * animationDuration.
     */
    public final Handler handler;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SpeedCountingFragment speedCountingFragment = this.fragment;
                speedCountingFragment.updateTrayImage();
                int index = speedCountingFragment.lastPlayerIndex;
                int size = speedCountingFragment.splitCardViews.size();
                // The index is checked against splitCardViews, but lastPlayerIndex is not changed
                // in this step. The step repeats on the same card until other code lowers the
                // index. SpeedCountingAnimationListener's default kind does this when it blanks a
                // split view.
                if (index < size) {
                    index = speedCountingFragment.lastPlayerIndex;
                    if (index >= 0) {
                        SpeedCountingFragment.discardHandCard(speedCountingFragment, Boolean.TRUE, index);
                        this.handler.postDelayed(this, speedCountingFragment.animationDuration);
                        break;
                    }
                }
                // No re-post here, so this run is the last of the loop.
                this.handler.removeCallbacks(null);
                break;
            }
            case 1: {
                final SpeedCountingFragment speedCountingFragment = this.fragment;
                speedCountingFragment.updateTrayImage();
                int index;
                // splitIndex must lie inside playerCardViews. SpeedCountingAnimationListener kind
                // 4 blanks the view at splitIndex and lowers it, which lets a count-down reach -1
                // and stop here.
                if (speedCountingFragment.splitIndex >= 0 && speedCountingFragment.splitIndex < speedCountingFragment.playerCardViews.size()) {
                    index = speedCountingFragment.splitIndex;
                    SpeedCountingFragment.discardHandCard(speedCountingFragment, Boolean.FALSE, index);
                    this.handler.postDelayed(this, speedCountingFragment.animationDuration);
                } else {
                    this.handler.removeCallbacks(null);
                }
                break;
            }
            case 2: {
                final SpeedCountingFragment speedCountingFragment = this.fragment;
                speedCountingFragment.updateTrayImage();
                int index = speedCountingFragment.lastHandIndex;
                if (index >= 0 && index < speedCountingFragment.dealerCardViews.size()) {
                    // The dealer card at lastHandIndex slides to an x offset of index times
                    // cardSpacingX. For example, index 3 with a spacing of 40 gives 120.
                    SpeedCountingFragment.slideCardView(speedCountingFragment, (ImageView) speedCountingFragment.dealerCardViews.get(index), index * speedCountingFragment.cardSpacingX);
                    this.handler.postDelayed(this, speedCountingFragment.animationDuration);
                    break;
                } else {
                    this.handler.removeCallbacks(null);
                    // The round resets only after every dealer index is used up. The
                    // DismissCallback calls scheduleStart on this fragment when the dialog it is
                    // attached to is dismissed.
                    SpeedCountingFragment.resetRound(speedCountingFragment);
                    SpeedCountingFragment.shuffleIfNeeded(speedCountingFragment, new DismissCallback(0, this));
                    break;
                }
            }
            case 3: {
                final SpeedCountingFragment speedCountingFragment = this.fragment;
                speedCountingFragment.updateTrayImage();
                int index = speedCountingFragment.lastPlayerIndex;
                if (index >= 0 && index < speedCountingFragment.playerCardViews.size()) {
                    // previous is index - 1, so the slide starts one card back. For example, index
                    // 2 with startX 100 and cardSpacingX 30 starts at x 130 and at y startY -
                    // 30·1.
                    final int previous = index - 1;
                    // TranslateAnimation takes from-x, to-x, from-y and to-y deltas. The to-x of
                    // -(screenWidth - cardWidth) moves the card left by the screen width less one
                    // card, and the to-y of 0 ends it on its own row.
                    final TranslateAnimation translateAnimation = new TranslateAnimation(speedCountingFragment.startX + speedCountingFragment.cardSpacingX * previous, -(speedCountingFragment.screenWidth - speedCountingFragment.cardWidth), speedCountingFragment.startY - previous * speedCountingFragment.cardSpacingY, 0.0f);
                    // The animation is 100 ms shorter than the re-post delay. With
                    // animationDuration 500 the slide ends at 400 ms. Its kind-3 listener then
                    // blanks the view and lowers lastPlayerIndex before the next run at 500 ms, so
                    // each run handles the card before the last one.
                    translateAnimation.setDuration(speedCountingFragment.animationDuration - 100);
                    translateAnimation.setStartOffset(0L);
                    translateAnimation.setAnimationListener(new SpeedCountingAnimationListener(speedCountingFragment, 3));
                    ((ImageView) speedCountingFragment.playerCardViews.get(index)).startAnimation(translateAnimation);
                    this.handler.postDelayed(this, speedCountingFragment.animationDuration);
                    break;
                }
                this.handler.removeCallbacks(null);
                break;
            }
            case 4: {
                final SpeedCountingFragment speedCountingFragment = this.fragment;
                speedCountingFragment.updateTrayImage();
                int size = speedCountingFragment.dealerCardViews.size();
                final int index = speedCountingFragment.lastHandIndex;
                // This is the same as kind 2 except for the DismissCallback kind, and both
                // DismissCallback kinds call scheduleStart.
                if (size > index && index >= 0) {
                    SpeedCountingFragment.slideCardView(speedCountingFragment, (ImageView) speedCountingFragment.dealerCardViews.get(index), speedCountingFragment.lastHandIndex * speedCountingFragment.cardSpacingX);
                    this.handler.postDelayed(this, speedCountingFragment.animationDuration);
                    break;
                } else {
                    this.handler.removeCallbacks(null);
                    SpeedCountingFragment.resetRound(speedCountingFragment);
                    SpeedCountingFragment.shuffleIfNeeded(speedCountingFragment, new DismissCallback(1, this));
                    break;
                }
            }
            case 5: {
                final SpeedCountingFragment speedCountingFragment = this.fragment;
                speedCountingFragment.updateTrayImage();
                int size = speedCountingFragment.playerCardViews.size();
                // The loop stops once the player has exactly two card views. Each
                // dealPlayerCard(false) gets 2 × animationDuration before the size is checked
                // again.
                if (size == 2) {
                    this.handler.removeCallbacks(null);
                    break;
                }
                speedCountingFragment.dealPlayerCard(false);
                this.handler.postDelayed(this, speedCountingFragment.animationDuration * 2);
                break;
            }
            default: {
                final SpeedCountingFragment speedCountingFragment = this.fragment;
                // When getActivity() is null, nothing runs and nothing is re-posted, so the loop ends.
                if (speedCountingFragment.getActivity() == null) {
                    break;
                }
                speedCountingFragment.updateTrayImage();
                // With an empty dealer hand, one step lays a face-down blue_back card at offset 0.
                // It then adds a second view, placed cardWidth + 10 px from the left, which
                // becomes flipCardView. CardFlipAnimatorListener later sets the first dealer
                // card's image on that view.
                if (speedCountingFragment.dealerHand.cards.isEmpty()) {
                    final ImageView cardView = speedCountingFragment.createCardView();
                    cardView.setImageResource(R.drawable.blue_back);
                    speedCountingFragment.dealerCardViews.add(cardView);
                    speedCountingFragment.slideCardToDealer(cardView, 0);
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(speedCountingFragment.cardWidth, speedCountingFragment.cardHeight);
                    layoutParams.leftMargin = speedCountingFragment.cardWidth + 10;
                    final ImageView flipCardView = new ImageView(speedCountingFragment.getActivity());
                    flipCardView.setLayoutParams(layoutParams);
                    // The flip view is built here and added to playAreaLayout directly, not made
                    // by createCardView. Its layout params fix its size to one card.
                    speedCountingFragment.playAreaLayout.addView(flipCardView);
                    speedCountingFragment.flipCardView = flipCardView;
                    speedCountingFragment.assignCardToHand(flipCardView, true);
                    // Both views go into dealerCardViews in the order back card, then flip view.
                    // CardFlipAnimatorListener blanks index 0, the back card.
                    speedCountingFragment.dealerCardViews.add(speedCountingFragment.flipCardView);
                    this.handler.postDelayed(this, speedCountingFragment.animationDuration * 2);
                    break;
                }
                if (speedCountingFragment.dealerHand.cards.size() == 1) {
                    if (speedCountingFragment.getActivity() != null) {
                        final ImageView cardView = speedCountingFragment.createCardView();
                        // The returned card becomes pendingCard, which the size-2 step and
                        // DealAnimationListener pass to strategyFor.
                        speedCountingFragment.pendingCard = speedCountingFragment.assignCardToHand(cardView, true);
                        speedCountingFragment.dealerCardViews.add(cardView);
                        // Slides the new card left by screenWidth - 3 × cardWidth - 20. With
                        // screenWidth 1080 and cardWidth 150 that is -610. setFillAfter keeps the
                        // card at its end position.
                        final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, -(speedCountingFragment.screenWidth - speedCountingFragment.cardWidth * 3 - 20), 0.0f, 0.0f);
                        translateAnimation.setDuration(speedCountingFragment.animationDuration);
                        translateAnimation.setFillAfter(true);
                        translateAnimation.setStartOffset(0L);
                        cardView.startAnimation(translateAnimation);
                    }
                    // This re-post happens even if the activity check above failed, and the next
                    // run's opening check then ends the loop.
                    this.handler.postDelayed(this, speedCountingFragment.animationDuration * 2);
                    break;
                }
                // Size 2 ends the loop with no re-post. A dealer blackjack flips at once;
                // otherwise the strategy picks Double, Split or playPlayerHand. With no
                // playerHand nothing happens.
                if (speedCountingFragment.dealerHand.cards.size() == 2) {
                    final Hand playerHand = speedCountingFragment.playerHand;
                    // The candidate list holds the player's cards plus pendingCard, each added
                    // only when present.
                    final ArrayList list = new ArrayList();
                    if (playerHand != null) {
                        list.addAll(playerHand.cards);
                    }
                    if (speedCountingFragment.pendingCard != null) {
                        list.add(speedCountingFragment.pendingCard);
                    }
                    if (playerHand != null) {
                        if (speedCountingFragment.dealerHand.isBlackJack()) {
                            speedCountingFragment.animateCardFlip();
                        } else {
                            // hasAskedInsurance is set before strategyFor runs. Here the last
                            // argument is false, while DealAnimationListener passes true for the
                            // same lookup.
                            playerHand.hasAskedInsurance = true;
                            final Strategy strategy = speedCountingFragment.cardShoe.strategyFor(playerHand, speedCountingFragment.pendingCard, list, false);
                            if (strategy == null) {
                                speedCountingFragment.playPlayerHand();
                            }
                            else if (strategy.key == StrategyKey.Double) {
                                speedCountingFragment.dealPlayerCard(true);
                            }
                            else if (strategy.key == StrategyKey.Split) {
                                // handSplit makes ViewClickListener's next-hand click call
                                // clearSplitTable instead of clearTable.
                                speedCountingFragment.handSplit = true;
                                final float startY = speedCountingFragment.startY;
                                // The first card slides from startX to playerOffsetX on its row.
                                // The second slides from one spacing to the right and one spacing
                                // higher to splitOffsetX at startY.
                                final TranslateAnimation firstCardSlide = new TranslateAnimation(speedCountingFragment.startX, speedCountingFragment.playerOffsetX, startY, startY);
                                firstCardSlide.setDuration(speedCountingFragment.animationDuration);
                                firstCardSlide.setFillAfter(true);
                                ((ImageView)speedCountingFragment.playerCardViews.get(0)).startAnimation(firstCardSlide);
                                final TranslateAnimation secondCardSlide = new TranslateAnimation(speedCountingFragment.startX + speedCountingFragment.cardSpacingX, speedCountingFragment.splitOffsetX, startY - speedCountingFragment.cardSpacingY, startY);
                                secondCardSlide.setDuration(speedCountingFragment.animationDuration);
                                secondCardSlide.setFillAfter(true);
                                ((ImageView)speedCountingFragment.playerCardViews.get(1)).startAnimation(secondCardSlide);
                                // remove(1) moves the second card and its view into the split
                                // lists, and index 0 stays with the main hand. This must happen
                                // before playerHand is rebuilt, so the rebuilt hand no longer
                                // holds the moved card.
                                speedCountingFragment.splitPlayerCards.add((Card)speedCountingFragment.playerCards.remove(1));
                                speedCountingFragment.splitCardViews.add((ImageView)speedCountingFragment.playerCardViews.remove(1));
                                speedCountingFragment.dealCard(false, speedCountingFragment.animationDuration);
                                speedCountingFragment.playerHand = new Hand(speedCountingFragment.playerCards, 0.0);
                            }
                            else {
                                speedCountingFragment.playPlayerHand();
                            }
                        }
                    }
                    // Every size-2 case reaches this point, including a null playerHand, and none
                    // of them re-posts. What happens next comes from the calls above, not from
                    // this handler.
                    this.handler.removeCallbacks(null);
                    break;
                }
                // The offset uses the view count before the new card is added. For example, 3
                // views with stackSpacing 25 give 75.
                int offset = speedCountingFragment.dealerCardViews.size() * speedCountingFragment.stackSpacing;
                if (speedCountingFragment.getActivity() != null) {
                    final ImageView cardView = speedCountingFragment.createCardView();
                    speedCountingFragment.assignCardToHand(cardView, true);
                    speedCountingFragment.dealerCardViews.add(cardView);
                    speedCountingFragment.slideCardToDealer(cardView, offset);
                }
                // Each further dealer card is followed by another run after 2 × animationDuration.
                this.handler.postDelayed(this, speedCountingFragment.animationDuration * 2);
                break;
            }
        }
    }

    public CardDealer(SpeedCountingFragment speedCountingFragment, Handler handler, int action) {
        this.kind = action;
        this.fragment = speedCountingFragment;
        this.handler = handler;
    }
}
