/*
 * Runnable posted by a PromoDialog to run one of its entrance animations, with step choosing
 * which. Step 0 pops the whole content in from 94% scale and zero alpha over 260 ms. It then fades
 * the image flipper, message, input field and action row in, one after another, with delays of 80,
 * 120, 160 and 220 ms. Any other step gives only the image flipper a short 180 ms bounce up from
 * 96% scale.
 */
package app.promo;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class PromoAnimator implements Runnable {

    /**
     * Picks the branch in run: 0 gives the full reveal, while 1 and every other value give the
     * same flipper bounce.
     */
    private final int step;
    private final PromoDialog dialog;

    public PromoAnimator(PromoDialog dialog, int step) {
        this.step = step;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch (step) {
            case 0:

                final PromoDialog owner = dialog;

                // Start values are set before animate() so the view grows back to full size and
                // opacity; without them the animation would run from the current, already final
                // values and show no change.
                owner.contentView.setAlpha(0f);
                owner.contentView.setScaleX(0.94f);
                owner.contentView.setScaleY(0.94f);

                owner.contentView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(260)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();

                // animateFadeIn skips views that are null or not VISIBLE, so a hidden flipper or
                // input field stays hidden.
                PromoDialog.animateFadeIn(owner.imageFlipper, 80);
                PromoDialog.animateFadeIn(owner.messageView, 120);
                PromoDialog.animateFadeIn(owner.inputField, 160);
                PromoDialog.animateFadeIn(owner.actionRow, 220);
                return;

            case 1:

                final PromoDialog promoDialog = dialog;

                promoDialog.imageFlipper.setScaleX(0.96f);
                promoDialog.imageFlipper.setScaleY(0.96f);

                promoDialog.imageFlipper.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(180)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                return;

            default:

                float scale = 0.96f;
                View flipper = dialog.imageFlipper;

                flipper.setScaleX(scale);
                flipper.setScaleY(scale);

                flipper.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(180)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
        }
    }
}
