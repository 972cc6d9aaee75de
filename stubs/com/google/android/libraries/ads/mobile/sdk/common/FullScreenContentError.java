// Stand-in for the Google Mobile Ads SDK's FullScreenContentError, which is not served here.
package com.google.android.libraries.ads.mobile.sdk.common;

public class FullScreenContentError {
}
