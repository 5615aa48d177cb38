/*
 * A Provider type that SingletonProvider.wrap accepts and caches.
 */
package scoped;

import javax.inject.Provider;

public interface ScopedFactory extends Provider {
}
