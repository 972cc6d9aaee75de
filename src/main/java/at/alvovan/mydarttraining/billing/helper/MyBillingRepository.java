/*
 * Defines the app's SKU lists and forwards purchase queries to BillingDataSource.
 */
package at.alvovan.mydarttraining.billing.helper;

import androidx.core.util.Consumer;

/**
 * The app's SKUs and its purchase queries, over the BillingDataSource.
 */
public class MyBillingRepository {

    /** One-off purchase that removes the ads. */
    public static final String SKU_PREMIUM = "premium";

    public static final String[] INAPP_SKUS = {SKU_PREMIUM};
    /**
     * Empty, so premium is the only known SKU and, with nothing auto-consumed, its owned state is
     * reported as the store gives it.
     */
    public static final String[] SUBSCRIPTION_SKUS = {};
    public static final String[] AUTO_CONSUME_SKUS = {};

    private final BillingDataSource billingDataSource;

    public MyBillingRepository(BillingDataSource billingDataSource) {
        this.billingDataSource = billingDataSource;
    }

    public void isPurchased(String sku, Consumer<Boolean> callback) {
        billingDataSource.isPurchased(sku, callback);
    }
}
