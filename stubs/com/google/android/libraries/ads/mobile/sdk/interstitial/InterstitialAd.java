// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which is not served here. It loads and
// shows no ad: every load reports a failure, so no instance is ever handed out.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class InterstitialAd {

    private InterstitialAdEventCallback adEventCallback;

    private InterstitialAd() {
    }

    public static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        // The failure is reported synchronously, before load returns, whereas the SDK reports its
        // load result later.
        callback.onAdFailedToLoad(new LoadAdError());
    }

    public void setAdEventCallback(InterstitialAdEventCallback callback) {
        adEventCallback = callback;
    }

    public void show(Activity activity) {
        if (adEventCallback != null) {
            adEventCallback.onAdFailedToShowFullScreenContent(new FullScreenContentError());
        }
    }
}
