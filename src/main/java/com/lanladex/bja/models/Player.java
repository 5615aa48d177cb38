/*
 * Holds a bankroll and up to eight hands in a map keyed from 1 in table order. playingHandNumber
 * points at the hand being played and stays 0 until the first hand is added. addHand appends at
 * the next key and stamps the per-hand bet. splitPlayingHand turns the playing hand into two
 * one-card hands and shifts later hands up a key, and activateNextHand steps to the following key.
 * Insurance choices are stored on the player and copied to every current hand.
 */
package com.lanladex.bja.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Player {

    public static final int MAX_NUMBER_OF_HANDS = 8;

    private double bankroll;
    private double betPerHand;
    /**
     * Keys run 1 to size with no gaps, which addHand, hasNextHand and activateNextHand rely on.
     */
    private Map<Integer, Hand> hands = new HashMap<>(MAX_NUMBER_OF_HANDS);
    private Integer playingHandNumber = 0;

    public Player(double bankroll, double betPerHand) {
        this.bankroll = bankroll;
        this.betPerHand = betPerHand;
    }

    public boolean activateNextHand() {
        if (!hasNextHand()) {
            return false;
        }

        playingHandNumber = playingHandNumber + 1;
        return true;
    }

    public void addCardToHand(Card card, Hand hand) {
        if (!assertCondition(card != null, "Attempt to use a null Card")) {
            return;
        }
        if (!assertCondition(hand != null, "Attempt to use a null Hand")) {
            return;
        }
        assertCondition(!card.isFacedown(), "All player cards should face up");

        // A hand not yet in the map gets the next key, and addHand resets its bet to betPerHand.
        if (getHandNumber(hand) == 0) {
            addHand(hand);
        }

        hand.cards.add(card);
    }

    public void addCardToPlayingHand(Card card) {
        assertCondition(!card.isFacedown(), "All player cards should face up");
        if (getPlayingHand() == null) {
            addHand(new Hand());
        }

        addCardToHand(card, getPlayingHand());
    }

    public void addHand(Hand h) {
        assertCondition(getNumberOfHands() < MAX_NUMBER_OF_HANDS, "Can't add more hands to this player");
        h.setBet(betPerHand);
        // The new key is size plus one, which is free only while keys stay contiguous. The first
        // hand added also becomes the playing hand.
        hands.put(getNumberOfHands() + 1, h);
        if (getNumberOfHands() == 1) {
            playingHandNumber = 1;
        }
    }

    public void buyInsurance() {
        setOfferedInsurance(true);
        for (Map.Entry<Integer, Hand> entry : hands.entrySet()) {
            Hand hand = entry.getValue();
            hand.buyInsurance();
        }
    }

    public boolean canSplitPlayingHand() {
        Hand playingHand = getPlayingHand();
        int number_of_hands_from_origin = 0;
        for (Map.Entry<Integer, Hand> entry : hands.entrySet()) {
            Hand hand = entry.getValue();
            // Compares identifier strings by reference. Split halves receive the parent's own
            // String object through getOriginIdentifier, so they match.
            if (hand.getOriginIdentifier() == playingHand.getOriginIdentifier()) {
                number_of_hands_from_origin += 1;
            }
        }
        // Splitting is allowed while at most three hands share the origin. One dealt hand can
        // therefore grow 1, 2, 3, 4 and is then refused.
        return number_of_hands_from_origin <= 3;
    }


    public boolean doubleDownPlayingHand() {
        return getPlayingHand().doubleDown();
    }

    // From all hands, the player has, add them all to one array and return all the cards.
    public ArrayList<Card> getAllCards() {
        ArrayList<Card> cards = new ArrayList<Card>();
        for (Map.Entry<Integer, Hand> entry : hands.entrySet()) {
            Hand hand = entry.getValue();
            for (Card c : hand.cards) {
                cards.add(c);
            }
        }
        return cards;
    }

    public double getBankroll() {
        return bankroll;
    }

    public Hand getHandFromHandNumber(int number) {
        return hands.get(number);
    }

    // From a Hand, get the Hand number from the 'hands' map
    public int getHandNumber(Hand hand) {
        Iterator<Map.Entry<Integer, Hand>> iterator = hands.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Hand> entry = iterator.next();
            // Matches by identity; 0 means not found, which no real key uses since keys start at
            // 1.
            if (hand == entry.getValue()) { return entry.getKey(); }
        }
        return 0;
    }

    public int getNumberOfHands() {
        return hands.size();
    }

    public Hand getPlayingHand() { return hands.get(playingHandNumber) ; }

    public int getPlayingHandNumber() { return playingHandNumber; }

    public boolean hasHandTheDealerCanPlayAgainst() {
        boolean result = false;
        for (Map.Entry<Integer, Hand> entry : hands.entrySet()) {
            Hand hand = entry.getValue();
            // True as soon as any hand is not surrendered, busted or blackjack.
            if (!hand.isSurrendered() && !hand.isBusted() && !hand.isBlackJack()) {
                result = true;
            }
        }
        return result;
    }

    public boolean hasNextHand() {
        return hands.get(playingHandNumber + 1) != null;
    }

    public void rejectInsurance() {
        setOfferedInsurance(true);
    }

    public void setBankroll(double bankroll) {
        this.bankroll = bankroll;
    }

    private boolean offeredInsurance = false;

    /**
     * Also stamps each existing hand; hands added afterwards keep their own default of false.
     */
    public void setOfferedInsurance(boolean offeredInsurance) {
        this.offeredInsurance = offeredInsurance;
        for (Hand h : hands.values()) {
            h.hasAskedInsurance = offeredInsurance;
        }
    }

    public boolean splitPlayingHand() {
        Hand playingHand = getPlayingHand();
        if (!(canSplitPlayingHand() && playingHand.isPair())) {
            return false;
        }

        Card cardA = playingHand.cards.get(0);
        Card cardB = playingHand.cards.get(1);

        // Both halves get betPerHand, not the parent's possibly doubled bet. Insurance is rebought
        // at half of that new bet.
        Hand handA = new Hand(playingHand.getOriginIdentifier());
        handA.setBet(betPerHand);
        handA.numberOfSplits = playingHand.numberOfSplits + 1;
        handA.isFromSplit = true;
        handA.isInitialDeal = false;
        handA.cards.add(cardA);
        if (playingHand.isInsured()) {
            handA.buyInsurance();
        }
        Hand handB = new Hand(playingHand.getOriginIdentifier());
        handB.setBet(betPerHand);
        handB.numberOfSplits = playingHand.numberOfSplits + 1;
        handB.isFromSplit = true;
        handB.isInitialDeal = false;
        handB.cards.add(cardB);
        if (playingHand.isInsured()) {
            handB.buyInsurance();
        }

        // handA takes the parent's key before later hands move, so the playing hand number now
        // points at it.
        hands.put(playingHandNumber, handA);

        if (hasNextHand()) {
            // shift the following hands one position up
            int index = 7;
            while(index > playingHandNumber){
                Hand retrievedHand = getHandFromHandNumber(index);
                if(retrievedHand != null){
                    hands.put(index + 1, retrievedHand);
                }
                index--;
            }
        }

        hands.put(playingHandNumber + 1, handB);

        return true;
    }

    public boolean surrenderPlayingHand() {
        return getPlayingHand().surrender();
    }


    public int totalCardsInHands() {
        int total = 0;
        for (Map.Entry<Integer, Hand> entry : hands.entrySet()) {
            Hand hand = entry.getValue();
            total = total + hand.cards.size();
        }
        return total;
    }

    public boolean wasOfferedInsurance() {
        return offeredInsurance;
    }

    /**
     * Returns the condition unchanged and ignores the message; callers act only on the returned
     * value.
     */
    private boolean assertCondition(boolean condition, String message) {
        return condition;
    }
}
