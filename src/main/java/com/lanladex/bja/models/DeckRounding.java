/*
 * Lists deck rounding steps, each with a fraction of a deck and a settings position. The position
 * runs opposite to declaration order, and roundingFor maps it back.
 */
package com.lanladex.bja.models;

import text.Strings;

import java.io.Serializable;

public enum DeckRounding implements Serializable {
    Quarter(0.25, 2),
    Half(0.5, 1),
    Full(1, 0);

    private final double value;
    private final int position;

    DeckRounding(double value, int position) {
        this.value = value;
        this.position = position;
    }

    /**
     * Maps 0 to Full, 1 to Half and 2 to Quarter; any other number throws IllegalStateException
     * with the number in the message.
     */
    public static DeckRounding roundingFor(int position) {
        switch(position) {
            case 0:
                return Full;
            case 1:
                return Half;
            case 2:
                return Quarter;
            default:
                throw new IllegalStateException(Strings.join(position, "Unexpected value: "));
        }
    }

    public int getPosition() {
        return position;
    }

    public double getValue() {
        return value;
    }
}
