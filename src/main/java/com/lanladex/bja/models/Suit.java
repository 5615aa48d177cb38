/*
 * Lists the four card suits as bare constants, with no fields or behavior.
 */
package com.lanladex.bja.models;

public enum Suit {
    diamond,
    heart,
    spade,
    club;
}
