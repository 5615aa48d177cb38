/*
 * Holds the dealer's hand, which is created lazily on the first addCard. Until then, the query
 * methods return null, false or an empty list instead of touching a missing hand. Cards keep their
 * own face-down flag, so flipDownCard and hasFaceDownCard work by scanning the hand.
 */
package com.lanladex.bja.models;

import java.util.ArrayList;

public final class Dealer {
    private Hand hand;

    public Dealer() {
    }

    public void addCard(Card card) {
        assertAddedCardFacePosition(card);
        if (this.hand == null) {
            this.hand = new Hand();
        }
        this.hand.cards.add(card);
    }

    /**
     * Turns every face-down card face up and returns the last one it flipped; it returns null if
     * there is no hand or no card was face down.
     */
    public Card flipDownCard() {
        Card flippedCard = null;
        if (this.hand == null) {
            return flippedCard;
        }else{
            for(Card card : hand.cards){
                if (card.isFacedown()) {
                    card.setFacedown(false);
                    flippedCard = card;
                }
            }
            return flippedCard;
        }
    }

    /**
     * Returns a new list, so adding to or removing from the result leaves the hand alone, though
     * the Card objects are shared.
     */
    public ArrayList<Card> getAllCards() {
        if(hand == null){
            return new ArrayList<>();
        }
        ArrayList<Card> all = new ArrayList<>(this.hand.cards);
        return all;
    }

    public Hand getHand() {
        return hand;
    }

    /**
     * Called on every addCard before the card is stored; its body is empty, so it checks nothing.
     */
    private void assertAddedCardFacePosition(Card card) {
    }

    public Card getUpCard() {
        if (this.hasHand()) {
            return this.hand.upcard();
        }
        return null;
    }

    public boolean hasFaceDownCard(){
        if(hand==null){
            return false;
        }
        boolean unevaluated = false;
        for(Card card : hand.cards){
            if (card.isFacedown()) {
               return true;
            }
        }
        return unevaluated;
    }

    public boolean hasHand() {
        return this.getHand() != null;
    }
}
