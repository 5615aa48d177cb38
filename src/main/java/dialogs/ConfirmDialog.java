/*
 * AlertDialog configured entirely in its constructor, so the caller only needs to show it.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Yes/no question. It cannot be cancelled, so one of the two listeners always runs.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, String title, String message,
                         DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(DialogInterface.BUTTON_POSITIVE, "Yes", yes);
        setButton(DialogInterface.BUTTON_NEGATIVE, "No", no);
        // Both calls are needed: setCancelable blocks the back key, and setCanceledOnTouchOutside
        // blocks taps outside the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
