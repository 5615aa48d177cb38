// Stand-in for the app store's purchase service (Play Billing, not served here): answers unpaid.
package storehost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes purchase requests, keeps them (tests read them) and answers whether the product is paid:
 * never, unless a test calls {@link #setPaid}.
 */
public final class StoreHost {
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    private static volatile boolean paid;

    private StoreHost() {
    }

    /** Asks the store to buy a product; answers true only when it is paid. */
    public static boolean purchase(String product) {
        REQUESTS.add(product);
        return paid;
    }

    public static List<String> requests() {
        return REQUESTS;
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
