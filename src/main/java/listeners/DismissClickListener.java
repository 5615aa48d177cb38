/*
 * Click listener that holds one dialog and dismisses it on any click of the view it is attached
 * to.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Closes its dialog on click (the message box's OK).
 */
public final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissClickListener(Dialog dialog, int mode) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
