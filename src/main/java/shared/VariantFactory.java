/*
 * An object with no fields or methods; constructing it with a kind is all it does.
 */
package shared;

/**
 * A kinded default. Kind 4, the only kind, is the breadcrumb source used until analytics is
 * available: it registers no breadcrumb handler.
 */
public final class VariantFactory {
    public VariantFactory(int kind) {
    }
}
