/*
 * Click handler for PromoDialog buttons, with action choosing the behavior: 0 runs the dialog's
 * secondary action, 1 logs a dismissal and closes the dialog, and any other value runs the primary
 * action if one is set. onCreate attaches 0 to the secondary text, 1 to confirmButton and 2 to
 * primaryButton.
 */
package app.promo;

import android.view.View;

import app.blackjack.ui.ShoeSummaryDialog;
import app.blackjack.ui.SummaryDialogCallback;

import analytics.Analytics;

import com.lanladex.bja.models.Game;

import java.util.HashMap;

public final class PromoClickListener
        implements View.OnClickListener {

    private final int action;
    private final PromoDialog dialog;

    public PromoClickListener(PromoDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // handleAction returns at once on null, so no guard is needed here.
                dialog.handleAction(dialog.secondaryAction);
                return;
            case 1:
                final PromoDialog promo = dialog;
                // Analytics errors are swallowed so logging cannot stop the dialog from closing.
                try {
                    final HashMap params =
                            promo.buildAnalyticsParams();

                    Analytics.log(
                            "product_dialog_dismissed",
                            params);
                } catch (Exception ignored) { }

                promo.dismiss();

                // PromoDialog does not override dismiss(), so the call above leaves the flag
                // alone. This block sets it and completes the shuffle once when a shoe model is
                // present.
                if (!promo.dismissed) {
                    promo.dismissed = true;
                    SummaryDialogCallback callback =
                            promo.summaryCallback;
                    if (callback != null) {
                        ShoeSummaryDialog summary =
                                (ShoeSummaryDialog) callback.value;

                        if (summary.shoeModel != null) {
                            Game.getInstance()
                                    .completeShuffle();
                        }
                    }
                }
                return;
            default:
                PromoAction primaryAction = dialog.primaryAction;
                if (primaryAction != null) {
                    dialog.handleAction(primaryAction);
                }
        }
    }
}
