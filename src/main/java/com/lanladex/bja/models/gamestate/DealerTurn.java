/*
 * Handles the dealer's part of a round. Every player action other than hit and stand only logs an
 * error and changes nothing. Hit draws one card from the game and gives it to the dealer, and
 * stand asks the game to evaluate the round outcome.
 */
package com.lanladex.bja.models.gamestate;

import app.core.CrashlyticsLogger;

import android.util.Log;

import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Game;

/**
 * Implementation of the state pattern for the Game class
 *
 * Methods are the transitions between states
 */
public final class DealerTurn implements GameState {
    private Game game;

    public DealerTurn(Game game) {
        this.game = game;
    }

    @Override
    public void split() {
        Log.e("DealerTurn", "split is not a valid state transition");
    }

    @Override
    public void buyInsurance() {
        Log.e("DealerTurn", "insurance is not a valid state transition");
    }

    @Override
    public void rejectInsurance() {
        Log.e("DealerTurn", "reject insurance is not a valid state transition");
    }

    @Override
    public void surrender() {
        Log.e("DealerTurn", "surrender is not a valid state transition");
    }

    @Override
    public void doubleDown() {
        Log.e("DealerTurn", "doubleDown is not a valid state transition");
    }

    @Override
    public void hit() {
        Card card = this.game.drawCard();
        this.game.dealDealerCard(card);
    }

    @Override
    public void stand() {
        // A null game is skipped, and any exception from evaluating the outcome goes to the crash
        // logger instead of propagating to the caller.
        try {
            if(game != null) {
                game.evaluateRoundOutcome();
            }
        }
        catch (Exception e){
            CrashlyticsLogger.getInstance().recordException(e);
        }
    }
}
