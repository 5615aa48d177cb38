/*
 * Turns the end of an Android property animation into the next blackjack step. It dispatches on an
 * integer action code that is fixed at construction. Actions such as SplitHandAction,
 * CardDealAction and HandResultAction create it with a code and pass themselves as the target.
 * When the animator ends, the matching branch casts the target, checks that the owning fragment is
 * still attached, and then updates views, shows a result dialog, or calls the Game singleton to
 * deal, hit or pass the turn. Code 9 instead forwards start, end and cancel to an
 * AnimationCallbacks object, and codes outside 0 to 9 do nothing on end.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lanladex.bja.fragments.GameDashboardFragment;
import com.lanladex.bja.fragments.SpeedCountingFragment;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.Player;

import common.AnimationCallbacks;

import java.util.Locale;

/**
 * The action code decides the target type. 0, 1 and 7 take SplitHandAction; 2 and 6 take
 * CardDealAction; 3 and 4 take HandResultAction; 5 takes DealCardTask; 8 takes
 * CardFlipAnimatorListener; 9 takes AnimationCallbacks. A mismatch throws ClassCastException.
 */
public final class ActionAnimationListener
extends AnimatorListenerAdapter {
    public final int action;
    /**
     * The target is untyped so one class can serve every code, and each branch casts it to the
     * type that belongs to its code.
     */
    public final Object target;

    public ActionAnimationListener(int action, Object object) {
        this.action = action;
        this.target = object;
    }

    /**
     * This constructor fixes the code at 9, so only the start, end and cancel forwarding to the
     * callbacks applies; the view argument is not stored.
     */
    public ActionAnimationListener(AnimationCallbacks animationCallbacks, View view) {
        this.action = 9;
        this.target = animationCallbacks;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only code 9 reacts to cancel.
        switch (this.action) {
            case 9: {
                ((AnimationCallbacks)this.target).onCancel();
                return;
            }
            default: {
                super.onAnimationCancel(animator);
                return;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Object target = this.target;
        switch (this.action) {
            case 0: {
                super.onAnimationEnd(animator);
                SplitHandAction splitHandAction = (SplitHandAction)target;
                // Every branch that continues the game first checks getActivity(). It stops when
                // that is null, so no further game step runs.
                if (splitHandAction.fragment.getActivity() != null) {
                    // The hand's index is looked up at animation end, after SplitHandAction has
                    // put the split hand's view at the next index. HandEndAnimationListener then
                    // refreshes both totals and deals with hit().
                    int handNumber = Game.getInstance().getPlayer().getHandNumber(splitHandAction.hand);
                    HandEndAnimationListener handEndAnimationListener = new HandEndAnimationListener(this, handNumber);
                    splitHandAction.fragment.centerHandViews(handNumber, handEndAnimationListener);
                }
                return;
            }
            case 1: {
                super.onAnimationEnd(animator);
                SplitHandAction splitHandAction = (SplitHandAction)target;
                if (splitHandAction.fragment.getActivity() != null) {
                    GameDashboardFragment fragment = splitHandAction.fragment;
                    // Codes 1, 3 and 4 all add 4 to the fragment queue's pendingCount before they
                    // pass the result text to showShufflingDialog with no dismiss listener.
                    fragment.animationQueue.pendingCount += 4;
                    fragment.showShufflingDialog("Push", 100, null);
                }
                return;
            }
            case 2: {
                super.onAnimationEnd(animator);
                CardDealAction cardDealAction = (CardDealAction)target;
                if (cardDealAction.fragment.getActivity() != null) {
                    cardDealAction.fragment.updateCardCounts();
                    Game.getInstance().dealerTurn();
                }
                return;
            }
            case 3: {
                super.onAnimationEnd(animator);
                HandResultAction handResultAction = (HandResultAction)target;
                if (handResultAction.fragment.getActivity() != null) {
                    GameDashboardFragment gameDashboardFragment = handResultAction.fragment;
                    gameDashboardFragment.animationQueue.pendingCount += 4;
                    // Locale.US keeps the dot as the decimal separator on any device. With betting
                    // on, an amount of 12.5 shows "Won $12.50"; with betting off the text is just
                    // "Won".
                    gameDashboardFragment.showShufflingDialog(gameDashboardFragment.isBetting ? "Won $".concat(String.format(Locale.US, "%.2f", handResultAction.amount)) : "Won", 100, null);
                }
                return;
            }
            case 4: {
                super.onAnimationEnd(animator);
                HandResultAction handResultAction = (HandResultAction)target;
                if (handResultAction.fragment.getActivity() != null) {
                    GameDashboardFragment gameDashboardFragment = handResultAction.fragment;
                    gameDashboardFragment.animationQueue.pendingCount += 4;
                    // Uses the same format as the win branch, with the amount after a minus sign,
                    // so 12.5 shows "Lost -$12.50".
                    gameDashboardFragment.showShufflingDialog(gameDashboardFragment.isBetting ? "Lost -$".concat(String.format(Locale.US, "%.2f", handResultAction.amount)) : "Lost", 100, null);
                }
                return;
            }
            case 5: {
                super.onAnimationEnd(animator);
                DealCardTask dealCardTask = (DealCardTask)target;
                if (dealCardTask.fragment.getActivity() != null) {
                    Hand hand = dealCardTask.hand;
                    Player player = dealCardTask.player;
                    int handNumber = player.getHandNumber(hand);
                    GameDashboardFragment fragment = dealCardTask.fragment;
                    GameDashboardFragment.updateHandTotalView(fragment, handNumber);
                    fragment.updateCardCounts();
                    // On a table that is not one-hand, during the initial deal, once the player
                    // holds 4 cards in total the hand views are recentred and
                    // DealOrPlayerTurnListener takes over. Otherwise dealing goes on while the
                    // initial deal is active, and after it the player's turn starts.
                    if (!Game.getInstance().getBetSettings().isOne_hand() && Game.getInstance().isInitialCardDealing() && player.totalCardsInHands() == 4) {
                        fragment.centerHandViews(player.getPlayingHandNumber(), new DealOrPlayerTurnListener());
                    } else if (Game.getInstance().isInitialCardDealing()) {
                        Game.getInstance().dealCards();
                    } else {
                        Game.getInstance().playerTurn();
                    }
                }
                return;
            }
            case 6: {
                super.onAnimationEnd(animator);
                CardDealAction cardDealAction = (CardDealAction)target;
                if (cardDealAction.fragment.getActivity() != null) {
                    cardDealAction.fragment.updateCardCounts();
                    if (Game.getInstance().isInitialCardDealing()) {
                        Game.getInstance().dealCards();
                    } else if (Game.getInstance().getGameState() == Game.getInstance().getDealerTurnState()) {
                        Game.getInstance().dealerTurn();
                    }
                }
                return;
            }
            case 7: {
                super.onAnimationEnd(animator);
                if (((SplitHandAction)target).fragment.getActivity() != null) {
                    Hand playingHand = Game.getInstance().getPlayer().getPlayingHand();
                    // A hand just made by a split holds one card and gets its second card through
                    // hit(); any other playing hand goes back to playerTurn().
                    if (playingHand.isFromSplit && playingHand.cards.size() == 1) {
                        Game.getInstance().hit();
                    } else {
                        Game.getInstance().playerTurn();
                    }
                }
                return;
            }
            case 8: {
                super.onAnimationEnd(animator);
                CardFlipAnimatorListener cardFlipAnimatorListener = (CardFlipAnimatorListener)target;
                // The branch needs at least three dealer card views because it moves the one at
                // index 2; with fewer it does nothing.
                if (cardFlipAnimatorListener.fragment.dealerCardViews.size() >= 3) {
                    SpeedCountingFragment fragment = cardFlipAnimatorListener.fragment;
                    View view = (ImageView)fragment.dealerCardViews.get(2);
                    int stackSpacing = cardFlipAnimatorListener.fragment.stackSpacing;
                    int screenWidth = fragment.screenWidth;
                    int cardWidth = fragment.cardWidth;
                    // The animation slides only horizontally. With screenWidth 1080, cardWidth 200
                    // and stackSpacing 30 it runs from -480 to -640, a shift of stackSpacing + 10
                    // - cardWidth = -160 pixels. fillAfter keeps the view at the end point.
                    Animation animation = new TranslateAnimation(-(screenWidth - 3 * cardWidth), -(screenWidth - 10 - cardWidth * 2 - stackSpacing), 0.0f, 0.0f);
                    animation.setDuration(fragment.animationDuration);
                    animation.setFillAfter(true);
                    animation.setStartOffset(0L);
                    view.startAnimation(animation);
                    animation.setAnimationListener(new SpeedCountingAnimationListener(fragment, 0));
                }
                return;
            }
            case 9: {
                ((AnimationCallbacks)target).onEnd();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // As with cancel, start is forwarded only for code 9; every other code falls back to the
        // adapter's empty method.
        switch (this.action) {
            case 9: {
                ((AnimationCallbacks)this.target).onStart();
                return;
            }
            default: {
                super.onAnimationStart(animator);
                return;
            }
        }
    }
}
