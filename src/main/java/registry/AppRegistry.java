/*
 * A process-wide singleton map from a class to one component. Registering the same class again
 * replaces the earlier component.
 */
package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's component registry: components registered at start (MyApplication) are looked up by
 * their class.
 */
public final class AppRegistry {
    private static final AppRegistry INSTANCE = new AppRegistry();

    /**
     * A ConcurrentHashMap lets registration and lookup happen on different threads. It rejects
     * nulls, so registering a null component throws.
     */
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public static AppRegistry getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T component) {
        components.put(type, component);
    }

    /** The component registered for the class, or null when none is. */
    public Object get(Class<?> type) {
        return components.get(type);
    }
}
