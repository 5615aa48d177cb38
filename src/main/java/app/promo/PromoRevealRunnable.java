/*
 * Entrance animation for ShoeEndPromoDialog in two posted steps. Step 0 only reposts step 1 on the
 * content view, which defers the work by one more turn of the message queue, and does nothing when
 * there is no content view. Step 1 pops the content in from 94% scale and zero alpha over 260 ms.
 * It then fades in the badge row, description, indicators, secondary button and action row with
 * delays rising from 80 to 240 ms.
 */
package app.promo;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lanladex.bja.R;

public final class PromoRevealRunnable implements Runnable {

    private final int step;
    private final ShoeEndPromoDialog owner;

    public PromoRevealRunnable(ShoeEndPromoDialog owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (step) {
            case 0:

                ShoeEndPromoDialog promo = owner;

                View view = promo.contentView;
                if (view != null) {
                    view.post(new PromoRevealRunnable(promo, 1));
                }
                return;

            default:
                // Views are looked up by id here, and animateFadeIn skips any that are missing or
                // not visible.
                promo = owner;

                View content = promo.contentView;
                     float scale = 0.94f;

                content.setAlpha(0.0f);
                content.setScaleX(scale);
                content.setScaleY(scale);

                content.animate()
                        .alpha(1.0f)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(260)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();

                View badge = promo.findViewById(R.id.promoBadgeRow);
                ShoeEndPromoDialog.animateFadeIn(badge, 80);

                View desc = promo.findViewById(R.id.promoDescription);
                ShoeEndPromoDialog.animateFadeIn(desc, 140);

                View indicators = promo.findViewById(R.id.promoIndicators);
                ShoeEndPromoDialog.animateFadeIn(indicators, 180);

                View secondary = promo.findViewById(R.id.promoSecondaryButton);
                ShoeEndPromoDialog.animateFadeIn(secondary, 200);

                View actions = promo.findViewById(R.id.promoActionsRow);
                ShoeEndPromoDialog.animateFadeIn(actions, 240);
        }
    }
}
