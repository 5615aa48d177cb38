// Stand-in for the app store's purchase service (Play Billing, not served here): answers unpaid.
package storehost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes purchase requests, keeps them (tests read them) and answers that the product is not paid:
 * no payment can be made here.
 */
public final class StoreHost {
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private StoreHost() {
    }

    /** Asks the store to buy a product; answers whether it is paid (never). */
    public static boolean purchase(String product) {
        REQUESTS.add(product);
        // Always unpaid, unlike Play Billing, where purchases can complete.
        return false;
    }

    public static List<String> requests() {
        return REQUESTS;
    }
}
