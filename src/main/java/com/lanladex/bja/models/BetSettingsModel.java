/*
 * Keeps the betting setup as a serializable bean: a bankroll of 10000, a bet of 5 and single-hand
 * play by default. The setters store any value with no range check.
 */
package com.lanladex.bja.models;

import java.io.Serializable;

public class BetSettingsModel implements Serializable {
    private double bank_roll_amount = 10000;
    private double bet_amount = 5;
    private boolean one_hand = true;

    public BetSettingsModel() {
    }

    public double getBank_roll_amount() {
        return bank_roll_amount;
    }

    public double getBet_amount() {
        return bet_amount;
    }

    public boolean isOne_hand() {
        return one_hand;
    }

    public void setBank_roll_amount(double bank_roll_amount) {
        this.bank_roll_amount = bank_roll_amount;
    }

    public void setBet_amount(double bet_amount) {
        this.bet_amount = bet_amount;
    }

    public void setOne_hand(boolean one_hand) {
        this.one_hand = one_hand;
    }
}
