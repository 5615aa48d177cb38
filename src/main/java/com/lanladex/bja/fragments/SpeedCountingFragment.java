/*
 * Runs a blackjack dealing drill for counting practice: it deals cards from a Shoe as animated
 * ImageViews into player, split and dealer hands and tracks the cards that have been seen, which
 * sets the discard tray image. onCreateView computes screen-based card metrics, then setupGame
 * builds a shoe from the settings and a CSV strategy table, then scheduleStart posts the first
 * CardDealer steps. Animation listeners and CardDealer runnables call back into the public methods
 * and static helpers, and they read and change the public fields. Because of that, all round state
 * is shared and each call's timing is set by animationDuration. computeLayoutMetrics must run
 * before setupGame, and setupGame before scheduleStart.
 */
package com.lanladex.bja.fragments;

import app.listeners.ActionRunnable;

import overlays.LoadingDialog;

import app.blackjack.callbacks.CardDealer;
import app.blackjack.callbacks.CardFlipAnimatorListener;
import app.blackjack.callbacks.DealAnimationListener;
import app.blackjack.callbacks.DealEndListener;
import app.blackjack.callbacks.DeferredAction;
import app.blackjack.callbacks.NavigateClickListener;
import app.blackjack.callbacks.SpeedCountingAnimationListener;
import app.blackjack.callbacks.ViewClickListener;

import blackjack.CsvDataReader;
import blackjack.Shoe;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanladex.bja.R;
import com.lanladex.bja.models.BasicSettingsModel;
import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.Strategy;
import com.lanladex.bja.models.StrategyKey;
import com.lanladex.bja.utils.MyApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each field is public so that the callback classes can change the round state directly.
 */
public class SpeedCountingFragment extends Fragment {

    //view
    public View rootView;
    /**
     * createCardView adds every new card view to this layout, and all deal and discard offsets are
     * measured from a view's place in it.
     */
    public RelativeLayout playAreaLayout;
    public RelativeLayout boardLayout;
    public ImageView leftButtonView;
    public ImageView rightButtonView;
    public ImageView dealerTrayView;
    public TextView nextHandButton;
    public TextView doubleButton;

    //settings
    public int screenWidth;
    public int cardWidth;
    public int cardHeight;
    public int cardSpacingX;
    public int cardSpacingY;
    public int stackSpacing;

    /**
     * startX, startY and the two offsets are translation distances from a card's start position at
     * the right edge, set in computeLayoutMetrics.
     */
    public float startX;
    public float startY;
    public float splitOffsetX;
    public float playerOffsetX;

    /**
     * animationDuration is (11 − dealing speed) × 100 ms, so speed 1 gives 1000 ms and speed 4
     * gives 700 ms.
     */
    public final int speedBase = 11;
    public int animationDuration;

    //card specific
    public ArrayList playerCardViews;
    /**
     * These hold different things depending on the writer: the clear methods set them to the last
     * view index, while assignCardToHand sets lastPlayerIndex to the new card's index and
     * lastHandIndex to the dealer size after adding.
     */
    public int lastPlayerIndex;
    public int lastHandIndex;
    public ArrayList playerCards;

    /**
     * dealerCards and seenCards keep growing across rounds. Only a new shoe (setupGame) or a
     * reshuffle in shuffleIfNeeded clears them, and updateTrayImage depends on that.
     */
    public final ArrayList dealerCards;
    public final ArrayList seenCards;
    /**
     * playerHand stays null until assignCardToHand deals the first player card; dealNextCard
     * dereferences it whenever handSplit is false.
     */
    public Hand playerHand;

    public ArrayList dealerCardViews;
    /**
     * assignCardToHand never sets an image on flipCardView, which leaves that card's face unset
     * until the flip.
     */
    public ImageView flipCardView;
    public Card pendingCard;
    public Shoe cardShoe;

    //split hand
    public ArrayList splitPlayerCards;
    public ArrayList splitCardViews;
    /**
     * splitActive routes dealCard into the split lists, while handSplit and bustedSplitHands drive
     * the dealer-draw test in dealNextCard.
     */
    public boolean splitActive;
    /**
     * splitHandIndex counts the hands completed within one round of the configured hand count,
     * starting at 1.
     */
    public int splitHandIndex;
    public int splitIndex;
    public int bustedSplitHands;
    public boolean handSplit;
    public Hand dealerHand;

    //new object declaration
    public SpeedCountingFragment() {
        // These values match resetRound, but the constructor also creates the first Shoe and sets
        // splitHandIndex, which resetRound leaves alone.
        playerCardViews = new ArrayList();
        lastPlayerIndex = 0;
        lastHandIndex = 0;
        playerCards = new ArrayList();
        seenCards = new ArrayList();
        dealerCards = new ArrayList();
        playerHand = null;
        dealerHand = new Hand(new ArrayList(), 0);
        dealerCardViews = new ArrayList();
        pendingCard = null;
        cardShoe = new Shoe();
        splitHandIndex = 1;
        bustedSplitHands = 0;
        splitPlayerCards = new ArrayList();
        splitCardViews = new ArrayList();
        splitActive = false;
        splitIndex = 0;
        handSplit = false;
    }

    /**
     * Creating the view also builds a shoe, and onResume builds another one straight after.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.speed_counting_simulator, viewGroup, false);
        playAreaLayout = rootView.findViewById(R.id.play_area_layout);
        boardLayout = rootView.findViewById(R.id.board_layout);
        leftButtonView = rootView.findViewById(R.id.left_button_view);
        rightButtonView = rootView.findViewById(R.id.right_button_view);
        dealerTrayView = rootView.findViewById(R.id.dealer_tray_view);
        nextHandButton = rootView.findViewById(R.id.split_button);
        doubleButton = rootView.findViewById(R.id.dbl_button_view);

        // post defers this runnable until boardLayout has been laid out, while
        // computeLayoutMetrics below runs at once.
        boardLayout.post(new ActionRunnable(6, this));
        // Metrics come first because setupGame sizes the tray from cardWidth and cardHeight.
        computeLayoutMetrics();
        setupGame();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            leftButtonView.setOnClickListener(new NavigateClickListener(activity, 0));
            rightButtonView.setOnClickListener(new NavigateClickListener(activity, 1));
            nextHandButton.setOnClickListener(new ViewClickListener(this,0));
            doubleButton.setOnClickListener(new ViewClickListener(this,1));
        }

        // Starting after setupGame means animationDuration is already set for the second delayed
        // step.
        scheduleStart();

        return rootView;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume builds a fresh shoe and clears seenCards and dealerCards, so counting
        // progress does not survive leaving the screen.
        setupGame();
    }

    //deal a card to the active player hand
    public final void dealCard(Boolean doubled, long delay) {
        // Returning early keeps createCardView from throwing once the fragment is detached.
        if (getActivity() == null) return;

        ImageView cardView = createCardView();

        // Both branches record the card in seenCards; unlike assignCardToHand, this path does not
        // rebuild playerHand.
        if (splitActive) {
            Card card = loadCardImage(cardView);
            splitPlayerCards.add(card);
            seenCards.add(card);
            splitCardViews.add(cardView);
            // The view is added to its list before animateCardDeal, which takes the card's slot
            // from the list size.
            animateCardDeal(Boolean.TRUE, doubled, cardView, delay);
        } else {
            Card card = loadCardImage(cardView);
            playerCards.add(card);
            seenCards.add(card);
            playerCardViews.add(cardView);
            animateCardDeal(Boolean.FALSE, doubled, cardView, delay);
        }
    }

    //clear the player and dealer cards away, then start the next round
    public final void clearTable(int delay) {
        // The second step waits one animationDuration per player card plus the delay: 3 cards at
        // 600 ms with delay 200 fire at 2000 ms.
        lastPlayerIndex = playerCardViews.size() - 1;
        lastHandIndex = dealerCardViews.size() - 1;

        Handler handler = new Handler();
        handler.postDelayed(new CardDealer(this, handler, 3), delay);
        Handler handler2 = new Handler();
        handler2.postDelayed(new CardDealer(this, handler2, 4), playerCardViews.size() * animationDuration + delay);
    }

    //deal next card from shoe
    public static void dealNextCard(SpeedCountingFragment speedCountingFragment) {
        // After a split the dealer draws while fewer than 2 split hands have busted. Without a
        // split the dealer draws while the player hand is neither
        // blackjack nor bust.
        boolean isSplitHandStanding = speedCountingFragment.handSplit == true && speedCountingFragment.bustedSplitHands < 2;
        boolean isPlayerActive = speedCountingFragment.handSplit == false && speedCountingFragment.playerHand.isBlackJack() == false && speedCountingFragment.playerHand.isBusted() == false;
        // Hand values come from Hand: a softValue of 26 with a hardValue of 16 still draws, while
        // a softValue of 17 stands.
        boolean isDealerBelowStandValue = speedCountingFragment.dealerHand.softValue() < 17 || (speedCountingFragment.dealerHand.softValue() > 21 && speedCountingFragment.dealerHand.hardValue() < 17);

        if ((isSplitHandStanding || isPlayerActive) && isDealerBelowStandValue) {
            // The offset uses the dealer view count before the new view is added: with 2 views and
            // stackSpacing 67 it is 67.
            int offset = (speedCountingFragment.dealerCardViews.size() - 1) * speedCountingFragment.stackSpacing;

            if (speedCountingFragment.getActivity() == null) return;

            ImageView cardView = speedCountingFragment.createCardView();
            // assignCardToHand adds the card to dealerCards and dealerHand, and then the view
            // joins dealerCardViews.
            speedCountingFragment.assignCardToHand(cardView, true);
            speedCountingFragment.dealerCardViews.add(cardView);
            speedCountingFragment.slideCardToDealer(cardView, offset);

        } else {
            //The current hand is complete; show the button for the next hand or the double button

            switch (MyApplication.getUserModel().getSpeedCountingModel().getHands_count_value()) {
                // Hand counts 2 to 4 share one pattern. With 3 hands, index 1 becomes 2 and index
                // 2 becomes 3, each showing nextHandButton. At index 3 it resets to 1 and shows
                // the double button. A count outside 1 to 4 shows neither button.
                default:
                    break;
                case 1: //there is only one hand, so show the double button
                    speedCountingFragment.doubleButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (speedCountingFragment.splitHandIndex == 2) {
                        //there are now no more hands
                        speedCountingFragment.splitHandIndex = 1;
                        //show the double button
                        speedCountingFragment.doubleButton.setVisibility(View.VISIBLE);
                    } else {
                        //another hand remains
                        speedCountingFragment.splitHandIndex = speedCountingFragment.splitHandIndex + 1;
                        speedCountingFragment.nextHandButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (speedCountingFragment.splitHandIndex == 3) {
                        //there are now no more hands
                        speedCountingFragment.splitHandIndex = 1;
                        //show the double button
                        speedCountingFragment.doubleButton.setVisibility(View.VISIBLE);
                    } else {
                        //another hand remains
                        speedCountingFragment.splitHandIndex = speedCountingFragment.splitHandIndex + 1;
                        speedCountingFragment.nextHandButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (speedCountingFragment.splitHandIndex == 4) {
                        //there are now no more hands
                        speedCountingFragment.splitHandIndex = 1;
                        //show the double button
                        speedCountingFragment.doubleButton.setVisibility(View.VISIBLE);
                    } else {
                        //another hand remains
                        speedCountingFragment.splitHandIndex = speedCountingFragment.splitHandIndex + 1;
                        speedCountingFragment.nextHandButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    //flip card
    public final void animateCardFlip() {
        // Only scaleNormal is started here, and scaleReverse is handed to
        // CardFlipAnimatorListener, so widening the card back depends on that listener.
        ObjectAnimator scaleNormal = ObjectAnimator.ofFloat(flipCardView, "scaleX", new float[]{1.0f, 0.0f});
        ObjectAnimator scaleReverse = ObjectAnimator.ofFloat(flipCardView, "scaleX", new float[]{0.0f, 1.0f});

        scaleNormal.setDuration((long) animationDuration);
        scaleReverse.setDuration((long) animationDuration);

        scaleNormal.setInterpolator(new DecelerateInterpolator());
        scaleReverse.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleNormal.addListener(new CardFlipAnimatorListener(this, scaleReverse));
        scaleNormal.start();
    }

    // slide a card to the dealer hand
    public final void slideCardToDealer(ImageView cardView,  int stackSpacing) {
        // The parameter shadows the stackSpacing field and receives the caller's offset. With 1080
        // px, cardWidth 270 and offset 67, the card moves −(1070 − 540 − 67) = −463 px, and
        // fillAfter keeps it there.
        Animation translateAnimation = new TranslateAnimation(0.0f, -(float) (((screenWidth - 10) - (cardWidth * 2)) - stackSpacing), 0.0f, 0.0f);
        translateAnimation.setDuration((long) animationDuration);
        translateAnimation.setFillAfter(true);
        translateAnimation.setStartOffset(0);
        cardView.startAnimation(translateAnimation);
        // Attaching the listener after startAnimation still takes effect, because a view animation
        // only begins when the view is next drawn.
        translateAnimation.setAnimationListener(new SpeedCountingAnimationListener(SpeedCountingFragment.this,1));
    }

    // Method to slide card view
    public static void slideCardView(SpeedCountingFragment speedCountingFragment, ImageView cardView, int cardSpacing) {
        // With 1080 px, cardWidth 270 and cardSpacing 67 the card moves from −607 to −810. With no
        // fillAfter it returns to its layout place when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(-(float) ((speedCountingFragment.screenWidth - (speedCountingFragment.cardWidth * 2)) + cardSpacing), -(float) (speedCountingFragment.screenWidth - speedCountingFragment.cardWidth), 0.0f, 0.0f);
        translateAnimation.setDuration((long) (speedCountingFragment.animationDuration - 100));
        translateAnimation.setStartOffset(0);
        translateAnimation.setAnimationListener(new SpeedCountingAnimationListener(speedCountingFragment,2));
        cardView.startAnimation(translateAnimation);
    }

    // slide a card of the player or split hand away
    public static void discardHandCard(SpeedCountingFragment speedCountingFragment, Boolean splitHand, int index) {
        // index is the card's position in its view list, and so its slot: the start point mirrors
        // where animateCardDeal placed that card.
        Animation translateAnimation = new TranslateAnimation(
                (splitHand.booleanValue() ? speedCountingFragment.splitOffsetX : speedCountingFragment.playerOffsetX) + speedCountingFragment.cardSpacingX * index,
                -(speedCountingFragment.screenWidth - speedCountingFragment.cardWidth),
                speedCountingFragment.startY - index * speedCountingFragment.cardSpacingY,
                0.0f);
        // With a 1080 px screen, player card index 2 starts at −324 + 2 × 67 = −190 and ends at
        // −810, rising from startY − 134 to 0.
        translateAnimation.setDuration((long) (speedCountingFragment.animationDuration - 100));
        translateAnimation.setStartOffset(0);
        translateAnimation.setAnimationListener(splitHand.booleanValue() ? new SpeedCountingAnimationListener(speedCountingFragment, 5) : new SpeedCountingAnimationListener(speedCountingFragment, 4));
        ((ImageView) (splitHand.booleanValue() ? speedCountingFragment.splitCardViews : speedCountingFragment.playerCardViews).get(index)).startAnimation(translateAnimation);
    }

    // hit the player hand when the strategy says so, else flip the hidden card
    public final void playPlayerHand() {
        // The strategy lookup sees the player's cards plus pendingCard, and marking
        // hasAskedInsurance happens before the lookup.
        ArrayList cards = new ArrayList();
        Hand playerHand = this.playerHand;
        if (playerHand != null) {
            cards.addAll(playerHand.cards);
            this.playerHand.hasAskedInsurance = true;
        }
        Card pendingCard = this.pendingCard;
        if (pendingCard != null) {
            cards.add(pendingCard);
        }
        Strategy strategy = cardShoe.strategyFor(this.playerHand, this.pendingCard, cards, true);
        // Dealer blackjack is checked first, so the player never draws against it, and a null or
        // non-Hit strategy also flips the hidden card.
        if (dealerHand.isBlackJack()) {
            animateCardFlip();
        } else if (strategy != null && strategy.key == StrategyKey.Hit) {
            dealPlayerCard(false);
        } else {
            animateCardFlip();
        }
    }

    //animate card
    public final void dealPlayerCard(boolean doubled) {
        // The card is recorded before its view is listed. The slot then comes from the list size,
        // so the third card goes to x = −405 + 2 × 67 = −271 on a 1080 px screen.
        if (getActivity() == null) return;

        ImageView cardView = createCardView();
        assignCardToHand(cardView, false);
        playerCardViews.add(cardView);

        float x = startX + ((float) ((playerCardViews.size() - 1) * cardSpacingX));
        float y = startY - ((float) ((playerCardViews.size() - 1) * cardSpacingY));

        Animation animation;
        // A doubled card is turned 90 degrees and lands one more spacing step right and up.
        if (doubled) {
            cardView.setRotation(90);
            animation = new TranslateAnimation(0, x + cardSpacingX, 0, y - cardSpacingY);
        } else {
            animation = new TranslateAnimation(0, x, 0, y);
        }

        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        animation.setStartOffset(0);
        cardView.startAnimation(animation);
        animation.setAnimationListener(new DealEndListener(this, doubled));
    }

    /**
     * The reshuffle threshold is penetration × 52 remaining cards, for example 78 at a penetration
     * of 1.5. Without a reshuffle the listener runs at once with a null dialog, so it must accept
     * null.
     */
    public static void shuffleIfNeeded(SpeedCountingFragment speedCountingFragment, DialogInterface.OnDismissListener onDismissListener) {
        if (speedCountingFragment.cardShoe.cards.size() <= (speedCountingFragment.cardShoe.settings.getDeck_penetration() * 52.0d)) {
            speedCountingFragment.cardShoe.reshuffle();
            speedCountingFragment.seenCards.clear();
            speedCountingFragment.dealerCards.clear();
            speedCountingFragment.updateTrayImage();
            speedCountingFragment.showShufflingDialog("Shuffling...", 300, onDismissListener);
            return;
        }
        onDismissListener.onDismiss(null);
    }

    /**
     * Each card starts laid out against the right edge of the layout, to the right of the tray,
     * and every translation above is measured from there.
     */
    public final ImageView createCardView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, dealerTrayView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);

            playAreaLayout.addView(imageView);

            return imageView;
        }
        // Callers check getActivity first, so this throw is reached only when that check is
        // skipped.
        throw new IllegalStateException("dynamicImageViewCreation requires activity");
    }

    //assign a card to the dealer or player hand
    public final Card assignCardToHand(ImageView cardView, boolean dealerCard) {
        // The drawable is looked up by card.description(). If the name is missing, getIdentifier
        // returns 0 and getDrawable throws Resources.NotFoundException.
        Card card = cardShoe.dealCard(false, true);
        int drawableResId = this.getResources().getIdentifier(card.description(), "drawable", this.requireContext().getPackageName());
        Drawable drawable = this.getResources().getDrawable(drawableResId);
        // The flip card's view is skipped so that its face stays hidden until the flip.
        if (cardView != flipCardView) {
            cardView.setImageDrawable(drawable);
        }
        if (!dealerCard) {
            // lastPlayerIndex becomes the new card's index, and playerHand is rebuilt on the same
            // playerCards list.
            lastPlayerIndex = playerCards.size();
            playerCards.add(card);
            seenCards.add(card);
            playerHand = new Hand(playerCards, 0);

        } else {
            // Dealer cards are not added to seenCards, but updateTrayImage counts them through
            // dealerCards.
            dealerCards.add(card);
            dealerHand.cards.add(card);
            lastHandIndex = dealerHand.cards.size();
        }
        return card;
    }

    /**
     * This is used for cards from dealCard. The slot is the list size minus one, so the first card
     * lands at the split or player offset itself.
     */
    public final void animateCardDeal(Boolean splitHand, Boolean doubled, ImageView cardView, long startOffset) {
        int index = Math.toIntExact(splitHand ? splitCardViews.size() : playerCardViews.size());
        float startX = (splitHand ? splitOffsetX : playerOffsetX) + ((float) ((index - 1) * cardSpacingX));
        float startY = this.startY - ((float) ((index - 1) * cardSpacingY));

        Animation translateAnimation;
        if (doubled) {
            cardView.setRotation(90);
            translateAnimation = new TranslateAnimation(0, startX + cardSpacingX, 0, startY - cardSpacingY);
        } else {
            translateAnimation = new TranslateAnimation(0, startX, 0, startY);
        }

        translateAnimation.setDuration((long) animationDuration);
        translateAnimation.setFillAfter(true);
        // The start offset lets callers stagger several cards dealt in a row.
        translateAnimation.setStartOffset(startOffset);
        cardView.startAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new DealAnimationListener(this, splitHand, doubled));
    }

    /**
     * The card is only dealt and drawn here; dealCard records it in the hand lists.
     */
    public final Card loadCardImage(ImageView cardView) {
        Card card = cardShoe.dealCard(false, false);
        int drawableResId = this.getResources().getIdentifier(card.description(), "drawable", this.requireContext().getPackageName());
        cardView.setImageDrawable(this.getResources().getDrawable(drawableResId));
        return card;
    }

    /**
     * With 3 split views, 2 player views, 3 split cards and 600 ms, step 1 fires at 1800 ms and
     * step 2 at (2 + 2) × 600 + 600 = 3000 ms after the start delay.
     */
    public final void clearSplitTable(int deltaStart) {
        lastPlayerIndex = splitCardViews.size() - 1;
        splitIndex = playerCardViews.size() - 1;
        lastHandIndex = dealerCardViews.size() - 1;
        Handler handler = new Handler();
        handler.postDelayed(new CardDealer(this, handler, 0), deltaStart);
        Handler handler2 = new Handler();
        handler2.postDelayed(new CardDealer(this, handler2, 1), (((long) (splitCardViews.size() - 1)) * animationDuration) + ((long) animationDuration) + ((long) deltaStart));
        Handler handler3 = new Handler();
        handler3.postDelayed(new CardDealer(this, handler3, 2), (((long) (playerCardViews.size() + (splitPlayerCards.size() - 1))) * ((long) animationDuration)) + ((long) animationDuration) + ((long) deltaStart));
    }

    /**
     * Step 5 runs after 100 ms and step 6 after one animationDuration, so this needs setupGame to
     * have run first.
     */
    public final void scheduleStart() {
        Handler handler = new Handler();
        handler.postDelayed(new CardDealer(this, handler, 5), 100);
        Handler handler2 = new Handler();
        handler2.postDelayed(new CardDealer(this, handler2, 6), (long) animationDuration);
    }

    public final void computeLayoutMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // On a 1080 px wide screen, cardWidth is 270, cardHeight 378 and all spacings 67, since
        // integer division drops the remainder of 270 / 4.
        this.cardWidth = this.screenWidth / 4;
        this.cardHeight = (int) (((double) this.cardWidth) * 1.4d);
        this.cardSpacingX = this.cardWidth / 4;
        this.stackSpacing = this.cardSpacingX;
        this.cardSpacingY = this.cardSpacingX;
        // With the same 1080 px screen, startX is −405, splitOffsetX is −(810 − 54) = −756 and
        // playerOffsetX is −(540 − 270 + 54) = −324.
        this.startX = -((float) (this.screenWidth - this.cardWidth)) / 2.0f;
        // startY follows wherever boardLayout sits when this runs.
        this.startY = boardLayout.getY() - ((float) this.cardHeight);
        this.splitOffsetX = -((float) ((this.screenWidth - this.cardWidth) - (this.cardWidth / 5)));
        this.playerOffsetX = -((((float) this.screenWidth) / 2.0f) - ((float) this.cardWidth) + ((float) (this.cardWidth / 5)));
    }

    /**
     * The tray count is cards from finished rounds. With dealerCards 11, of them 3 in hand, and
     * seenCards 12, of them 2 in play, it is 11 + 12 − 5 = 18.
     */
    public final void updateTrayImage() {
        if (getActivity() == null) return;


        int cardsInPlay = playerCards.size() + dealerHand.cards.size();
        int deckCount = cardShoe.deckCount;
        int dealerCount = dealerCards.size();
        int trayCount = dealerCount + seenCards.size() - cardsInPlay;
        // For 6 decks and 18 cards the name is tray_6_18, and getIdentifier returns 0 when no such
        // drawable exists, which leaves the image unchanged.
        String trayDescription = "tray_" + Integer.toString(deckCount) + "_" + Integer.toString(trayCount);
        int resId = getResources().getIdentifier(trayDescription, "drawable", getActivity().getPackageName());
        if (resId > 0)
            dealerTrayView.setImageResource(resId);
    }

    /**
     * The dialog cannot be cancelled with back or an outside touch, and the listener is set before
     * DeferredAction is posted 100 ms later with showMillis.
     */
    public final void showShufflingDialog(String message, int showMillis, DialogInterface.OnDismissListener onDismissListener) {
        Dialog loadingDialog = new LoadingDialog(getActivity(), message);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        if (onDismissListener != null) {
            loadingDialog.setOnDismissListener(onDismissListener);
        }

        Handler handler = new Handler();
        handler.postDelayed(new DeferredAction(loadingDialog, handler, showMillis, 0), 100);
    }

    /**
     * Lists get new instances rather than being cleared. dealerCards, seenCards, cardShoe and
     * splitHandIndex are left alone so counting carries across rounds, and only nextHandButton is
     * hidden.
     */
    public static void resetRound(SpeedCountingFragment speedCountingFragment) {
        speedCountingFragment.playerCardViews = new ArrayList();
        speedCountingFragment.lastPlayerIndex = 0;
        speedCountingFragment.lastHandIndex = 0;
        speedCountingFragment.playerCards = new ArrayList();
        speedCountingFragment.playerHand = null;
        speedCountingFragment.dealerHand = new Hand(new ArrayList(), 0);
        speedCountingFragment.dealerCardViews = new ArrayList();
        speedCountingFragment.flipCardView = null;
        speedCountingFragment.pendingCard = null;
        speedCountingFragment.splitPlayerCards = new ArrayList();
        speedCountingFragment.splitCardViews = new ArrayList();
        speedCountingFragment.splitActive = false;
        speedCountingFragment.splitIndex = 0;
        speedCountingFragment.handSplit = false;
        speedCountingFragment.bustedSplitHands = 0;
        speedCountingFragment.nextHandButton.setVisibility(View.GONE);
    }

    /**
     * The dealer-hits-soft-17 setting picks which strategy CSV is loaded.
     */
    public final void setupGame() {
        Context context = getActivity();
        boolean dealerHitsSoft17 = MyApplication.getUserModel().getBasicSettingsModel().isDealer_hits_soft_seventeen();
        HashMap table;
        InputStream inputStream = null;
        try {
            Resources resources = context.getResources();
            int resId;
            if (dealerHitsSoft17) {
                resId = R.raw.dealers_s17;
            }
            else {
                resId = R.raw.dealers_s17_switched;
            }
            inputStream = resources.openRawResource(resId);
            CsvDataReader csvReader = new CsvDataReader(inputStream);
            table = csvReader.readCsv();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            table = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            table = null;
        }
        BasicSettingsModel basicSettingsModel = MyApplication.getUserModel().getBasicSettingsModel();
        int no_of_decks = MyApplication.getUserModel().getSpeedCountingModel().getNo_of_decks_value();
        // Surrender and deviations are switched off on the settings object before it is attached
        // to the shoe.
        basicSettingsModel.setSurrender(false);
        basicSettingsModel.setUse_deviations(false);

        Shoe shoe = new Shoe();
        shoe.settings = basicSettingsModel;
        shoe.deckCount = no_of_decks;
        shoe.strategyTable = table;
        // The reshuffle runs only after the settings, deck count and table are assigned.
        shoe.reshuffle();

        this.cardShoe = shoe;
        // A new shoe starts with no seen cards, so the count check and the tray count its cards only.
        seenCards.clear();
        dealerCards.clear();

        //get dealing speed
        int animation_time;
        int dealingSpeed;
        dealingSpeed = MyApplication.getUserModel().getSpeedCountingModel().getDealing_speed();
        animation_time = (speedBase - dealingSpeed) * 100;

        //Dealer Tray adjustment
        // The tray is sized to one card, so cardWidth and cardHeight must already be computed.
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        // Modify image view
        dealerTrayView.setLayoutParams(imageLayout);

        // Set the tray image
        updateTrayImage();

        // animationDuration is assigned last, and nothing earlier in this method reads it.
        animationDuration = animation_time;
    }

}
