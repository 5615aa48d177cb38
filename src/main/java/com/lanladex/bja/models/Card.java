/*
 * Models a playing card with a face, a suit and a face-down flag. It adds static helpers that
 * rearrange the top of a card list in place. Each new card starts face down. Values come from the
 * Face enum, except that softValue reads an ace as Face.ace_soft.
 */
package com.lanladex.bja.models;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Card implements Serializable {

    private boolean facedown;
    public Face face;
    public Suit suit;

    /**
     * Picks the suit at random from Suit.values(), so two cards built from the same face can
     * differ in suit.
     */
    public Card(Face face) {
        this.setFacedown(true);
        this.suit = Suit.values()[new Random().nextInt(Suit.values().length)];
        this.face = face;
    }

    public Card(Face face, Suit suit) {
        this.setFacedown(true);
        this.face = face;
        this.suit = suit;
    }

    private static boolean isNotAce(Card card) {
        return card.face != Face.ace;
    }

    private static Face pairFace(Card card) {
        return card.face;
    }

    private static Face topFace(Card card) {
        return card.face;
    }

    /**
     * Swaps the first non-ace into position 0. For example, [A, A, 7] becomes [7, A, A], and a
     * deck whose top card is not an ace keeps its order.
     */
    public static void moveAceFromTheTop(List<Card> deck) {
        //find the first card that is not an ace
        final int index = findNonAceIndex(deck);
        //index found, swap with top card
        Collections.swap(deck, index, 0);
    }

    private static int findNonAceIndex(List<Card> deck) {
        int index = -1;
        int n = deck.size();
        for(int i = 0; i < n; i++) {
            Card card = deck.get(i);
            if (isNotAce(card)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns false and leaves the list untouched when there is no ace. Otherwise it moves the
     * first ace to position 0, so [7, A, A] becomes [A, 7, A].
     */
    public static boolean moveAceToTheTop(List<Card> deck) {
        int index = findAceIndex(deck);
        if(index < 0)
            return false;
        //index found, swap with top card
        Collections.swap(deck, 0, index);
        return true;
    }
    private static int findAceIndex(List<Card> deck) {
        int index = -1;
        Face target = Face.ace;
        int n = deck.size();
        for(int i = 0; i < n; i++) {
            Card card = deck.get(i);
            if (topFace(card) == target) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Keeps the top card and brings the next card of the same face to position 1; fewer than two
     * cards throws IllegalStateException.
     */
    public static void movePairOnTop(List<Card> deck) {
        if (deck.size() < 2) {
            throw new IllegalStateException("deck.size() < 2");
        }
        Card first = deck.get(0);
        // subList is a view backed by deck, so swapping inside it reorders deck. Sublist index 0
        // is deck index 1.
        List<Card> deckMinusFirst = deck.subList(1, deck.size());

        int index = -1;
        Face target = first.face;

        int n = deckMinusFirst.size();
        for(int i = 0; i < n; i++) {
            Card card = deckMinusFirst.get(i);
            if (pairFace(card) == target) {
                index = i;
                break;
            }
        }
        if(index < 0) {
            //there is no second card of this face,
            //and the topmost remains on top
            return;
        }
        //pair found, swap with 2nd card
        Collections.swap(deckMinusFirst, 0, index);
    }

    public int countValue() { return face.countValue(); }

    /**
     * Joins face and suit names with an underscore, as face_suit.
     */
    public String description() {
        return  this.face.toString() + "_" +
                this.suit.toString();
    }

    public int hardValue() {
        return this.face.getValue();
    }

    public boolean isFacedown() {
        return facedown;
    }

    public void setFacedown(boolean facedown) {
        this.facedown = facedown;
    }

    public int softValue() {
        if (this.face == Face.ace) {
            return Face.ace_soft.getValue();
        }
        return this.face.getValue();
    }

    @Override
    public String toString() {
        return "Card{" +
                "facedown=" + facedown +
                ", face=" + face +
                ", suit=" + suit +
                '}';
    }
}
