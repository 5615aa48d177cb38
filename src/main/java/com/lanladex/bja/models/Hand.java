/*
 * Models one blackjack hand: its cards, bet, insurance, and its double-down and surrender state.
 * Totals come from card hard values, with 10 added once when any ace is present. highValue picks
 * between those totals and drives the bust, blackjack and description checks. Player gives split
 * halves the parent's origin identifier and clears isInitialDeal on them, which blocks surrender
 * and blackjack on those hands.
 */
package com.lanladex.bja.models;

import android.util.Pair;

import java.util.ArrayList;
import java.util.UUID;

public class Hand {

    public ArrayList<Card> cards = new ArrayList<>();
    public boolean isFromSplit = false;
    public boolean isInitialDeal = true;
    public int numberOfSplits = 0;
    private double bet;
    private double insurance;
    /**
     * Random per hand unless passed in, so Player can count how many hands grew from one original
     * by comparing identifiers.
     */
    private String originIdentifier = UUID.randomUUID().toString();
    private boolean isDoubledDown;
    private boolean surrendered;
    public boolean hasAskedInsurance = false;
    private boolean isHandWithoutError = true;
    private boolean isRotated = false;

    public Hand(ArrayList<Card> cards, double bet) {
        this.bet = bet;
        this.cards.addAll(cards);
    }

    public Hand(String originIdentifier){
        this.originIdentifier = originIdentifier;
    }

    public Hand() {

    }

    public void buyInsurance() {
        insurance = getBet() / 2;
    }

    /**
     * Returns the plain sum of hard values, plus a second total. The second total takes each
     * card's soft value, except when that card's soft and hard values differ and the soft one
     * would push the running second total above 21.
     */
    public Pair<Integer, Integer> calculateValues() {
        int total = 0;
        int tempTotal = 0;
        for (Card c : cards) {
            total += c.hardValue();
            if (c.hardValue() != c.softValue() && tempTotal + c.softValue() > 21) {
                tempTotal += c.hardValue();
            }
            else {
                tempTotal += c.softValue();
            }
        }
        return Pair.create(total, tempTotal);
    }

    public boolean canDoubleDown() {
        return (!isDoubledDown() && cards.size() <= 2);
    }

    /**
     * Split hands have isInitialDeal false, so only an untouched two-card hand from the deal can
     * surrender.
     */
    public boolean canSurrender() {
        return isInitialDeal && cards.size() == 2;
    }

    public String description() {
        String s;
        int total;

        // A hand with a single face-up card is a dealer hand showing its upcard, or a hand just
        // made by a split; either way that card is the last one, and only face-up cards are summed.
        if (numberOfUpcards() == 1) {
            if (cards.get(cards.size() - 1).face == Face.ace) { return "Ace"; }
            else {
                total = 0;

                for (Card c : cards) {
                    if (!c.isFacedown()) { total += c.hardValue(); }
                }
                return Integer.toString(total);
            }
        }
        else if (isPair()) {
            // isPair compares hard values, so two different cards with equal hard values are
            // described as a pair of that value.
            if (cards.get(0).face == Face.ace) { return "pair of Aces"; }
            else { return "pair of " + cards.get(0).hardValue() + "'s"; }
        }
        else {
            // Cards with at least one ace and a hard sum of 7 read "soft 17". If more cards bring
            // the hard sum to 17, softValue is 27 and highValue falls back to 17, so the hand
            // reads "hard 17".
            if (numberOfAces() > 0) {
                if (isBlackJack()) { return "Blackjack"; }
                else if (softValue() == highValue()) { return "soft " + highValue(); }
                else { return "hard " + highValue(); }
            }
            else { return Integer.toString(highValue()); }
        }
    }

    /**
     * Doubles the stored bet in place, so 10 becomes 20. A second call returns false and leaves
     * the bet alone, because isDoubledDown is now set.
     */
    public boolean doubleDown() {
        boolean success;
        if (canDoubleDown()) {
            success = true;
            this.bet *= 2;
            isDoubledDown = success;
        }
        else { success = false; }
        return success;
    }

    public double getBet() {
        return bet;
    }

    public double getInsuranceAmount() {
        return insurance;
    }

    public String getOriginIdentifier() {
        return originIdentifier;
    }

    public double getOutcomeAmountIfLost() {
        double betAmount = getBet();
        return isSurrendered() ? betAmount /2 : betAmount;
    }

    /**
     * A blackjack pays 1.5 times the bet, e.g. 15 on a bet of 10; any other win pays the bet
     * amount.
     */
    public double getOutcomeAmountIfWon() {
        double betAmount = getBet();
        return isBlackJack() ? betAmount * 1.5 : betAmount;
    }

    public int hardValue() {
        int total = 0;

        for (Card c : cards) {
            total += c.hardValue();
        }

        return total;
    }

    public boolean hasSoft17() {
        return (softValue() == 17 && hardValue() < 17);
    }

    public int highValue() {
        // Uses the soft total unless it exceeds 21. For example, a hard sum of 16 with an ace
        // gives soft 26, so 16 is returned.
        return (softValue() <= 21) ? softValue() : hardValue();
    }

    public boolean isAceUpCard() {
        return upcard() != null && upcard().face == Face.ace;
    }

    public boolean isBlackJack() {
        // Needs both a fresh deal and no split, so two cards totalling 21 after a split count as
        // an ordinary 21.
        return cards.size() == 2 && highValue() == 21 && !isFromSplit && isInitialDeal;
    }

    public boolean isBusted() {
        return highValue() > 21;
    }

    public boolean isDoubledDown() {
        return isDoubledDown;
    }

    public boolean isFromSplitAces() {
        return isFromSplit && cards.get(0).face == Face.ace;
    }

    public boolean isHandWithoutError() {
        return isHandWithoutError;
    }

    public boolean isInsured() {
        return insurance > 0;
    }

    public boolean isPair() {
        return (cards.size() == 2 && cards.get(0).hardValue() == cards.get(1).hardValue());
    }


    public boolean isRotated() {
        return isRotated;
    }

    public boolean isSurrendered() {
        return surrendered;
    }

    public int lowValue() { return (hardValue() <= 21) ? hardValue() : highValue(); }

    public int numberOfAces() {
        int total = 0;
        for (Card c : cards) {
            if (c.face == Face.ace) { total += 1; }
        }
        return total;
    }

    public int numberOfUpcards() {
        int total = 0;
        for (Card c : cards) {
            if (!c.isFacedown()) { total += 1; }
        }
        return total;
    }

    public void setBet(double bet) {
        this.bet = bet;
    }

    public void setHandWithoutError(boolean handWithoutError) {
        isHandWithoutError = handWithoutError;
    }

    public void setIsRotated(boolean rotated) {
        isRotated = rotated;
    }

    public void setSurrendered(boolean surrendered) {
        // The flag changes only while canSurrender holds; at any other time the call does nothing,
        // including attempts to clear it.
        if (canSurrender()) { this.surrendered = surrendered; }
    }

    public int softValue() {
        int total = 0;
        for (Card c : cards) {
            total += c.hardValue();
        }
        // Adds 10 only once however many aces there are, e.g. two aces with hard sum 2 give 12.
        return (numberOfAces() > 0) ? total + 10 : total;
    }

    public boolean surrender() {
        boolean success;
        if (canSurrender()) {
            success = true;
            surrendered = success;
        }
        else { success = false; }
        return success;
    }

    public Card upcard() {
        // The upcard is the card at index 1, the second one in the list; with fewer than two cards
        // there is none.
        return (cards.size() < 2) ? null : cards.get(1);
    }

    public int valueOfNonAces() {
        int total = 0;
        for (Card c : cards) {
            if (c.face != Face.ace) { total += c.hardValue(); }
        }
        return total;
    }
}
