/*
 * Shows a promo for one product as a dialog: a title, an HTML message, an optional swipeable image
 * carousel with page dots, and buttons whose clicks run PromoAction objects. The constructor
 * copies the content's fields. onCreate inflates the layout, fills and wires it, logs an opened
 * event and posts PromoAnimator step 0 for the entrance. Button clicks go through
 * PromoClickListener to handleAction, which logs the click, dismisses, and may open a URL or mark
 * the promo seen. The dismissed flag, shared with PromoCancelListener and PromoClickListener,
 * keeps the shuffle completion to at most once per dialog.
 */
package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.blackjack.ui.ShoeSummaryDialog;
import app.blackjack.ui.SummaryDialogCallback;

import androidx.core.text.HtmlCompat;

import gestures.GestureHandler;

import preferences.AppPreferences;

import analytics.Analytics;

import com.lanladex.bja.R;
import com.lanladex.bja.models.Game;

import java.util.HashMap;

import common.DialogTypes;

@SuppressWarnings("deprecation")
public final class PromoDialog extends Dialog {

    /**
     * Used to build image and dot views, convert dp and start the link intent.
     */
    public final Context context;
    public final String title;
    public final String message;
    /**
     * Null when the content has no category; onCreate then adds no pages, no dots and no swipe
     * listener.
     */
    public final int[] imageResIds;
    public final PromoAction primaryAction;
    public final PromoAction secondaryAction;
    /**
     * Sent with the title in every analytics event this dialog logs.
     */
    public final String source;

    public ViewFlipper imageFlipper;
    public TextView hintView;
    public EditText inputField;
    public View contentView;
    public TextView messageView;
    public TextView titleView;
    /**
     * Ids are crossed against names: confirmButton is bound to promoPrimaryButton and always
     * closes the dialog, while primaryButton is bound to promoDismissButton and runs
     * primaryAction.
     */
    public Button confirmButton;
    public Button primaryButton;
    public TextView secondaryButtonView;
    public LinearLayout closeView;

    public LinearLayout pageIndicators;
    public LinearLayout actionRow;
    /**
     * Set from outside. When non-null, its value is cast to ShoeSummaryDialog on dismissal, and
     * the game's shuffle is completed if that dialog has a shoe model.
     */
    public SummaryDialogCallback summaryCallback;
    /**
     * Guards the shuffle completion so the cancel, close and action paths together trigger it at
     * most once.
     */
    public boolean dismissed = false;
    /**
     * Index of the page shown, starting at the first. updatePageIndicators highlights the dot at
     * this index, and this class only reads it.
     */
    public int currentPage = 0;

    public PromoDialog(Context context, PromoContentBuilder content, String source) {
        super(context);
        this.context = context;
        this.title = content.title;
        this.message = content.message;

        this.imageResIds = (content.category != null)
                ? content.category.imageResIds
                : null;

        this.source = source;
        this.primaryAction = content.primaryAction;
        this.secondaryAction = content.secondaryAction;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_promo);

        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(true);
        // Back press or touch outside cancels, and the listener then runs the once-only shuffle
        // completion.
        setOnCancelListener(new PromoCancelListener(this));

        titleView = findViewById(R.id.promoTitle);
        messageView = findViewById(R.id.promoMessage);
        hintView = findViewById(R.id.promoHint);
        inputField = findViewById(R.id.emailInput);
        TextView footerView = findViewById(R.id.promoFooter);
        TextView indicatorsLabel = findViewById(R.id.promoIndicators);
        secondaryButtonView = findViewById(R.id.promoSecondaryButton);
        closeView = findViewById(R.id.promoCloseButton);
        actionRow = findViewById(R.id.promoActionsRow);
        confirmButton = findViewById(R.id.promoPrimaryButton);
        primaryButton = findViewById(R.id.promoDismissButton);
        imageFlipper = findViewById(R.id.imageFlipper);
        pageIndicators = findViewById(R.id.pageIndicators);
        contentView = findViewById(R.id.promoContent);

        titleView.setText(title);

        // Only API 24 and up passes the message through HtmlCompat.fromHtml. Older versions show the
        // string as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageView.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            messageView.setText(message);
        }
        // LinkMovementMethod makes links in the parsed HTML message respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());


        // primaryButton may be absent from the layout, hence the null checks. It shows only when a
        // primary action exists.
        if (primaryButton != null) {
            if (primaryAction != null) {
                primaryButton.setText(primaryAction.label);
                primaryButton.setVisibility(View.VISIBLE);
            } else {
                primaryButton.setVisibility(View.GONE);
            }
        }


        // Each image becomes a full-size, fit-center ImageView page in the flipper, in array
        // order.
        if (imageResIds != null && imageResIds.length > 0) {
            imageFlipper.setVisibility(View.VISIBLE);


            for (int imageResId : imageResIds) {
                ImageView imageView = new ImageView(context);

                ViewGroup.LayoutParams p = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                imageView.setLayoutParams(p);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(imageResId);

                imageFlipper.addView(imageView);
            }


            // Each dot is an 8 dp circle with 4 dp side margins, so at density 2.0 it is 16 px
            // wide with 8 px on each side. The first dot gets the active color to match the first
            // page.
            if (imageResIds.length > 1) {
                pageIndicators.setVisibility(View.VISIBLE);

                for (int i = 0; i < imageResIds.length; i++) {
                    View indicator = new View(context);


                    LinearLayout.LayoutParams p =
                            new LinearLayout.LayoutParams(
                                    dpToPx(8), dpToPx(8)
                            );


                    p.setMarginStart(dpToPx(4));
                    p.setMarginEnd(dpToPx(4));
                    indicator.setLayoutParams(p);


                    GradientDrawable d = new GradientDrawable();
                    d.setShape(GradientDrawable.OVAL);
                    d.setColor((i == 0)
                            ? 0xFF17B672
                            : 0x4D000000
                    );

                    indicator.setBackground(d);
                    pageIndicators.addView(indicator);
                }
            }
            // scroll through images
            GestureDetector gestureDetector =
                    new GestureDetector(
                            context,
                            new GestureHandler(1, this));

            // The touch listener feeds each event to a detector whose GestureHandler is built with
            // this dialog, and consumes the event.
            imageFlipper.setOnTouchListener(
                    new SwipeTouchListener(gestureDetector)
            );
        }

        if (secondaryAction != null) {
            if (secondaryButtonView != null) {
                secondaryButtonView.setText(secondaryAction.label);

                // A secondary action of type 2 is shown as small, plain text in the secondary
                // color with tighter vertical padding, instead of the default button look.
                if (secondaryAction.type == 2) {
                    TextView secondaryButton = secondaryButtonView;

                    secondaryButton.setTextSize(12f);
                    secondaryButton.setTypeface(null, Typeface.NORMAL);
                    secondaryButton.setTextColor(getContext().getColor(R.color.cv_text_secondary));
                    secondaryButton.setPadding(
                            secondaryButton.getPaddingLeft(),
                            dpToPx(2),
                            secondaryButton.getPaddingRight(),
                            dpToPx(6));
                }

                secondaryButtonView.setVisibility(View.VISIBLE);
                secondaryButtonView.setOnClickListener(
                        new PromoClickListener(this, 0));
            }
        }

        // The close view is always hidden, so the dialog is left through the buttons or by
        // cancelling.
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }

        if (primaryButton != null &&
                primaryAction == null) {
            primaryButton.setVisibility(View.GONE);
        }


        // Always wired to PromoClickListener 1, which logs a dismissal and closes the dialog.
        confirmButton.setOnClickListener(
                new PromoClickListener(this, 1));

        if (primaryButton != null) {
            primaryButton.setOnClickListener(
                    new PromoClickListener(this, 2));

            // The email watcher is attached only when primaryButton exists as well as the input
            // field.
            if (inputField != null) {
                inputField.addTextChangedListener(
                        new EmailInputWatcher(this));
            }
        }


        // Analytics errors are swallowed so the dialog still opens.
        try {
            HashMap<String, Object> params = buildAnalyticsParams();
            Analytics.log("product_dialog_opened", params);
        } catch (Exception ignored) {

        }


        if (contentView != null) {
            // Posting runs the entrance after onCreate returns, on the content view's message
            // queue.
            contentView.post(new PromoAnimator(this, 0));
        }
    }

    /**
     * Truncates toward zero: 8 dp at density 1.5 gives 12 px, and 5 dp at 1.5 gives 7 px rather
     * than 7.5.
     */
    public final int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Null or non-visible views are skipped. Other views start transparent and 20 px lower, then
     * rise into place over 220 ms after the given delay.
     */
    public static void animateFadeIn(View view, long delay) {
        if (view == null) return;
        if (view.getVisibility() != View.VISIBLE) return;

        view.setAlpha(0f);
        view.setTranslationY(20f);

        view.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(delay)
                .setDuration(220)
                .start();
    }

    /**
     * Logs the click and then branches on DialogTypes.kindOf(type). Kind 0 dismisses and opens the
     * action's URL in a view intent, kind 1 marks the promo seen in preferences before dismissing,
     * and any other kind only dismisses.
     */
    public final void handleAction(PromoAction action) {
        if (action == null) {
            return;
        }

        String url = action.url;
        int type = action.type;

        try {
            HashMap<String, Object> params =
                    buildAnalyticsParams();

            String actionName;
            // Types 1, 2 and 3 map to the logged action names. Any other type throws
            // NullPointerException here; the catch swallows it, so no click event is logged, but
            // the action below still runs.
            if (type == 1) {
                actionName = "OPEN_URL";
            } else if (type == 2) {
                actionName =
                        "MARK_ALREADY_SIGNED_UP";
            } else if (type != 3) {
                throw null;
            } else {
                actionName = "DISMISS";
            }

            params.put("action", actionName);
            params.put("cta_label", action.label);
            if (url != null) {
                params.put("cta_url", url);
            }

            Analytics.log(
                    "product_dialog_cta_clicked",
                    params);
        } catch (Exception ignored) { }

        int kind = DialogTypes.kindOf(type);

        // Each branch repeats the once-only shuffle completion after dismiss().
        if (kind != 0) {
            if (kind != 1) {
                dismiss();

                if (!dismissed) {
                    dismissed = true;
                    if (summaryCallback != null) {
                        ShoeSummaryDialog model =
                                (ShoeSummaryDialog) summaryCallback.value;

                        if (model.shoeModel != null) {
                            Game.getInstance()
                                    .completeShuffle();
                        }
                    }
                }

            } else {

                AppPreferences.markSeen();
                dismiss();

                if (!dismissed) {
                    dismissed = true;
                    if (summaryCallback != null) {
                        ShoeSummaryDialog model =
                                (ShoeSummaryDialog) summaryCallback.value;

                        if (model.shoeModel != null) {
                            Game.getInstance()
                                    .completeShuffle();
                        }
                    }
                }
            }

        } else {
            dismiss();

            if (!dismissed) {
                dismissed = true;
                if (summaryCallback != null) {
                    ShoeSummaryDialog model =
                            (ShoeSummaryDialog) summaryCallback.value;

                    if (model.shoeModel != null) {
                        Game.getInstance().completeShuffle();
                    }
                }
            }

            // A null or empty URL only dismisses. A failure to start the activity, such as no app
            // able to handle the link, is ignored.
            if (url != null && !url.isEmpty()) {

                try {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url));

                    context.startActivity(intent);

                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Recolors every dot, giving the one at currentPage the active color; call it after
     * currentPage changes.
     */
    public final void updatePageIndicators() {

        for (int i = 0; i < pageIndicators.getChildCount(); i++) {

            View indicator =
                    pageIndicators.getChildAt(i);

            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);

            d.setColor((i == currentPage)
                    ? 0xFF17B672
                    : 0x4D000000
            );

            indicator.setBackground(d);
        }
    }

    /**
     * Returns a fresh map on each call, so handleAction can add its cta keys without affecting
     * other events.
     */
    public final HashMap<String, Object> buildAnalyticsParams() {

        HashMap<String, Object> params =
                new HashMap<>();

        params.put("product", title);
        params.put("source", source);

        return params;
    }

    /**
     * Slides a view in horizontally over 250 ms from one parent width to the right when fromRight
     * is true, or to the left otherwise, easing to a stop.
     */
    public static TranslateAnimation createSlideInAnimation(boolean fromRight) {

        TranslateAnimation animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT,
                        fromRight ? 1.0f : -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f
                );

        animation.setDuration(250);
        animation.setInterpolator(new DecelerateInterpolator());

        return animation;
    }

    /**
     * Slides a view out by one parent width to the left when toLeft is true, or to the right
     * otherwise, over 250 ms, speeding up as it leaves.
     */
    public static TranslateAnimation createSlideOutAnimation(boolean toLeft) {

        TranslateAnimation animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, toLeft ? -1.0f : 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f
                );

        animation.setDuration(250);
        animation.setInterpolator(new AccelerateInterpolator());

        return animation;
    }
}
