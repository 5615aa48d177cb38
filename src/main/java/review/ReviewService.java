/*
 * Wraps the review service's ServiceConnectionManager so that callbacks can reach the binding and
 * its pending tasks.
 */
package review;

import playcore.ServiceConnectionManager;

/**
 * The in-app review service as the review callbacks see it: its connection, when one was made.
 */
public final class ReviewService {
    public final ServiceConnectionManager connectionManager;

    public ReviewService(ServiceConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }
}
