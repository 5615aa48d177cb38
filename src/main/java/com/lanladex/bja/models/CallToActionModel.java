/*
 * Tracks how often a call-to-action appears. It keeps a hand counter, an enabled flag and a
 * frequency that starts at 200 hands.
 */
package com.lanladex.bja.models;

import java.io.Serializable;

public class CallToActionModel implements Serializable {

    private int frequency = 200;
    private int current_hand_count = 0;
    private boolean enabled = true;

    public final int subsequent_frequency = 1000;

    public CallToActionModel() {
    }

    public int getCurrent_hand_count() {
        return current_hand_count;
    }

    public int getFrequency() {
        return frequency;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCurrent_hand_count(int current_hand_count) {
        this.current_hand_count = current_hand_count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A one-way switch, since no setter exists for frequency: after this call the frequency stays
     * 1000.
     */
    public void updateToSubsequent_frequency() {
        this.frequency = subsequent_frequency;
    }
}
