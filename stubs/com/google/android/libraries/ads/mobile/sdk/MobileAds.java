// Stand-in for the Google Mobile Ads SDK's MobileAds, which is not served here. It contacts no ad
// server and loads nothing; the audio setters have no effect.
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Nothing to start here, so the listener is told at once, on the calling thread.
     */
    public static void initialize(Context context, InitializationConfig config,
                                  OnAdapterInitializationCompleteListener listener) {
        listener.onAdapterInitializationComplete(new InitializationStatus());
    }

    public static void setUserMutedApp(boolean muted) {
    }

    public static void setUserControlledAppVolume(float volume) {
    }
}
