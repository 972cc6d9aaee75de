// Stand-in for the Google Mobile Ads SDK's banner AdView, which is not served here. It is an empty
// View (so layouts and findViewById casts work) that loads and shows no ad: every load reports a
// failure.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        // The failure is reported at once on the caller's thread, where the SDK answers later.
        callback.onAdFailedToLoad(new LoadAdError());
    }
}
