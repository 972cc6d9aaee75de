/*
 * Runs the billing repository and service under Robolectric using the store client's test hook. A
 * purchase query through the repository first answers false, and the service reports its SKUs
 * initialized but not premium. Setting the test purchase flag for "premium" makes both the service
 * and a second repository query report it bought, until the flag is reset.
 */
package at.alvovan.mydarttraining.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import at.alvovan.mydarttraining.billing.helper.BillingDataSource;
import at.alvovan.mydarttraining.billing.helper.MyBillingRepository;
import at.alvovan.mydarttraining.billing.store.PlayStoreClient;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyBillingServiceTest {

    @Test
    public void storeAnswersUnpaidAndOnlyATestPurchaseUnlocksPremium() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built as MyApp's AppContainer builds it; the query asked before the store has answered
        // must still be answered once it has.
        MyBillingRepository repository = new MyBillingRepository(BillingDataSource.getInstance(app,
                MyBillingRepository.INAPP_SKUS, MyBillingRepository.SUBSCRIPTION_SKUS,
                MyBillingRepository.AUTO_CONSUME_SKUS));
        // The callback answer can arrive after isPurchased returns, so a blocking queue polled
        // with a 5 second timeout collects it. A missing answer shows up as null and fails the
        // equality check.
        BlockingQueue<Boolean> answers = new LinkedBlockingQueue<>();
        repository.isPurchased("premium", answers::add);

        assertEquals(Boolean.FALSE, answers.poll(5, TimeUnit.SECONDS));
        MyBillingService service = MyBillingService.getInstance(app);
        assertTrue(service.isSkuInitialized());
        assertFalse(service.isPremium());

        PlayStoreClient.setPurchasedForTests("premium", true);
        try {
            assertTrue(service.isPremium());
            repository.isPurchased("premium", answers::add);
            assertEquals(Boolean.TRUE, answers.poll(5, TimeUnit.SECONDS));
        } finally {
            PlayStoreClient.setPurchasedForTests("premium", false);
        }
        assertFalse(service.isPremium());
    }
}
