/*
 * Mutable collector for PromoRule settings. Its defaults are priority 0, dismissCount 1, no
 * cooldown and signupRequirement 1.
 */
package app.promo;

import callback.Trigger;

public final class PromoRuleBuilder {
    public final String id;
    public int placement;
    public int priority = 0;
    public Trigger trigger;
    public int dismissCount = 1;
    public PromoContentBuilder defaultContent;
    public PromoContentBuilder variantContent;
    public PromoContentBuilder signupContent;
    public long cooldownMillis = 0;
    public int signupRequirement = 1;

    public PromoRuleBuilder(final String id) {
        this.id = id;
    }

    /**
     * Multiplies in long arithmetic, so large day counts do not overflow int: 30 days gives 30 *
     * 86,400,000 = 2,592,000,000 ms, which is beyond the int range.
     */
    public final void setCooldownDays(final int days) {
        cooldownMillis = days * 24L * 60L * 60L * 1000L;
    }

    /**
     * placement 0 and signupRequirement 0 count as unset. At least one of the three contents is
     * required.
     */
    public final PromoRule build() {
        if (placement == 0 || trigger == null) {
            throw new IllegalStateException("PromoRule requires id, trigger, and condition");
        }
        if (defaultContent == null && signupContent == null && variantContent == null) {
            throw new IllegalStateException("PromoRule requires default content or at least one signup content variant");
        }
        if (signupRequirement == 0) {
            throw new IllegalStateException("PromoRule requires signupRequirement");
        }
        return new PromoRule(this);
    }
}
