/*
 * Settings for one promo, copied from a PromoRuleBuilder: id, priority, placement, cooldown,
 * dismiss count, trigger, signup requirement and up to three content variants.
 * PromoRuleBuilder.build() checks the builder before calling this constructor, and calling it
 * directly skips those checks.
 */
package app.promo;

import callback.Trigger;

public final class PromoRule {
    public final String id;
    /**
     * PromoComparator kind 0 puts rules with higher values first.
     */
    public final int priority;
    public final int placement;
    public final long cooldownMillis;
    public final int dismissCount;
    public final PromoContentBuilder defaultContent;
    public final PromoContentBuilder variantContent;
    public final PromoContentBuilder signupContent;
    public final Trigger trigger;
    public final int signupRequirement;

    public PromoRule(final PromoRuleBuilder promoRuleBuilder) {
        this.id = promoRuleBuilder.id;
        this.priority = promoRuleBuilder.priority;
        this.placement = promoRuleBuilder.placement;
        this.dismissCount = promoRuleBuilder.dismissCount;
        this.cooldownMillis = promoRuleBuilder.cooldownMillis;
        this.signupRequirement = promoRuleBuilder.signupRequirement;
        this.trigger = promoRuleBuilder.trigger;
        this.defaultContent = promoRuleBuilder.defaultContent;
        this.signupContent = promoRuleBuilder.signupContent;
        this.variantContent = promoRuleBuilder.variantContent;
    }
}
