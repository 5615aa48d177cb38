/*
 * Reading through it before the real provider is set always gives null.
 */
package app.provider;

import javax.inject.Provider;

/**
 * The provider a DoubleCheckProvider holds until its real one is set; it provides nothing.
 */
public final class UnsetMarker implements Provider {
    public UnsetMarker(int kind) {
    }

    @Override
    public Object get() {
        return null;
    }
}
