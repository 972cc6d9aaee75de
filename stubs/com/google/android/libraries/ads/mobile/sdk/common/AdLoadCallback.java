// Stand-in for the Google Mobile Ads SDK's AdLoadCallback, which is not served here. As in the SDK,
// both methods have empty defaults, so a caller overrides only what it needs.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<T> {

    default void onAdLoaded(T ad) {
    }

    default void onAdFailedToLoad(LoadAdError adError) {
    }
}
