package com.lanladex.bja.models;

/**
 * Settles one player hand against the dealer hand; dealerHitSoft17 decides whether a dealer soft
 * 17 counts as finished.
 */
public class HandOutcome {

    public enum Outcome {
        UNDETERMINED, // Fallback state, e.g. the dealer has not finished yet

        WIN, // Player wins
        LOSE, // Player loses
        PUSH, // Player and dealer both make the same highValue
        BUST, // Player busts
        BLACKJACK, // Player makes BlackJack, and dealer doesn't
        SURRENDERED, // Player surrendered
        DEALER_BLACKJACK, // Dealer makes BlackJack, and player doesn't
        DEALER_BUST, // Dealer busts, and player had no BlackJack
    }

    //region properties
    private final int HIGHEST_WIN_NUMBER = 21;
    private final int MINIMUM_DEALER_GOAL = 17;

    private boolean dealerHitSoft17;
    //endregion

    public HandOutcome(boolean dealerHitSoft17) {
        this.dealerHitSoft17 = dealerHitSoft17;
    }

    public Outcome determineOutcome(Hand playerHand, Hand dealerHand) {
        // region initializers
        Outcome outcome = Outcome.UNDETERMINED;

        // Determine winnings per Hand
        int playerValue = playerHand.highValue();
        int dealerValue = dealerHand.highValue();
        //endregion

        // region outcome checks (each check updates the outcome)
        if (playerHand.isSurrendered()) {
            outcome = Outcome.SURRENDERED;
        }
        else if (playerValue > HIGHEST_WIN_NUMBER) {
            outcome = Outcome.BUST;
        }
        else if ((dealerValue >= MINIMUM_DEALER_GOAL && !(dealerHand.hasSoft17() && dealerHitSoft17)) || playerHand.isBlackJack()) {
            if (dealerHand.isBlackJack()) {
                // Blackjack against blackjack is a push.
                outcome = playerHand.isBlackJack() ? Outcome.PUSH : Outcome.DEALER_BLACKJACK;
            }
            else {
                if (playerHand.isBlackJack()) {
                    outcome = Outcome.BLACKJACK;
                }
                else if (dealerValue > HIGHEST_WIN_NUMBER) {
                        outcome = Outcome.DEALER_BUST;
                }
                else {
                    if (playerValue > dealerValue) {
                        outcome = Outcome.WIN;
                    }
                    else if (playerValue == dealerValue) {
                        outcome = Outcome.PUSH;
                    }
                    else if (playerValue < dealerValue) {
                        outcome = Outcome.LOSE;
                    }
                }
            }
        }
        //endregion

        return outcome;
    }
}
