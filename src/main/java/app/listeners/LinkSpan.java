/*
 * Makes tappable text spans whose click and look depend on a kind code set at construction. Kind 0
 * belongs on the stats screen: a tap opens a promo dialog for advanced stats, and the text is
 * drawn in the primary colour with an underline. Any other kind expects a HowAppWorksActivity
 * owner, opens a link through ActivityNavigator and keeps the default span styling.
 */
package app.listeners;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.HowAppWorksActivity;
import com.lanladex.bja.activities.StatsActivity;

import androidx.appcompat.app.AppCompatActivity;
import navigation.ActivityNavigator;
import app.promo.PromoAction;
import app.promo.PromoCategory;
import app.promo.PromoContentBuilder;
import app.promo.PromoDialog;

public final class LinkSpan extends ClickableSpan {

    public final AppCompatActivity owner;
    public final int kind;

    public LinkSpan(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                // Show the advanced stats promo dialog
                // The cast throws ClassCastException if a kind 0 span was built with any other
                // owner type.
                StatsActivity owner = (StatsActivity) this.owner;
                // The builder's fields are filled in first, and build() then produces the content
                // the dialog shows, with dialogType and category fixed for this promo.
                PromoContentBuilder builder = new PromoContentBuilder();
                builder.title = owner.getString(R.string.advanced_promo_title);
                builder.message = owner.getString(R.string.advanced_promo_description);
                builder.dialogType = 1;
                builder.category = PromoCategory.ADVANCED_STATS;
                builder.primaryAction = PromoAction.create("See Training Suite", "https://www.course-site.example/features/#features-training-suite");
                PromoContentBuilder content = builder.build();
                PromoDialog promoDialog = new PromoDialog(owner, content, "stats_page");
                promoDialog.show();
            }
            default -> {
                // The cast throws ClassCastException when the owner is not a HowAppWorksActivity,
                // so every non-zero kind needs that owner.
                ActivityNavigator.openLink((HowAppWorksActivity) this.owner);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        switch (kind) {
            case 0 -> {
                // Colored, underlined link text on the stats screen
                StatsActivity statsActivity = (StatsActivity) owner;
                textPaint.setColor(statsActivity.getColor(R.color.colorPrimary));
                textPaint.setUnderlineText(true);
            }
            // The base ClickableSpan styling applies the paint's link colour and an underline.
            default -> super.updateDrawState(textPaint);
        }
    }
}
