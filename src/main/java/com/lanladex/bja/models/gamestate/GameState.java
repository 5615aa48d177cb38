package com.lanladex.bja.models.gamestate;

/**
 * Implementation of the state pattern for the Game class
 *
 * Methods are the transitions between states
 */
public interface GameState {
    /**
     * States that reject a transition log it instead of throwing, as DealerTurn does.
     */
    void split();
    void buyInsurance();
    void rejectInsurance();
    void surrender();
    void doubleDown();
    void hit();
    void stand();
}
