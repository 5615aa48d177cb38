/*
 * Callbacks that report a blackjack round as it happens: turns, card draws, the dealer's face-down
 * card being flipped, per-hand results with bet amounts, split and hand changes, insurance offers,
 * and shuffle and shoe events.
 */
package com.lanladex.bja.models;

public interface GameDelegate {
    void onDealerTurn();
    void onPlayerTurn();
    void onDealerCardDraw(Card card);
    void onPlayerCardDraw(Card card, Hand toHand);
    void onDealerFlippedDownCard(Card card);
    void onDealerBusted();
    void onDealerBlackjack();
    void onHandWon(Hand hand, double outcomeBet);
    void onHandLost(Hand hand, double outcomeBet);
    void onHandPush(Hand hand);
    void onHandBusted(Hand hand);
    void onHandBlackjack(Hand hand);
    void onRoundEnded();
    void onPlayingHandChanged(Hand toHand);
    void onPlayingHandSplitted(Hand originalHand);
    void onInsuranceAvailable();
    void onShuffle();
    void onShoeCompleted();
    void onShoeStatsConfirmed();
}
