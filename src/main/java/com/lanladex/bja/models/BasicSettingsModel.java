/*
 * Holds the table rules and drill options as a serializable bean with defaults set in the field
 * declarations. Those defaults are two decks, dealer hits soft 17, double after split, resplitting
 * aces, surrender, deviations on, betting on, half-deck penetration and full-deck rounding. The
 * setters store values as given and check nothing, except the rounding setter, which maps a
 * position through DeckRounding.
 */
package com.lanladex.bja.models;

import java.io.Serializable;

public class BasicSettingsModel implements Serializable {

    private boolean betting=true;

    /**
     * The deck-count position and value are kept as separate fields, and no setter keeps them in
     * step, so callers must update both.
     */
    private int no_of_decks_position = 0;
    private int no_of_decks_value = 2;

    private boolean dealer_hits_soft_seventeen = true;

    private boolean can_double_after_split = true;

    private int doubling_available_position = 0;

    /**
     * Kept as an int but returned as a double by getResplit_limit; 3 reads back as 3.0.
     */
    private int resplit_limit = 3;

    private boolean resplitting_aces = true;

    private boolean surrender = true;
    private boolean use_deviations = true;

    /**
     * Stored as a fraction of the shoe, so .50 means half the cards.
     */
    private double deck_penetration = .50;

    /**
     * Stored as the enum; getDeck_Rounding returns it and getRound_deck_to_position returns its
     * position, where Full is 0, Half 1 and Quarter 2.
     */
    private DeckRounding round_deck_to_position = DeckRounding.Full;

    public BasicSettingsModel() {
    }

    public DeckRounding getDeck_Rounding() {
        return round_deck_to_position;
    }

    public double getDeck_penetration() {
        return deck_penetration;
    }

    public int getDoubling_available_position() {
        return doubling_available_position;
    }

    public int getNo_of_decks_position() {
        return no_of_decks_position;
    }

    public int getNo_of_decks_value() {
        return no_of_decks_value;
    }

    public double getResplit_limit() {
        return resplit_limit;
    }

    /**
     * Returns the enum's own position field, not its ordinal; Full gives 0 although it is declared
     * last.
     */
    public int getRound_deck_to_position() { return round_deck_to_position.getPosition(); }

    public boolean isBetting() {
        return betting;
    }

    public boolean isCan_double_after_split() {
        return can_double_after_split;
    }

    public boolean isDealer_hits_soft_seventeen() {
        return dealer_hits_soft_seventeen;
    }

    public boolean isResplitting_aces() {
        return resplitting_aces;
    }

    public boolean isSurrender() {
        return surrender;
    }

    public boolean isUse_deviations() {
        return use_deviations;
    }

    public void setBetting(boolean betting) {
        this.betting = betting;
    }

    public void setCan_double_after_split(boolean can_double_after_split) {
        this.can_double_after_split = can_double_after_split;
    }

    public void setDealer_hits_soft_seventeen(boolean dealer_hits_soft_seventeen) {
        this.dealer_hits_soft_seventeen = dealer_hits_soft_seventeen;
    }

    public void setDeck_penetration(double deck_penetration) {
        this.deck_penetration = deck_penetration;
    }

    public void setDoubling_available_position(int doubling_available_position) {
        this.doubling_available_position = doubling_available_position;
    }

    public void setNo_of_decks_position(int no_of_decks_position) {
        this.no_of_decks_position = no_of_decks_position;
    }

    public void setNo_of_decks_value(int no_of_decks_value) {
        this.no_of_decks_value = no_of_decks_value;
    }

    public void setResplit_limit(int resplit_limit) {
        this.resplit_limit = resplit_limit;
    }

    public void setResplitting_aces(boolean resplitting_aces) {
        this.resplitting_aces = resplitting_aces;
    }

    /**
     * Positions other than 0, 1 or 2 make DeckRounding.roundingFor throw IllegalStateException
     * before the field changes.
     */
    public void setRound_deck_to_position(int position) {
        this.round_deck_to_position = DeckRounding.roundingFor(position);
    }

    public void setSurrender(boolean surrender) {
        this.surrender = surrender;
    }

    public void setUse_deviations(boolean use_deviations) { this.use_deviations = use_deviations; }
}
