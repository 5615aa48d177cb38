/*
 * A functional interface, so any table step can be queued as a lambda.
 */
package app.blackjack.callbacks;

/**
 * One step of the table, run by AnimationQueue in the order the game reports it.
 */
public interface Action {
    void run();
}
