/*
 * Watches the promo dialog's email field. On every text change it hides the hint, dims the email
 * container and repaints its background. The before and after callbacks are left empty.
 */
package app.promo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanladex.bja.R;

public final class EmailInputWatcher implements TextWatcher {

    private final PromoDialog dialog;

    public EmailInputWatcher(PromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change to the text hides the hint, including deleting text.
        dialog.hintView.setVisibility(View.INVISIBLE);
        // Looked up again on each change rather than kept in a field.
        View emailContainer =
                dialog.findViewById(R.id.emailInputContainer);

        // The layout may lack this container, and findViewById then returns null.
        if (emailContainer != null) {

            // Runs on every keystroke: it fades the container to half opacity over 150 ms and
            // repaints its background.
            emailContainer.animate()
                    .alpha(0.5f)
                    .setDuration(150)
                    .start();

            // Context.getColor(int) needs API 23 or later.
            emailContainer.setBackgroundColor(
                    dialog.getContext()
                            .getColor(R.color.cv_surface_secondary)
            );
        }
    }

    @Override public void afterTextChanged(Editable s) { }
}
