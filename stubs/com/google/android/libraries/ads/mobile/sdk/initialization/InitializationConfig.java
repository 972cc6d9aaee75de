// Stand-in for the Google Mobile Ads SDK's InitializationConfig, which is not served here. The app
// id and request configuration are not kept, since nothing is sent anywhere.
package com.google.android.libraries.ads.mobile.sdk.initialization;

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;

public class InitializationConfig {

    private InitializationConfig() {
    }

    public static class Builder {

        public Builder(String applicationId) {
        }

        public Builder setRequestConfiguration(RequestConfiguration requestConfiguration) {
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig();
        }
    }
}
