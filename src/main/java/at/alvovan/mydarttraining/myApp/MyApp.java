/*
 * Holds a static reference to the running application so that static helpers can reach its
 * context, and builds an AppContainer with the billing objects when the process starts. Mobile ads
 * SDK setup runs once on a background thread. Ad work submitted before setup finishes is queued
 * under the lock of pendingMobileAdsActions and run on the main thread once the initialized flag
 * is set; work submitted afterwards is posted straight to the main thread. The static helpers that
 * call getAppContext need onCreate to have run, because mInstance is null before that.
 */
package at.alvovan.mydarttraining.myApp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.billing.MyBillingService;
import at.alvovan.mydarttraining.billing.helper.BillingDataSource;
import at.alvovan.mydarttraining.billing.helper.MyBillingRepository;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyApp extends MultiDexApplication {

    /**
     * Set by the first call to initializeMobileAdsSdk, so the setup thread is started at most once
     * per process, even when several activities call it.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Becomes true only after MobileAds.initialize has returned on the setup thread. It is read
     * without a lock on the fast path and read again under the queue lock.
     */
    private static final AtomicBoolean isMobileAdsInitialized = new AtomicBoolean(false);

    /**
     * Guarded by synchronizing on the list itself. It holds actions in submission order until
     * runPendingMobileAdsActions drains it.
     */
    private static final List<Runnable> pendingMobileAdsActions = new ArrayList<>();

    /**
     * Bound to the main looper, so every ad action, whether queued or submitted late, runs on the
     * UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the test device IDs for RequestConfiguration from resource strings and literals. It
     * calls getAppContext, so onCreate must already have run.
     */
    public static List<String> getTestDevices(){
        List<String> result = new ArrayList<>();
        result.add(MyApp.getAppContext().getString(R.string.test_device_table));
        result.add(MyApp.getAppContext().getString(R.string.test_device_nexus));
        result.add(MyApp.getAppContext().getString(R.string.test_device_a6));
        result.add(MyApp.getAppContext().getString(R.string.test_device_s7_edge));
        result.add("8BE6C6043F6381B9BFE91D9E5889759B");
        result.add("08F263081B8D501F8EE4DBE4685AFE8F");
        result.add("9FCECDC0C86EF04E53503E9EF6B8D814");
        result.add("D5E2ED552587D104F9DF8E48724862BE");
        result.add("461F356BA1859D9FCB345F4D6E89AC85");
        result.add("24A571A374F9A96E1D3EBD04B3D22FED");
        result.add("0B0D44FC8F4FFF6040F6E1DF091EE3F6");
        result.add("68EE46148B1660DAAFA9F610FF39B999");
        result.add("B949163E92FFE3723D81137A6BD526D0");
        result.add("C2C2A66F5F6ADB1E9CF26A2559A94CC5");
        result.add("B46013060DC52F9F6624FD06EA7C0691");
        result.add("962FE85D7332C75DC7A2160D418AEC9D");
        result.add("2CF6714FFBE23B6653B31DEE09643FC9");
        result.add(MyApp.getAppContext().getString(R.string.test_device_archos));
        result.add("6D6BB2E5AAEE72897BB23F17070CC94D");
        result.add("BBD3E3D8AB7FB3AC67379B73ACD66C15");
        result.add("9FA2342710FD03429BE2622108339175");
        result.add("DFD29B9B8192162C292321128535A434");
        result.add("e5ed526f-2a31-4415-bb16-d9652e5486e2");
        return result;
    }

    public static AdRequest getAdRequest(String myAdUnitId) {
        return new AdRequest.Builder(myAdUnitId).build();
    }

    /**
     * With collapsibleBottom true, the request carries an extras bundle holding
     * collapsible=bottom. With false, it is a plain banner request with no extras.
     */
    public static BannerAdRequest getBannerAdRequest(String adUnitId, AdSize adSize, boolean collapsibleBottom) {
        BannerAdRequest.Builder builder = new BannerAdRequest.Builder(adUnitId, adSize);
        if (!collapsibleBottom) {
            return builder.build();
        }

        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        return builder.setGoogleExtrasBundle(extras).build();
    }

    /**
     * Defers the load until the SDK is ready. The activity check runs when the action runs,
     * because the activity may have finished while the action waited in the queue. The callback
     * overrides nothing, so load results are ignored.
     */
    public static void loadBannerAd(final Activity activity, final AdView adView, final String adUnitId) {
        runWhenMobileAdsInitialized(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            adView.loadAd(getBannerAdRequest(adUnitId, AdSize.BANNER, false), new AdLoadCallback<BannerAd>() {
            });
        });
    }

    private static MyApp mInstance;

    private static FirebaseAnalytics mFirebaseAnalytics;

    public AppContainer appContainer;

    @Override
    public void onCreate(){
        super.onCreate();
        mInstance = this;
        appContainer = new AppContainer();
    }

    /**
     * The instance initializer creates the billing data source with the three SKU lists and then
     * wraps it in the repository. This order is required because the repository constructor takes
     * the data source.
     */
    public class AppContainer {

        public final MyBillingRepository myBillingRepository;
        final BillingDataSource billingDataSource;

        {
            billingDataSource = BillingDataSource.getInstance(MyApp.this,
                    MyBillingRepository.INAPP_SKUS, MyBillingRepository.SUBSCRIPTION_SKUS,
                    MyBillingRepository.AUTO_CONSUME_SKUS);
            myBillingRepository = new MyBillingRepository(billingDataSource);
        }
    }

    public AppContainer getAppContainer() {
        return appContainer;
    }

    /**
     * getAndSet returns the previous value, so every call after the first returns at once. The
     * flag stays set even if setup has not finished, so later calls never retry.
     */
    public static void initializeMobileAdsSdk(Context context) {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(getTestDevices())
                .build();

        // Initialize on a background thread, then run the queued ad actions on the main thread.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            MobileAds.initialize(
                    appContext,
                    new InitializationConfig.Builder(context.getString(R.string.gma_app_id))
                            .setRequestConfiguration(requestConfiguration)
                            .build(),
                    initializationStatus -> {
                    });

            // The flag is set once initialize returns, not when its empty status callback runs.
            // The queue flush is then posted to the main thread.
            isMobileAdsInitialized.set(true);
            mainHandler.post(MyApp::runPendingMobileAdsActions);
        }).start();
    }

    public static boolean isMobileAdsInitialized() {
        return isMobileAdsInitialized.get();
    }

    /**
     * Double-checked: the unlocked check covers the common case. The check is repeated under the
     * lock because the flag may flip in between, and an action queued before the flag flips is
     * still picked up by the flush posted after it.
     */
    public static void runWhenMobileAdsInitialized(Runnable runnable) {
        if (isMobileAdsInitialized.get()) {
            mainHandler.post(runnable);
            return;
        }

        synchronized (pendingMobileAdsActions) {
            if (isMobileAdsInitialized.get()) {
                mainHandler.post(runnable);
            } else {
                pendingMobileAdsActions.add(runnable);
            }
        }
    }

    /**
     * The queue is copied and cleared under the lock, so actions run outside it, and any action an
     * action submits is posted rather than queued.
     */
    private static void runPendingMobileAdsActions() {
        List<Runnable> actions;
        synchronized (pendingMobileAdsActions) {
            actions = new ArrayList<>(pendingMobileAdsActions);
            pendingMobileAdsActions.clear();
        }

        for (Runnable action : actions) {
            action.run();
        }
    }

    // method to get instance app
    public static synchronized MyApp getInstance() {
        return mInstance; }

    /**
     * Throws NullPointerException if it is called before onCreate has assigned mInstance.
     */
    public static Context getAppContext(){
        return mInstance.getApplicationContext();
    }

    /**
     * Created lazily on the first call. synchronized keeps concurrent first calls from creating it
     * twice.
     */
    public static synchronized FirebaseAnalytics getDefaultAnalytics(){
        if(mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApp.getAppContext());
        }
        return mFirebaseAnalytics;
    }

    public static MyBillingService getBillingService(){
        return MyBillingService.getInstance(MyApp.getAppContext());
    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network or when it is not connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getAppContext());
    }

    /**
     * Vibrates for 30 ms only when the haptic feedback preference is on. If vibrate throws, the
     * preference is switched off so that later calls return early.
     */
    public static void vibrateIfOn(){
        if (!PreferenceHelper.getButtonHaptikFeedback()) {
            // nothing to do
            return;
        }
        Vibrator vibe = (Vibrator) getAppContext().getSystemService(MyApp.getAppContext().VIBRATOR_SERVICE);
        try{
            vibe.vibrate(30);
        }
        catch(Exception e){
            // no vibration possible
            PreferenceHelper.setButtonHaptikFeedback(false);
        }
    }

}
