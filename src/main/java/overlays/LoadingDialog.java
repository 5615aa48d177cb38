/*
 * A platform Dialog whose whole content is one centred TextView built in code. The message is
 * fixed at construction and is also kept in a field.
 */
package overlays;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Small untitled dialog that shows one short message ("Shuffling...", "Push", "Won $10.00").
 */
public class LoadingDialog extends Dialog {
    public final String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        // The no-title feature has to be requested before setContentView, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20f);
        text.setText(message);
        setContentView(text);
    }
}
