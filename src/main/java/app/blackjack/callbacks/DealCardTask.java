/*
 * Animates one dealt card onto the player's hand and queues the motion on the fragment's animation
 * queue. It finds or creates the hand's view, pushes the new card view, and works out the card's
 * slot from the stack size and rotation. During the initial multi-hand deal it then moves the card
 * alone. Otherwise it re-centres the dealt hand and slides the other hands, numbered up to 8, to
 * either side.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Face;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.Player;
import com.lanladex.bja.models.PlayerHandView;
import com.lanladex.bja.utils.MyApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public final class DealCardTask implements Action {
   public final GameDashboardFragment fragment;
   public final Card card;
   public final Hand hand;
   public final Player player;

   public DealCardTask(GameDashboardFragment fragment, Card card, Hand hand, Player player) {
      this.fragment = fragment;
      this.card = card;
      this.hand = hand;
      this.player = player;
   }

   @Override
   public final void run() {
      // Added as a listener to whatever this run queues; if nothing is queued it is never
      // attached.
      ActionAnimationListener nextAction = new ActionAnimationListener(5, this);
      GameDashboardFragment fragment = this.fragment;
      Player player = Game.getInstance().getPlayer();
      Hand hand = this.hand;
      int handNumber = player.getHandNumber(hand);
      boolean oneHand = Game.getInstance().getBetSettings().isOne_hand();
      Card card = this.card;
      ImageView cardView = fragment.addCardImageView(card.description());
      // With no card view nothing is pushed, animated or queued.
      if (cardView != null) {
         PlayerHandView handView = (PlayerHandView) fragment.handViews.get(handNumber);
         // Hand views are created lazily the first time a card lands on that hand number.
         if (handView == null) {
            handView = new PlayerHandView(fragment.requireContext(), fragment.handTotalsFrame, new Stack<>(), fragment.stackOffset);
            fragment.handViews.put(handNumber, handView);
         }

         handView.push(cardView);
         PlayerHandView currentHandView = (PlayerHandView) fragment.handViews.get(handNumber);
         // The size counts the card just pushed, so the first card gets no offset and the third
         // sits two overlap steps and two offset steps past the first.
         int offsetX = (currentHandView.getSize() - 1) * fragment.cardOverlapX;
         int offsetY = (currentHandView.getSize() - 1) * fragment.cardOffset;
         boolean resplittingAces = MyApplication.getSettings().getBasicSettingsModel().isResplitting_aces();
         // Doubled hands and split-ace hands take the card sideways, except an ace on split aces
         // when resplitting aces is on; the turned card is pushed one more step out.
         if (hand.isDoubledDown() || hand.isFromSplitAces() && (card.face != Face.ace || !resplittingAces)) {
            cardView.setRotation(90.0F);
            hand.setIsRotated(true);
            offsetX += fragment.cardOverlapX;
            offsetY += fragment.cardOffset;
         }

         int targetY = fragment.cardTopY - offsetY;
         int targetX;
         // First-card X, e.g. with screenWidth 1080, cardWidth 200 and handGap 40: one-hand mode
         // centres it at 440; a lone hand starts half a gap right of centre at 560; otherwise it
         // starts half a gap and one card width left of centre at 320.
         if (currentHandView.getSize() <= 1) {
            if (oneHand) {
               targetX = (fragment.screenWidth - fragment.cardWidth) / 2;
            } else if (player.getNumberOfHands() == 1) {
               targetX = (fragment.screenWidth + fragment.handGap) / 2;
            } else {
               targetX = (fragment.screenWidth - fragment.handGap) / 2 - fragment.cardWidth;
            }
         } else {
            // Later cards are placed from the first card's current X, so they follow wherever that
            // hand was last moved.
            targetX = (int) (((ImageView) currentHandView.getStackCardIv().get(0)).getX() + offsetX);
         }

         boolean initialCardDealing = Game.getInstance().isInitialCardDealing();
         AnimationQueue queue = fragment.animationQueue;
         // In the initial multi-hand deal each card just moves to its slot, with no re-centring.
         if (initialCardDealing && !oneHand) {
            Animator animator = fragment.createMoveAnimator(cardView, targetX, targetY, nextAction);
            animator.addListener(queue);
            queue.running.add(animator);
         } else {
            // Re-center the current hand and shift the other hands beside it
            LinkedList animators = new LinkedList<>();
            PlayerHandView dealtHandView = (PlayerHandView) fragment.handViews.get(handNumber);
            if (dealtHandView == null) {
               animators = null;
            } else {
               // The dealt hand is centred on screenCenterX; its left and right edges anchor the
               // neighbouring hands.
               int handWidth = fragment.getHandWidth(handNumber);
               int centerX = fragment.screenCenterX;
               int halfWidth = handWidth / 2;
               int leftEdge = centerX - halfWidth;
               int rightEdge = centerX + halfWidth;
               int topY = fragment.cardTopY;
               Stack<ImageView> stackCardIv = dealtHandView.getStackCardIv();
               List shiftAnimators;
               if (stackCardIv != null && !stackCardIv.isEmpty()) {
                  // The shift brings the hand's first card to (leftEdge, cardTopY); a lone card
                  // uses its own target. E.g. handWidth 300 at centre 540 gives leftEdge 390, so a
                  // first card at X 500 gives shiftX -110.
                  int shiftX = leftEdge - (stackCardIv.size() > 1 ? (int) stackCardIv.get(0).getX() : targetX);
                  int shiftY = topY - (stackCardIv.size() > 1 ? (int) stackCardIv.get(0).getY() : targetY);
                  LinkedList cardAnimators = new LinkedList<>();
                  int lastIndex = stackCardIv.size() - 1;
                  // Every card but the new top one moves by the shift; a card whose new Y is 0
                  // gets an X-only animator.
                  for (int index = 0; index < lastIndex; index++) {
                     ImageView existingCard = stackCardIv.get(index);
                     int x = (int) existingCard.getX() + shiftX;
                     int y = (int) existingCard.getY() + shiftY;
                     ObjectAnimator animator;
                     if (y != 0) {
                        animator = fragment.createMoveAnimator(existingCard, x, y, null);
                     } else {
                        animator = fragment.createXAnimator(existingCard, x);
                     }

                     cardAnimators.add(animator);
                  }

                  // The new card goes from where it was created straight to its slot plus the
                  // shift.
                  cardAnimators.add(fragment.createMoveAnimator(stackCardIv.lastElement(), targetX + shiftX, targetY + shiftY, null));
                  if (dealtHandView.getTvHandTotal() != null) {
                     View tvHandTotal = dealtHandView.getTvHandTotal();
                     // The hand total label follows horizontally only.
                     cardAnimators.add(fragment.createXAnimator(tvHandTotal, (int) tvHandTotal.getX() + shiftX));
                  }

                  shiftAnimators = cardAnimators;
               } else {
                  shiftAnimators = null;
               }

               if (shiftAnimators != null && !shiftAnimators.isEmpty()) {
                  animators.addAll(shiftAnimators);
               }

               // Lower-numbered hands are laid out to the right in turn, each widening rightEdge
               // by its own width plus a gap; with rightEdge 690 and gap 40 the next hand starts
               // at 730.
               for (int otherHand = handNumber - 1; otherHand > 0; otherHand--) {
                  PlayerHandView otherView = (PlayerHandView) fragment.handViews.get(otherHand);
                  if (otherView != null) {
                     List otherAnimators = fragment.buildCardAnimators(otherView, fragment.handGap + rightEdge, fragment.cardTopY);
                     if (otherAnimators != null && !otherAnimators.isEmpty()) {
                        animators.addAll(otherAnimators);
                     }

                     rightEdge = fragment.getHandWidth(otherHand) + fragment.handGap + rightEdge;
                  }
               }

               // Higher-numbered hands go to the left; leftEdge moves past each hand before that
               // hand is placed.
               for (int otherHand = handNumber + 1; otherHand <= 8; otherHand++) {
                  PlayerHandView otherView = (PlayerHandView) fragment.handViews.get(otherHand);
                  if (otherView != null) {
                     leftEdge = leftEdge - fragment.getHandWidth(otherHand) - fragment.handGap;
                     List otherAnimators = fragment.buildCardAnimators(otherView, leftEdge, fragment.cardTopY);
                     if (otherAnimators != null && !otherAnimators.isEmpty()) {
                        animators.addAll(otherAnimators);
                     }
                  }
               }
            }

            // All moves run together as one set, and nextAction hangs on that set; an empty list
            // queues nothing.
            if (animators != null && !animators.isEmpty()) {
               AnimatorSet set = new AnimatorSet();
               set.playTogether(animators);
               set.addListener(nextAction);
               set.addListener(queue);
               queue.running.add(set);
            }
         }
      }

   }
}
