/*
 * Ignores dialog dismissal, since onDismiss has an empty body.
 */
package app.blackjack.callbacks;

import android.content.DialogInterface;

public final class EmptyDismissListener
implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
