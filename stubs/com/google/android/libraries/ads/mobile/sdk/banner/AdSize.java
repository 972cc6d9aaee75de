// Stand-in for the Google Mobile Ads SDK's AdSize, which is not served here. Only the size the
// code names is there.
package com.google.android.libraries.ads.mobile.sdk.banner;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
