/*
 * Lists the drill behaviors. Their declaration order fixes the ordinals the settings sheet uses to
 * index its Behavior strings.
 */
package com.lanladex.bja.models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum Behavior {
    NONE,
    DEAL_SPLITS,
    DEAL_SOFT_HANDS,
    DEAL_HARD_HANDS;

    private static final EnumEntries<Behavior> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Behavior> getEntries() {
        return entries;
    }
}
