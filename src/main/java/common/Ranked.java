/*
 * Mutable base class carrying one integer rank for ordering.
 */
package common;

/**
 * Something ordered by rank, lowest first.
 */
public class Ranked {
    public int rank;
}
