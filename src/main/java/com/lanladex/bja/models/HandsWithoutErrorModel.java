/*
 * Serializable counter of hands played without error. Setting it at or past fixed thresholds turns
 * on three achievement flags; a fourth flag changes only through its own setter.
 */
package com.lanladex.bja.models;

import java.io.Serializable;

public class HandsWithoutErrorModel implements Serializable {

    private int handsWithoutErrorValue = 0;
    private boolean achievedPracticeMakesPerfect = false;
    private boolean achievedAlmostThere = false;
    private boolean achievedCardCounter = false;
    private boolean achievedNoob = false;

    private static final int ACHIEVEMENT_PRACTICE = 200;
    private static final int ACHIEVEMENT_ALMOST_THERE = 500;
    private static final int ACHIEVEMENT_CARD_COUNTER = 1000;

    public boolean achievedAlmostThere() {
        return achievedAlmostThere;
    }

    public boolean achievedCardCounter() {
        return achievedCardCounter;
    }

    public boolean achievedNoob() {
        return achievedNoob;
    }

    public boolean achievedPracticeMakesPerfect() {
        return achievedPracticeMakesPerfect;
    }

    public int getHandsWithoutErrorValue() {
        return handsWithoutErrorValue;
    }

    public void setAchievedNoob(boolean achievedNoob) {
        this.achievedNoob = achievedNoob;
    }

    public void setHandsWithoutErrorValue(int handsWithoutErrorValue) {
        // Flags only turn on, never off. Setting 600 sets the first two flags but not the third,
        // and a later value of 0 leaves both set.
        if(handsWithoutErrorValue >= ACHIEVEMENT_PRACTICE){
            achievedPracticeMakesPerfect = true;
        }
        if(handsWithoutErrorValue >= ACHIEVEMENT_ALMOST_THERE){
            achievedAlmostThere = true;
        }
        if(handsWithoutErrorValue >= ACHIEVEMENT_CARD_COUNTER){
            achievedCardCounter = true;
        }

        this.handsWithoutErrorValue = handsWithoutErrorValue;
    }
}
