/*
 * Handles the shoe-summary dialog's buttons by action code. Action 0 asks the shared
 * ApiCallbackAdapter for a configured shoe-end prompt. When one comes back, it fades the summary
 * out and hands over to TaskRunnable kind 2; otherwise it dismisses the summary and completes the
 * shuffle. Any other code shows a community promo dialog over the summary.
 */
package app.blackjack.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.callbacks.ApiCallbackAdapter;
import app.promo.PromoAction;
import app.promo.PromoCategory;
import app.promo.PromoContentBuilder;
import app.promo.PromoDialog;
import app.promo.PromptRequest;
import app.promo.ShoeEndPrompt;
import app.prompts.PromptConfigurator;
import app.setup.PromptInitializer;

import com.lanladex.bja.R;
import com.lanladex.bja.models.Game;

public final class ShoeEndClickListener implements View.OnClickListener
{
    public final ShoeSummaryDialog dialog;
    public final int action;

    public ShoeEndClickListener(final ShoeSummaryDialog summaryDialog, final int mode)
    {
        action=mode;
        dialog=summaryDialog;
    }

    @Override
    public final void onClick(final View view)
    {
        switch(action)
        {
            case 0:
                final ShoeSummaryDialog shoeSummaryDialog=dialog;
                // These getClass() calls do nothing except throw NullPointerException when the
                // dialog or adapter is null.
                shoeSummaryDialog.getClass();
                final ApiCallbackAdapter adapter = ApiCallbackAdapter.getInstance();
                adapter.getClass();
                ShoeEndPrompt promptContentFactory = new ShoeEndPrompt();
                PromptInitializer.init(promptContentFactory);
                PromptConfigurator.configure(promptContentFactory);
                // A null result, or a dialog without a context, takes the plain dismiss path
                // below.
                ApiCallbackAdapter pendingRequest = adapter.request(1, new PromptRequest(promptContentFactory));
                if(pendingRequest!=null&&shoeSummaryDialog.getContext()!=null)
                {
                    // Shrinks to 94 percent and fades out over 160 ms. The promo is shown only in
                    // the end action, after the fade finishes.
                    shoeSummaryDialog.getWindow().getDecorView().animate().scaleX(0.94f).scaleY(0.94f).alpha(0.0f)
                            .setDuration(160L).setInterpolator(new AccelerateInterpolator())
                            .withEndAction(new TaskRunnable(shoeSummaryDialog, 2, pendingRequest)).start();
                }
                else
                {
                    shoeSummaryDialog.dismiss();
                    // The shuffle is completed only when the summary has a shoe model.
                    if(shoeSummaryDialog.shoeModel!=null)
                    {
                        Game.getInstance().completeShuffle();
                    }
                }
                break;
            default:
                // The summary is not dismissed on this path. The promo dialog, tagged
                // shoe_end_summary, is shown on top of it.
                final Dialog dialog=this.dialog;
                final Context context=dialog.getContext();
                final PromoContentBuilder promoContentBuilder=new PromoContentBuilder();
                promoContentBuilder.title=dialog.getContext().getString(R.string.shoe_final_card_community_title);
                promoContentBuilder.message=dialog.getContext().getString(R.string.shoe_final_card_community_message);
                promoContentBuilder.dialogType=1;
                promoContentBuilder.category=PromoCategory.COMMUNITY;
                promoContentBuilder.primaryAction=PromoAction.create(
                        "See Acme Community",
                        "https://www.acme-training.example/features/#features-community"
                );
                new PromoDialog(context, promoContentBuilder.build(), "shoe_end_summary").show();
        }
    }
}
