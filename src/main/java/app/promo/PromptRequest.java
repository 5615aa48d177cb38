/*
 * A single-field wrapper from which the engine reads the rules and the signedUp flag.
 */
package app.promo;

/**
 * A request to the promo engine, carrying the prompt it chooses from.
 */
public final class PromptRequest {
    public final ShoeEndPrompt prompt;

    public PromptRequest(ShoeEndPrompt prompt) {
        this.prompt = prompt;
    }
}
