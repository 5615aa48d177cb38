/*
 * Promo choice and sign-up replies share one type. The singleton reads per-placement request
 * counts and per-rule show counts from shared preferences, filters and ranks the prompt's rules,
 * records the pick, and wraps its content in a new adapter for the dialog. Sign-up adapters are
 * made with the form and progress dialog and only react to the service's success or error replies.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.blackjack.ui.FreePlayDialog;
import app.blackjack.ui.InfoDialog;
import app.blackjack.ui.TaskRunnable;
import app.promo.PromoComparator;
import app.promo.PromoContentBuilder;
import app.promo.PromoRule;
import app.promo.PromptRequest;

import com.lanladex.bja.rest_api.AWSApiCallback;

import preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Two roles. The instance from getInstance() is the promo engine: request() picks the promo for a
 * placement (1 shoe end, 2 app open, 3 stats page) and answers an adapter whose target is its
 * content, or null. An adapter of mode 4 is the free-play form's sign-up callback: target the
 * form, payload the progress dialog.
 */
public final class ApiCallbackAdapter implements AWSApiCallback {
    /**
     * Made lazily on the first getInstance(), with no target or payload.
     */
    private static ApiCallbackAdapter instance;

    public final Object target;
    public final Object payload;

    /**
     * target and payload change meaning with the role: content and rule for a promo answer, form
     * and progress dialog for a sign-up.
     */
    public ApiCallbackAdapter(Object target, Object payload, int mode, boolean unused) {
        this.target = target;
        this.payload = payload;
    }

    public static ApiCallbackAdapter getInstance() {
        if (instance == null) {
            instance = new ApiCallbackAdapter(null, null, 0, false);
        }
        return instance;
    }

    /**
     * Takes the request's rules for the placement whose trigger holds (the placement asked at
     * least trigger.kind times), that are out of their cooldown and shown fewer times than their
     * dismiss count, highest priority first. Content: the signup variant before the user has
     * signed up, the other variant after, else the default. The pick is recorded in preferences.
     */
    public ApiCallbackAdapter request(int placement, PromptRequest request) {
        SharedPreferences prefs = AppPreferences.prefs;
        // The per-placement counter is raised and saved before any rule is tested, so a request
        // that shows nothing still counts. Example: the second app open makes promo_requests_2
        // equal 2, which meets a trigger of 2.
        int requests = prefs.getInt("promo_requests_" + placement, 0) + 1;
        prefs.edit().putInt("promo_requests_" + placement, requests).apply();
        // Sorting a copy leaves the prompt's own rule list in its original order.
        List<PromoRule> rules = new ArrayList<>(request.prompt.rules);
        Collections.sort(rules, new PromoComparator(0));
        // One timestamp is used both for the cooldown tests and for the value recorded for the
        // chosen rule.
        long now = System.currentTimeMillis();
        for (PromoRule rule : rules) {
            int shown = prefs.getInt("promo_shown_" + rule.id, 0);
            long last = prefs.getLong("promo_last_" + rule.id, 0);
            PromoContentBuilder content = request.prompt.signedUp ? rule.variantContent : rule.signupContent;
            if (content == null) {
                content = rule.defaultContent;
            }
            // Worked case with dismissCount 3 and a one-day cooldown: shown 0 passes at once;
            // shown 1 or 2 passes only a day after the last show; shown 3 is always skipped. The
            // first show ignores the cooldown because last is only trusted when shown > 0.
            if (rule.placement != placement || rule.trigger.kind > requests || shown >= rule.dismissCount
                    || (shown > 0 && now - last < rule.cooldownMillis) || content == null) {
                continue;
            }
            // Only the chosen rule's counters change, and both go in one edit; skipped rules keep
            // their counts.
            prefs.edit().putInt("promo_shown_" + rule.id, shown + 1).putLong("promo_last_" + rule.id, now).apply();
            // The first rule that passes wins, so lower-ranked rules are not seen on this request.
            return new ApiCallbackAdapter(content, rule, 0, false);
        }
        // No rule qualified; callers must handle a null answer.
        return null;
    }

    /** The contact is signed up (or already was): the progress dialog and the form close. */
    @Override
    public void onSuccess() {
        ((InfoDialog) payload).dismiss();
        ((FreePlayDialog) target).dismiss();
    }

    /** As onSuccess(), and the service's message is shown. */
    @Override
    public void onSuccess(String message) {
        // The form's context is read for the toast before onSuccess() dismisses the form.
        Toast.makeText(((Dialog) target).getContext(), message, Toast.LENGTH_LONG).show();
        onSuccess();
    }

    /** The form comes back usable and shows the error; an exception may carry no message. */
    @Override
    public void onError(String error) {
        // Both steps run at once on the calling thread: first the progress dialog is handled, then
        // the form gets the error text.
        new TaskRunnable(this, 1, payload).run();
        // A null error falls back to a fixed message, so the form always has text to show.
        new TaskRunnable(target, 0, error != null ? error : "Could not reach the server").run();
    }
}
