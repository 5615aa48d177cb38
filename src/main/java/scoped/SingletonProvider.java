/*
 * Caches the first value a factory produces, using the UNINITIALIZED marker so that even a null
 * result is kept.
 */
package scoped;

import javax.inject.Provider;

public final class SingletonProvider implements Provider {
	public static final Object UNINITIALIZED = new Object();

	public volatile ScopedFactory factory;
	public volatile Object instance;

	/**
	 * Wraps a {@link ScopedFactory} in a Provider that caches the first result.
	 * A SingletonProvider is returned unchanged.
	 */
	public static Provider wrap(ScopedFactory factory) {
		if((Object) factory instanceof SingletonProvider) {
			return factory;
		}

		SingletonProvider instance = new SingletonProvider();
		instance.instance = UNINITIALIZED;
		instance.factory = factory;

		return instance;
	}

	@Override
  @SuppressWarnings("NonAtomicOperationOnVolatileField")
	public Object get() {
		// The unlocked volatile read serves an already cached value, and the lock and recheck let
		// only one thread run the factory.
		Object instance = this.instance;
		if(instance == UNINITIALIZED) {
			synchronized(this) {
				instance = this.instance;
				if(instance == UNINITIALIZED) {
					instance = factory.get();

					// The lock is reentrant, so the factory may call get on this same provider;
					// any value stored by that nested call must match this one.
					Object newlyInserted = this.instance;
					if(newlyInserted != UNINITIALIZED && newlyInserted != instance) {
						throw new IllegalStateException("Scoped provider was invoked recursively returning " +
								"different results: " + newlyInserted + " & " + instance + ". This is likely " +
								"due to a circular dependency.");
					}

					this.instance = instance;
					// The factory is dropped once used because it is never called again.
					this.factory = null;
				}
			}
		}
		return instance;
	}
}
