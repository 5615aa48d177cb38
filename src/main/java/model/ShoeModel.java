package model;

/**
 * Marks a shoe summary shown at the end of a shoe: when set, closing the summary completes the
 * shuffle.
 */
public final class ShoeModel {
}
