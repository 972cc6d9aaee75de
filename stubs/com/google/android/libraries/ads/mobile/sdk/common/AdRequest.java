// Stand-in for the Google Mobile Ads SDK's AdRequest, which is not served here. It is never sent.
package com.google.android.libraries.ads.mobile.sdk.common;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
