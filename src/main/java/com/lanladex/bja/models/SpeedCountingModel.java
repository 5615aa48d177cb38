/*
 * Serializable holder of three integer settings: hands count, number of decks and dealing speed.
 * The constructor sets their defaults, and the setters store values without range checks.
 */
package com.lanladex.bja.models;

import java.io.Serializable;

public class SpeedCountingModel implements Serializable {

    private int hands_count_value;

    private int no_of_decks_value;

    private int dealing_speed;

    public int getDealing_speed() {
        return dealing_speed;
    }

    public int getHands_count_value() {
        return hands_count_value;
    }

    public int getNo_of_decks_value() {
        return no_of_decks_value;
    }

    public SpeedCountingModel() {
        this.dealing_speed = 5;
        this.no_of_decks_value = 2;
        this.hands_count_value = 2;
    }

    public void setDealing_speed(int dealing_speed) {
        this.dealing_speed = dealing_speed;
    }

    public void setNo_of_decks_value(int no_of_decks_value) {
        this.no_of_decks_value = no_of_decks_value;
    }

    public void sethands_count_value(int hands_count_value) {
        this.hands_count_value = hands_count_value;
    }
}
