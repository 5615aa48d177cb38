/*
 * Card face enum that pairs each face with its blackjack value and derives its Hi-Lo counting
 * value from that value.
 */
package com.lanladex.bja.models;

/**
 * Card faces. The constant names make the card drawable names ("<face>_<suit>"). ace_soft is the
 * ace counted as 11 and is never dealt.
 */
public enum Face {
    two(2), three(3), four(4), five(5), six(6), seven(7), eight(8), nine(9),
    ten(10), jack(10), queen(10), king(10), ace(1), ace_soft(11);

    private final int value;

    Face(int value) {
        this.value = value;
    }

    /** Hard value: ace 1, tens and pictures 10, ace_soft 11. */
    public int getValue() {
        return value;
    }

    /** Hi-Lo count: 2 to 6 count +1, 7 to 9 count 0, tens and aces count -1. */
    public int countValue() {
        if (value >= 2 && value <= 6) {
            return 1;
        }
        // Everything left counts -1: tens and pictures (10), ace (1) and ace_soft (11).
        return value >= 7 && value <= 9 ? 0 : -1;
    }
}
