// Stand-in for the Google Mobile Ads SDK's InitializationStatus, which is not served here. It
// carries no adapter states.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public class InitializationStatus {
}
