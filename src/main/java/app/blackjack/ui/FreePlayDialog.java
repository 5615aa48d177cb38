/*
 * Builds the untitled, non-cancelable free-play sign-up dialog with a transparent window. It wires
 * its two buttons to FreePlayButtonListener, mode 0 for confirmButton and mode 1 for
 * subscribeButton.
 */
package app.blackjack.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanladex.bja.R;

public final class FreePlayDialog extends Dialog
{
    /**
     * Kept as the activity because the listeners call runOnUiThread on it, save through it and
     * build the progress dialog with it.
     */
    public final FragmentActivity host;
    public EditText emailInput;
    public EditText firstNameInput;
    public TextView errorText;
    public CheckBox termsCheckBox;
    public Button confirmButton;
    public Button subscribeButton;

    public FreePlayDialog(final FragmentActivity activity)
    {
        super(activity);
        host=activity;
    }

    @Override public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_free_play);
        // Transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        // The view fields are set only here, so they stay null until onCreate runs when the dialog
        // is first shown.
        emailInput=(EditText)findViewById(R.id.ticket_shoe_solve_input);
        firstNameInput=(EditText)findViewById(R.id.firstNameInput);
        errorText=(TextView)findViewById(R.id.errorText);
        termsCheckBox=(CheckBox)findViewById(R.id.accept_version);
        confirmButton=(Button)findViewById(R.id.confirmTicket);
        subscribeButton=(Button)findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new FreePlayButtonListener(this, 0));
        subscribeButton.setOnClickListener(new FreePlayButtonListener(this, 1));
    }
}
