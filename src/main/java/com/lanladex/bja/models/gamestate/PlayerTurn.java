/*
 * Handles the player's part of a round, always acting on the hand the player is currently playing.
 * Split, surrender and double down first ask the player to change that hand; if this fails they
 * only log an error. Surrender and stand pass control to the game's next hand, and hit or a
 * successful double down deals one card to the current hand. Buying or rejecting insurance records
 * the choice on the player and then calls the game's playerTurn.
 */
package com.lanladex.bja.models.gamestate;

import android.util.Log;

import com.lanladex.bja.models.Card;
import com.lanladex.bja.models.Game;
import com.lanladex.bja.models.Hand;
import com.lanladex.bja.models.Player;

/**
 * Implementation of the state pattern for the Game class
 *
 * Methods are the transitions between states
 */
public final class PlayerTurn implements GameState {
    private Game game;

    public PlayerTurn(Game game) {
        this.game = game;
    }

    @Override
    public void split() {
        Player player = this.game.getPlayer();
        if(!player.splitPlayingHand()){
            Log.e("PlayerTurn", "Error in hand split");
        }
        else{
            // Read only after the split succeeds, so the delegate receives the hand that is in
            // play once the split is done.
            Hand hand = player.getPlayingHand();
            this.game.getGameDelegate().onPlayingHandSplitted(hand);
        }
    }

    @Override
    public void buyInsurance() {
        this.game.getPlayer().buyInsurance();
        this.game.playerTurn();
    }

    @Override
    public void rejectInsurance() {
        this.game.getPlayer().rejectInsurance();
        this.game.playerTurn();
    }

    @Override
    public void surrender() {
        if(!this.game.getPlayer().surrenderPlayingHand()){
            Log.e("PlayerTurn", "Error surrendering hand.");
        }
        else{
            this.game.moveToNextHand();
        }
    }

    @Override
    public void doubleDown() {
        if(!this.game.getPlayer().doubleDownPlayingHand()){
            Log.e("PlayerTurn", "Error when doubling down");
        }
        else{
            this.dealCardToPlayingHand();
        }
    }

    @Override
    public void hit() {
        this.dealCardToPlayingHand();
    }

    @Override
    public void stand() {
        this.game.moveToNextHand();
    }

    private void dealCardToPlayingHand(){
        Player player = this.game.getPlayer();
        Hand hand = player.getPlayingHand();
        Card card = this.game.drawCard();
        this.game.dealPlayerCard(card, hand);
    }
}
