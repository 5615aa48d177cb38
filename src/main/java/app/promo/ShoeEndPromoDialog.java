/*
 * Builds the video promo from the content in an ApiCallbackAdapter's target. It fills title, HTML
 * message and the optional buttons, logs the opening, and starts the reveal. Every way of closing
 * goes through finish(), which dismisses the dialog and, when a shoe summary was replaced,
 * completes the shuffle only once. Click and dismissal events share the params() map of the
 * product title.
 */
package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.blackjack.ui.ShoeSummaryDialog;
import app.callbacks.ApiCallbackAdapter;

import analytics.Analytics;

import com.lanladex.bja.R;
import com.lanladex.bja.models.Game;

import common.DialogTypes;

import preferences.AppPreferences;

import app.blackjack.ui.SummaryDialogCallback;

import androidx.core.text.HtmlCompat;

import java.util.HashMap;

/**
 * The video promo (dialogType 2): title, message, a link to the video and the content's actions.
 * When it replaced a shoe summary (listener), closing it in any way completes the shuffle once.
 */
public final class ShoeEndPromoDialog extends Dialog {

    /**
     * Taken from adapter.target, so the adapter must come from the promo engine's request().
     */
    public final PromoContentBuilder content;
    public View contentView;
    /**
     * Set by the caller when this promo replaces a shoe summary; null otherwise.
     */
    public SummaryDialogCallback listener;
    /**
     * Guards finish() so the shuffle is completed at most once, however many close paths fire.
     */
    public boolean dismissed = false;

    public ShoeEndPromoDialog(Context context, ApiCallbackAdapter adapter) {
        super(context);
        this.content = (PromoContentBuilder) adapter.target;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the no-title feature is requested as the first window
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_promo_video);
        // A transparent window background lets the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Cancelling with Back or a tap outside also goes through finish(), so the shuffle is
        // still completed.
        setOnCancelListener(dialog -> finish());

        contentView = findViewById(R.id.promoContent);
        ((TextView) findViewById(R.id.promoTitle)).setText(content.title);
        ((TextView) findViewById(R.id.promoDescription)).setText(
                HtmlCompat.fromHtml(content.message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The video area builds a url action on the fly from content.youtubeUrl, so it is logged
        // and handled like any other action.
        findViewById(R.id.promoVideo).setOnClickListener(
                view -> handleAction(PromoAction.create("Watch on YouTube", content.youtubeUrl)));
        // Each button is shown only when the content defines its action, so missing actions leave
        // it in the layout's default state.
        if (content.primaryAction != null) {
            Button primary = findViewById(R.id.overlayPrimaryButton);
            primary.setText(content.primaryAction.label);
            primary.setVisibility(View.VISIBLE);
            primary.setOnClickListener(new PromoDialogClickListener(this, 1));
        }
        if (content.secondaryAction != null) {
            TextView secondary = findViewById(R.id.promoSecondaryButton);
            secondary.setText(content.secondaryAction.label);
            secondary.setVisibility(View.VISIBLE);
            secondary.setOnClickListener(new PromoDialogClickListener(this, 0));
        }
        findViewById(R.id.overlayCloseButton).setOnClickListener(new PromoDialogClickListener(this, 2));

        // The opening is logged as the dialog is built, before the reveal starts.
        Analytics.log("product_dialog_opened", params());
        new PromoRevealRunnable(this, 0).run();
    }

    public static void animateFadeIn(View view, long delay) {
        PromoDialog.animateFadeIn(view, delay);
    }

    /** Logs the click and closes; type 1 then opens the url, type 2 first marks the user signed up. */
    public final void handleAction(PromoAction action) {
        // A null action is ignored: nothing is logged and the dialog stays open.
        if (action == null) {
            return;
        }
        // A fresh map from params(), so the added cta fields do not reach other events.
        HashMap<String, Object> params = params();
        params.put("cta_label", action.label);
        params.put("cta_url", action.url);
        Analytics.log("product_dialog_cta_clicked", params);
        // The action type is turned into a kind by DialogTypes; only kinds 1 and 0 have effects
        // here.
        int kind = DialogTypes.kindOf(action.type);
        if (kind == 1) {
            AppPreferences.markSeen();
        }
        // The dialog closes before any url is opened, so it is gone even when no app can open the
        // link.
        finish();
        // Null or empty urls are skipped, and a failed startActivity is swallowed, so a bad link
        // only closes the dialog.
        if (kind == 0 && action.url != null && !action.url.isEmpty()) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.url)));
            } catch (Exception ignored) {
            }
        }
    }

    /** The close button: logs the dismissal and closes. */
    public final void close() {
        // Logged before finish(), so the dismissal is recorded even when no summary was replaced.
        Analytics.log("product_dialog_dismissed", params());
        finish();
    }

    private void finish() {
        // dismiss() runs on every call; only the shuffle step below is guarded.
        dismiss();
        if (!dismissed) {
            dismissed = true;
            // Needs a replaced summary whose shoeModel is still set; otherwise closing only
            // dismisses.
            if (listener != null && ((ShoeSummaryDialog) listener.value).shoeModel != null) {
                Game.getInstance().completeShuffle();
            }
        }
    }

    /**
     * Built anew on each call, with the product title as its only starting entry.
     */
    private HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("product", content.title);
        return params;
    }
}
