/*
 * Lazy process-wide singleton that wraps BillingDataSource and reads its cached state
 * synchronously, never waiting for the store.
 */
package at.alvovan.mydarttraining.billing;

import android.app.Application;
import android.content.Context;

import at.alvovan.mydarttraining.billing.helper.BillingDataSource;
import at.alvovan.mydarttraining.billing.helper.MyBillingRepository;

/**
 * Answers, without waiting, whether the store has answered yet and whether premium is bought.
 * It shares the process-wide BillingDataSource with MyApp's AppContainer.
 */
public class MyBillingService {

    private static MyBillingService instance;

    private final BillingDataSource billingDataSource;

    private MyBillingService(BillingDataSource billingDataSource) {
        this.billingDataSource = billingDataSource;
    }

    /**
     * Synchronized so two threads cannot both create an instance; only the first call's context is
     * used, and later contexts are ignored.
     */
    public static synchronized MyBillingService getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, not the caller's, and passes the repository's SKU
            // lists, which only take effect if the data source does not yet exist.
            instance = new MyBillingService(BillingDataSource.getInstance(
                    (Application) context.getApplicationContext(), MyBillingRepository.INAPP_SKUS,
                    MyBillingRepository.SUBSCRIPTION_SKUS, MyBillingRepository.AUTO_CONSUME_SKUS));
        }
        return instance;
    }

    public boolean isSkuInitialized() {
        return billingDataSource.isSkuInitialized();
    }

    /** False until the store has answered. */
    public boolean isPremium() {
        return billingDataSource.isPurchased(MyBillingRepository.SKU_PREMIUM);
    }
}
