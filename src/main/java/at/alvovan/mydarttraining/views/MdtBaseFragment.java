/*
 * Keeps the root view that a subclass inflates and fills or removes the banner slot inside it. A
 * subclass assigns rootView in onCreateView and then calls loadOrRemoveAdaptiveBannerAds with its
 * ad unit key. The actual ad request is deferred in a callback until the ads SDK reports that it
 * is ready.
 */
package at.alvovan.mydarttraining.views;

import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.ads.AdManager;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

/**
 * Base of the app's fragments: the inflated view and the banner ad, as MdtBaseActivity has them.
 */
public class MdtBaseFragment extends Fragment {

    protected View rootView;

    /**
     * Premium removes the ad container (ad_view_container) of rootView; otherwise a banner for
     * the key is loaded into it once the ads SDK is ready. rootView must be inflated first.
     */
    protected void loadOrRemoveAdaptiveBannerAds(String bannerAdUnitKey) {
        FrameLayout adContainerView = rootView.findViewById(R.id.ad_view_container);
        // Layouts without the container get no banner and no error.
        if (adContainerView == null) {
            return;
        }
        if (TrainingManager.isPremium()) {
            ((ViewGroup) adContainerView.getParent()).removeView(adContainerView);
        } else {
            // The container is cleared before the new AdView goes in, so repeated calls leave one
            // banner, not a stack of them.
            final AdView adView = new AdView(requireContext());
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            MyApp.runWhenMobileAdsInitialized(() -> {
                // By the time the SDK is ready the fragment may already be detached; the load is
                // then skipped.
                if (!isAdded()) {
                    return;
                }
                // The request always uses the fixed BANNER size. The empty callback keeps the
                // default handling for both success and failure.
                adView.loadAd(MyApp.getBannerAdRequest(AdManager.getAdUnitId(bannerAdUnitKey), AdSize.BANNER, false),
                        new AdLoadCallback<BannerAd>() {
                        });
            });
        }
    }
}
