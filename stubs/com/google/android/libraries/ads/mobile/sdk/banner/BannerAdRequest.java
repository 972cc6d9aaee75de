// Stand-in for the Google Mobile Ads SDK's BannerAdRequest, which is not served here. It is never
// sent, so the unit id, size and extras are not kept.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.os.Bundle;

public class BannerAdRequest {

    private BannerAdRequest() {
    }

    public static class Builder {

        public Builder(String adUnitId, AdSize adSize) {
        }

        public Builder setGoogleExtrasBundle(Bundle extras) {
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest();
        }
    }
}
