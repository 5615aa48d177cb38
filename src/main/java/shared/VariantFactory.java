package shared;

/**
 * A kinded default. Kind 4 is the breadcrumb source used until analytics is available: it
 * registers no breadcrumb handler.
 */
public final class VariantFactory {
    public final int kind;

    public VariantFactory(int kind) {
        this.kind = kind;
    }
}
