/*
 * A platform AlertDialog built in its constructor around a signed-number EditText. The count is
 * read when the dialog is dismissed and handed to the callback with the dialog's context.
 */
package overlays;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import actions.DialogCallback;

/**
 * Asks for the running count: a number field and OK. The callback gets the entered count once,
 * whenever the dialog closes (OK, back or a touch outside).
 */
public class CountInputDialog extends AlertDialog {
    public final EditText countField;

    public CountInputDialog(Context context, DialogCallback callback) {
        super(context);
        setTitle("What is the running count?");
        countField = new EditText(context);
        // Signed input allows counts below zero, such as -3.
        countField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        countField.setHint("Running count");
        setView(countField);
        // A null listener still shows an OK button; a tap on it dismisses the dialog, which fires
        // the callback below.
        setButton(DialogInterface.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
        setOnDismissListener(dialog -> callback.onCountEntered(getContext(), enteredCount()));
    }

    /** The typed count, or null when the field holds no whole number. */
    public final Integer enteredCount() {
        try {
            // Surrounding spaces are trimmed, so " 4 " gives 4; an empty field or a lone "-"
            // throws and becomes null.
            return Integer.valueOf(countField.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
