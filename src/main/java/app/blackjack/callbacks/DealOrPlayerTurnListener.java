/*
 * Moves the game on from the end of each card animation through the Game singleton, so the next
 * card or the player's turn never starts before the current animation is over.
 */
package app.blackjack.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanladex.bja.models.Game;

public final class DealOrPlayerTurnListener extends AnimatorListenerAdapter {
   @Override
   public final void onAnimationEnd(Animator animation) {
      // The adapter's own handling runs before the game is advanced.
      super.onAnimationEnd(animation);
      // During the initial deal, each finished animation deals again. Afterwards it hands control
      // to the player.
      if (Game.getInstance().isInitialCardDealing()) {
         Game.getInstance().dealCards();
      } else {
         Game.getInstance().playerTurn();
      }

   }
}
