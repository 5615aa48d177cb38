/*
 * Hands back the object given at construction on every get call.
 */
package scoped;

public final class InstanceProvider implements ScopedFactory {
	public final Object instance;

	public InstanceProvider(Object instance) {
		this.instance = instance;
	}

	@Override
	public Object get() {
		return instance;
	}
}
