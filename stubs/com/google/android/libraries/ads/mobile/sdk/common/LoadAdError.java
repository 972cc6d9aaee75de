// Stand-in for the Google Mobile Ads SDK's LoadAdError, which is not served here. The ad stand-ins
// hand it to every load, since no ad is ever loaded.
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
}
