// Stand-in for the Google Play Billing client, which is not served here. It reaches no store and
// charges nothing: asked for purchases, it answers that none is made. Only a test can record a
// purchase, through setPurchasedForTests; nothing in the app calls that.
package at.alvovan.mydarttraining.billing.store;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayStoreClient {

    public interface PurchasesListener {
        /** Gets the SKUs the user owns, whenever the store answers a query or a purchase changes. */
        void onPurchasesUpdated(Set<String> ownedSkus);
    }

    /** The stand-in store's purchase records: empty unless a test has filled it. */
    private static final Set<String> purchasedSkus = new HashSet<>();
    private static final List<PlayStoreClient> clients = new CopyOnWriteArrayList<>();

    private final PurchasesListener listener;

    public PlayStoreClient(PurchasesListener listener) {
        this.listener = listener;
        clients.add(this);
    }

    /** Returns at once; like the real store, the answer comes later on another thread. */
    public void queryPurchases() {
        Set<String> owned = ownedSkus();
        new Thread(() -> listener.onPurchasesUpdated(owned)).start();
    }

    /**
     * For tests only: records (or takes back) a purchase in the stand-in store and tells every
     * client at once, as the store does after a purchase.
     */
    public static void setPurchasedForTests(String sku, boolean purchased) {
        synchronized (purchasedSkus) {
            if (purchased) {
                purchasedSkus.add(sku);
            } else {
                purchasedSkus.remove(sku);
            }
        }
        for (PlayStoreClient client : clients) {
            client.listener.onPurchasesUpdated(ownedSkus());
        }
    }

    private static Set<String> ownedSkus() {
        synchronized (purchasedSkus) {
            return new HashSet<>(purchasedSkus);
        }
    }
}
