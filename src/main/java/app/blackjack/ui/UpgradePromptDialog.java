/*
 * The constructor used decides which of two dialogs this becomes. The context-only constructor
 * sets mode 0: a transparent upgrade prompt with no title and two buttons. The three-argument
 * constructor sets mode 1: a centred, dimmed message box that cannot be cancelled and has one
 * close button. The fields message, confirmButton and anchorView hold different things in each
 * mode, so the casts in onCreate are valid only for the mode that filled them.
 */
package app.blackjack.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanladex.bja.R;

import listeners.DismissClickListener;

public final class UpgradePromptDialog extends Dialog {

    public final int mode;
    public Object message;
    /**
     * In mode 1 this holds the parent Dialog, which fits the type because Dialog implements
     * KeyEvent.Callback. In mode 0, onCreate replaces it with the upgrade button view.
     */
    public KeyEvent.Callback confirmButton;
    public View anchorView;

    public UpgradePromptDialog(Context context) {
        super(context);
        this.mode = 0;
    }

    public UpgradePromptDialog(Context context, String message, Dialog parentDialog) {
        super(context);
        this.mode = 1;
        this.message = message;
        this.confirmButton = parentDialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Any mode other than 0 falls through to the message-box branch.
        switch (mode) {
            case 0:
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.upgrade_prompt_dialog);
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // These lines overwrite the fields with views, which is why message and
                // confirmButton are cast back to TextView and Button below.
                message = findViewById(R.id.upgrade_message);
                confirmButton = findViewById(R.id.upgrade_button);
                anchorView = findViewById(R.id.remind_me_later);

                ((TextView)message).setText(
                        "This feature is available in the full version of Deckwise.\n\n" +
                                "Upgrade now to unlock all features including:\n\n" +
                                "• Achievements & Progress Tracking\n" +
                                "• Statistics & Analytics\n" +
                                "• Card Counting Settings\n" +
                                "• Full Game Preferences\n" +
                                "• And much more!"
                );

                ((Button)confirmButton).setOnClickListener(new UpgradePromptClickListener(this, 0));

                ((Button)anchorView).setOnClickListener(new UpgradePromptClickListener(this, 1));
                return;

            case 1:
            default:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.msg_dialog);
                getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView messageView = findViewById(R.id.msg_text);
                TextView closeButton = findViewById(R.id.msg_ok);
                // The cast relies on message having been set as a String by the three-argument
                // constructor.
                messageView.setText((String) message);

                setCancelable(false);
                setCanceledOnTouchOutside(false);

                // Copying the current attributes first keeps every other window setting. The
                // dialog is then centred with a 60% dim, which takes effect through
                // FLAG_DIM_BEHIND, and ColorDrawable(0) makes the window background fully
                // transparent.
                android.view.WindowManager.LayoutParams lp2 = new android.view.WindowManager.LayoutParams();
                lp2.copyFrom(getWindow().getAttributes());
                lp2.dimAmount = 0.6f;
                lp2.gravity = android.view.Gravity.CENTER;
                getWindow().setAttributes(lp2);
                getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                anchorView = findViewById(R.id.buttons);
                // post queues ShowFragmentTask on the view's message queue instead of running it
                // during onCreate. The null check skips this step if the layout has no view with
                // that id.
                if (anchorView != null) {
                    anchorView.post(new ShowFragmentTask(2, this));
                }

                closeButton.setOnClickListener(new DismissClickListener(this, 1));
                return;
        }
    }
}
