package com.lanladex.bja.models;

import enums.EnumEntryList;

import androidx.fragment.app.E_2;

public enum Behavior {
    NONE,
    DEAL_SPLITS,
    DEAL_SOFT_HANDS,
    DEAL_HARD_HANDS;

    /**
     * Built once from values(), so it follows declaration order, the same order the settings sheet
     * relies on through ordinal.
     */
    private static final EnumEntryList entries = E_2.i(values());

    public static EnumEntryList getEntries() {
        return entries;
    }
}
