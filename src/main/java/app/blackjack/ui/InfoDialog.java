/*
 * One dialog class for several screens: mode picks the layout and button handler in onCreate, and
 * whether back is honored. The two-argument constructor applies a theme and sets mode 0. The
 * three-argument one takes the mode and uses the default theme.
 */
package app.blackjack.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.listeners.DialogClickHandler;

import com.lanladex.bja.R;

public final class InfoDialog extends Dialog
{
    public final int mode;

    public InfoDialog(final Context context, final int themeResId)
    {
        super(context, themeResId);
        mode=0;
    }

    @Override public final void onCreate(final Bundle savedInstanceState)
    {
        // Modes 0 to 2 each wire one view to DialogClickHandler, with codes 2, 3 and 4. Every
        // other mode shows the progress layout with no handler.
        switch(mode)
        {
            case 0:super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_bust);
                ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
                final ColorDrawable colorDrawable=new ColorDrawable(Color.BLACK);
                // An alpha of 200 out of 255 leaves the black backdrop about 78 percent opaque.
                colorDrawable.setAlpha(200);
                getWindow().setBackgroundDrawable(colorDrawable);
                final ImageView close_button=findViewById(R.id.close_button);
                close_button.setOnClickListener(new DialogClickHandler(2, this));
                break;
            case 1:
                super.onCreate(savedInstanceState);
                // Allowed here because it still comes before setContentView.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.dialog_count_panel);
                final TextView statsOptionButton=findViewById(R.id.statsOptionButton);
                statsOptionButton.setOnClickListener(new DialogClickHandler(3, this));
                break;
            case 2:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_remove_insurance_prompt);
                final TextView yesButton=findViewById(R.id.yesButton);
                yesButton.setOnClickListener(new DialogClickHandler(4, this));
                break;
            default:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_progress);
        }
    }

    /**
     * The byte is never read. It only keeps this signature apart from the themed (Context, int)
     * constructor.
     */
    public InfoDialog(final Context context, final int mode, final byte unused)
    {
        super(context);
        this.mode=mode;
    }

    @Override public void onBackPressed()
    {
        switch(mode)
        {
            // Back is ignored for mode 3, the progress dialog, so it closes only through dismiss
            // in code.
            case 3:
                break;
            default:
                super.onBackPressed();
        }
    }

    private void init()
    {
    }
}
