package app.blackjack.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.lanladex.bja.fragments.SpeedCountingFragment;

import actions.DialogCallback;
import overlays.CountInputDialog;

/**
 * Kind 0 serves the next-hand button and any other kind the double button. Each hides its button
 * before doing anything else.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final SpeedCountingFragment fragment;

    public ViewClickListener(SpeedCountingFragment speedCountingFragment, int i) {
        this.kind = i;
        this.fragment = speedCountingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SpeedCountingFragment speedCountingFragment = this.fragment;
                speedCountingFragment.nextHandButton.setVisibility(View.GONE);
                // After a split, the split hand's cards are cleared away too; otherwise only the
                // player and dealer cards.
                if (speedCountingFragment.handSplit) {
                    speedCountingFragment.clearSplitTable(0);
                } else {
                    speedCountingFragment.clearTable(0);
                }
                return;
            default:
                this.fragment.doubleButton.setVisibility(View.GONE);
                Context context = this.fragment.getContext();
                // When getContext() gives null no dialog appears, but the double button stays hidden.
                if (context != null) {
                    final Dialog dialog = new CountInputDialog(context, new DialogCallback(8, this));
                    dialog.show();
                    // Make the dialog focusable so the keyboard can be shown for input
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
        }
    }
}
