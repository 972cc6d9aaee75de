// Stand-in for the Google Mobile Ads SDK's BannerAd, which is not served here. No banner is ever
// loaded, so none is made.
package com.google.android.libraries.ads.mobile.sdk.banner;

public class BannerAd {

    private BannerAd() {
    }
}
