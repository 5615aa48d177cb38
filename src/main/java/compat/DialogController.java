/*
 * Plain holder of the button, handler and dialog that a button click uses; all three are set from
 * outside.
 */
package compat;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Button;

/**
 * An alert dialog's button controller: a button click sends message 1 (dismiss) with the dialog
 * to the handler.
 */
public class DialogController {
    public Button button;
    public Handler handler;
    public Dialog dialog;
}
