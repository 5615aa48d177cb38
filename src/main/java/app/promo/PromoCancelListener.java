/*
 * Runs when a PromoDialog is cancelled, which onCreate allows by making it cancelable. It marks
 * the dialog dismissed and, if a summary callback holds a shoe model, completes the game's
 * shuffle.
 */
package app.promo;

import android.content.DialogInterface;

import app.blackjack.ui.ShoeSummaryDialog;
import app.blackjack.ui.SummaryDialogCallback;

import com.lanladex.bja.models.Game;

public final class PromoCancelListener
        implements DialogInterface.OnCancelListener {

    private final PromoDialog dialog;

    public PromoCancelListener(PromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        PromoDialog promoDialog = this.dialog;

        // The shared dismissed flag makes the shuffle completion run at most once, whichever of
        // cancel, close click or action handling comes first.
        if (!promoDialog.dismissed) {
            promoDialog.dismissed = true;

            SummaryDialogCallback callback = promoDialog.summaryCallback;
            if (callback != null) {
                // callback.value must be a ShoeSummaryDialog, or this cast throws.
                ShoeSummaryDialog inner =
                        (ShoeSummaryDialog) callback.value;

                if (inner.shoeModel != null) {
                    Game.getInstance().completeShuffle();
                }
            }
        }
    }
}
