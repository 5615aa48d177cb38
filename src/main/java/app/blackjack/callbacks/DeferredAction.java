/*
 * Runs one of four deferred jobs chosen by kind, with its inputs held in target, extra and value.
 * The jobs are a repeating show and hide of a LoadingDialog through a Handler, delivery of a
 * synchronous activity result, delivery of an intent-sender failure, and applying a typeface to a
 * TextView. What target, extra and value hold depends on kind, and run() casts them to match.
 */
package app.blackjack.callbacks;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import overlays.LoadingDialog;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final int value;

    /**
     * For kind 0, target is the LoadingDialog, extra is the Handler and value is the delay in
     * milliseconds. For the default kind, target is the TextView, extra is the Typeface and value
     * is the style.
     */
    public DeferredAction(KeyEvent.Callback callback, Object entry, int value, int kind) {
        this.kind = kind;
        this.target = callback;
        this.extra = entry;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Toggles the dialog: hides it if shown, otherwise shows it and schedules the next toggle
                LoadingDialog dialog = (LoadingDialog) this.target;
                if (dialog.isShowing()) {
                    try {
                        // A failing dismiss is ignored and the callbacks are still removed, so the
                        // toggle stops either way.
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    ((Handler) this.extra).removeCallbacks(this);
                    return;
                }
                try {
                    dialog.show();
                    ((Handler) this.extra).postDelayed(this, this.value);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 1: {
                // Delivers a result to the callback registered for the request code, or keeps it pending
                Object obj = ((ActivityResultContract.SynchronousResult) this.target).getValue();
                ActivityResultRegistry registry = (ActivityResultRegistry) this.extra;
                registry.dispatchResult(this.value, obj);
                return;
            }
            case 2: {
                ((ActivityResultRegistry) this.extra).dispatchResult(this.value, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.target));
                return;
            }
            default: {
                ((TextView) this.target).setTypeface((Typeface) this.extra, this.value);
                return;
            }
        }
    }

    /**
     * Used for kinds 1 and 2: extra is the registry, value is the request code, and target is the
     * SynchronousResult or the SendIntentException.
     */
    public DeferredAction(ActivityResultRegistry registry, int value, Object target, int kind) {
        this.kind = kind;
        this.extra = registry;
        this.value = value;
        this.target = target;
    }
}
