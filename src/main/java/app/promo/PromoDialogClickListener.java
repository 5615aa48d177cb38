/*
 * Click handler for ShoeEndPromoDialog: action 0 runs the content's secondary action, 1 runs the
 * primary action, and any other value closes the dialog.
 */
package app.promo;

import android.view.View;

public final class PromoDialogClickListener
        implements View.OnClickListener {

    private final int action;
    private final ShoeEndPromoDialog owner;

    public PromoDialogClickListener(ShoeEndPromoDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                owner.handleAction(owner.content.secondaryAction);
                return;
            case 1:
                owner.handleAction(owner.content.primaryAction);
                return;
            default:
                owner.close();
        }
    }
}
