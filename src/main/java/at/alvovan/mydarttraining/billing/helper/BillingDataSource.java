/*
 * Caches, per known SKU, whether it is owned, filled from store answers that arrive through
 * onPurchasesUpdated. Synchronous reads return false until the first answer; callback reads made
 * earlier are queued and run once it comes. All shared state is guarded by the instance lock.
 */
package at.alvovan.mydarttraining.billing.helper;

import android.app.Application;

import androidx.core.util.Consumer;

import at.alvovan.mydarttraining.billing.store.PlayStoreClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide holder of the store's answer for the app's known SKUs. It asks the store once when
 * it is created and keeps up with the purchase updates the store sends afterwards.
 */
public class BillingDataSource implements PlayStoreClient.PurchasesListener {

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile BillingDataSource sInstance;

    private final List<String> knownSkus = new ArrayList<>();
    private final Set<String> autoConsumeSkus;
    private final Map<String, Boolean> skuPurchased = new HashMap<>();
    /** isPurchased requests made before the store's first answer; run once it has answered. */
    private final List<Runnable> pendingRequests = new ArrayList<>();
    private boolean skusInitialized;

    /**
     * The first call creates the instance; later calls return it whatever they pass. The
     * application is not needed by the stand-in store.
     */
    public static BillingDataSource getInstance(Application application, String[] knownInappSkus,
                                                String[] knownSubscriptionSkus, String[] autoConsumeSkus) {
        if (sInstance == null) {
            synchronized (BillingDataSource.class) {
                // Checked again under the lock because another thread may have created the
                // instance after the first check.
                if (sInstance == null) {
                    sInstance = new BillingDataSource(knownInappSkus, knownSubscriptionSkus, autoConsumeSkus);
                }
            }
        }
        return sInstance;
    }

    private BillingDataSource(String[] knownInappSkus, String[] knownSubscriptionSkus, String[] autoConsumeSkus) {
        knownSkus.addAll(Arrays.asList(knownInappSkus));
        knownSkus.addAll(Arrays.asList(knownSubscriptionSkus));
        this.autoConsumeSkus = new HashSet<>(Arrays.asList(autoConsumeSkus));
        // Starts the store query last, after the SKU lists are filled, since its answer reads
        // them.
        new PlayStoreClient(this).queryPurchases();
    }

    @Override
    public void onPurchasesUpdated(Set<String> ownedSkus) {
        List<Runnable> requests;
        synchronized (this) {
            // Only known SKUs get entries, and an owned SKU not in the lists is ignored. Example:
            // owned {premium} with none auto-consumed gives premium true.
            for (String sku : knownSkus) {
                // An auto-consumed SKU is used up as it is bought, so it never stays owned.
                skuPurchased.put(sku, ownedSkus.contains(sku) && !autoConsumeSkus.contains(sku));
            }
            skusInitialized = true;
            // Copied and cleared under the lock so each queued request runs exactly once; later
            // updates find the list empty.
            requests = new ArrayList<>(pendingRequests);
            pendingRequests.clear();
        }
        // Run outside the lock so slow callbacks do not block other threads' reads.
        for (Runnable request : requests) {
            request.run();
        }
    }

    /** True once the store has answered for the known SKUs. */
    public synchronized boolean isSkuInitialized() {
        return skusInitialized;
    }

    /** False for an unknown SKU, and for every SKU until the store has answered. */
    public synchronized boolean isPurchased(String sku) {
        return Boolean.TRUE.equals(skuPurchased.get(sku));
    }

    /**
     * Answers at once if the store has answered, otherwise as soon as it does, on the thread
     * that brings the answer.
     */
    public void isPurchased(String sku, Consumer<Boolean> callback) {
        // The check and the enqueue share the lock that onPurchasesUpdated drains under, so a
        // request cannot slip in between and be lost.
        synchronized (this) {
            if (!skusInitialized) {
                // The lambda reads the map when it runs, after the answer has filled it.
                pendingRequests.add(() -> callback.accept(isPurchased(sku)));
                return;
            }
        }
        callback.accept(isPurchased(sku));
    }
}
