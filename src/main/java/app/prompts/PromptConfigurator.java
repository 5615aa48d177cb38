/*
 * Fills a ShoeEndPrompt with three promo rules, one per placement, built through one helper that
 * fixes the dismiss count at 3. Each rule sets its content's strings, dialog type, category and
 * actions, then gets a placement number, the request from which it may show, and a cooldown in
 * days. The engine in ApiCallbackAdapter later filters and ranks these rules.
 */
package app.prompts;

import android.content.Context;

import app.promo.PromoAction;
import app.promo.PromoCategory;
import app.promo.PromoContentBuilder;
import app.promo.PromoRule;
import app.promo.PromoRuleBuilder;
import app.promo.ShoeEndPrompt;

import callback.Trigger;

import com.lanladex.bja.R;
import com.lanladex.bja.utils.MyApplication;

/**
 * Registers the promo rules, one per placement: a video lesson from the second shoe end on (1), the
 * mini-course from the second app open on, until the user says they signed up (2), and advanced
 * stats on the stats page (3).
 */
public final class PromptConfigurator {
    private PromptConfigurator() {
    }

    public static void configure(ShoeEndPrompt prompt) {
        // Strings come from the application context, so configure() can run without an activity.
        Context context = MyApplication.appContext;

        PromoContentBuilder video = new PromoContentBuilder();
        video.title = context.getString(R.string.learn_how_to_save_your_bankroll);
        video.message = context.getString(R.string.video_promo_message);
        // Type 2 matches the video promo dialog; the other two rules use type 1.
        video.dialogType = 2;
        video.youtubeUrl = "https://www.youtube.com/watch?v=MQHtVmkTesQ";
        // Placement 1, from the second request on, with a one-day cooldown; it is default content,
        // so it is used whenever the variant for the user's state is missing.
        prompt.rules.add(rule("shoe_end_video", 1, 2, 1, video.build(), null));

        PromoContentBuilder course = new PromoContentBuilder();
        course.title = context.getString(R.string.mini_course_promo_title);
        course.message = context.getString(R.string.mini_course_promo_message);
        course.dialogType = 1;
        course.category = PromoCategory.MINI_COURSE;
        course.primaryAction = PromoAction.create("Get the mini-course", "https://www.course-site.example/card-counting-mini-course-opt-in/");
        // Type 2 with no url, so clicking it marks the user and closes without opening anything.
        course.secondaryAction = new PromoAction("I already signed up", null, 2);
        // Given only as signup content, so it is chosen while the prompt reports the user as not
        // signed up; from the second request, cooldown three days.
        prompt.rules.add(rule("app_open_mini_course", 2, 2, 3, null, course.build()));

        PromoContentBuilder stats = new PromoContentBuilder();
        stats.title = context.getString(R.string.advanced_promo_title);
        stats.message = context.getString(R.string.advanced_promo_description);
        stats.dialogType = 1;
        stats.category = PromoCategory.ADVANCED_STATS;
        stats.primaryAction = PromoAction.create("See Training Suite", "https://www.course-site.example/features/#features-training-suite");
        // From the first stats-page request on, with a seven-day cooldown, as default content.
        prompt.rules.add(rule("stats_advanced", 3, 1, 7, stats.build(), null));
    }

    /**
     * A rule for a placement, shown from the placement's n-th request on, at most three times and
     * not again within the cooldown.
     */
    private static PromoRule rule(String id, int placement, int fromRequest, int cooldownDays,
                                  PromoContentBuilder content, PromoContentBuilder signupContent) {
        PromoRuleBuilder builder = new PromoRuleBuilder(id);
        builder.placement = placement;
        builder.trigger = new Trigger(fromRequest);
        // With dismissCount 3 the engine skips the rule once it has been shown three times.
        builder.dismissCount = 3;
        builder.setCooldownDays(cooldownDays);
        builder.defaultContent = content;
        builder.signupContent = signupContent;
        return builder.build();
    }
}
