/*
 * The rule list is final and starts empty, filled by PromptConfigurator; signedUp starts as false.
 */
package app.promo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the promo engine chooses from for one request: the registered rules and whether the user
 * has signed up.
 */
public final class ShoeEndPrompt {
    public final List<PromoRule> rules = new ArrayList<>();
    public boolean signedUp;
}
