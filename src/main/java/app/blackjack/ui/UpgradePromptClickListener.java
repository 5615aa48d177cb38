/*
 * One listener class serves both prompt buttons, and mode tells them apart. Any mode other than 0
 * only closes the prompt.
 */
package app.blackjack.ui;

import android.view.View;

import storehost.StoreHost;

/**
 * The upgrade prompt's buttons: 0 Upgrade hands the purchase to the store, then closes; 1 Remind
 * me later closes. Nothing is unlocked here, whatever the store answers.
 */
public final class UpgradePromptClickListener implements View.OnClickListener {
    private final UpgradePromptDialog dialog;
    private final int mode;

    public UpgradePromptClickListener(UpgradePromptDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            // The store call comes before the dialog is dismissed.
            StoreHost.purchase("full_version");
        }
        // Runs for every mode, so each click closes the prompt.
        dialog.dismiss();
    }
}
