/*
 * Moves the game to the next hand whenever the dialog it is attached to closes, such as the
 * player-bust dialog.
 */
package app.blackjack.callbacks;

import android.content.DialogInterface;

import com.lanladex.bja.models.Game;

public final class NextHandDismissListener
implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Game.getInstance().moveToNextHand();
    }
}
