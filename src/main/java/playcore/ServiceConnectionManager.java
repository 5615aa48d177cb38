/*
 * Holds a service binding together with the set of tasks still waiting on it. unbindIfIdle is
 * posted to the main-thread handler and drops the binding only when that set is empty.
 */
package playcore;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * The connection to a Play service: the tasks waiting on it and the binding, which is dropped
 * once no task waits (ManagerRunnable kind 0).
 */
public final class ServiceConnectionManager {
    /**
     * Guards pendingTasks and connection together, so that unbindIfIdle sees a consistent pair.
     */
    public final Object lock = new Object();
    public final Set<Object> pendingTasks = new HashSet<>();
    public final Context context;
    public ServiceConnection connection;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServiceConnectionManager(Context context) {
        this.context = context;
    }

    public Handler getHandler() {
        return handler;
    }

    public void unbindIfIdle() {
        synchronized (lock) {
            if (pendingTasks.isEmpty() && connection != null) {
                context.unbindService(connection);
                // Cleared so that a second call does not unbind the same connection twice.
                connection = null;
            }
        }
    }
}
