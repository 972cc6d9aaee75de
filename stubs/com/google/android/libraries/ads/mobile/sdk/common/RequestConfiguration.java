// Stand-in for the Google Mobile Ads SDK's RequestConfiguration, which is not served here. The
// test device ids are not kept, since no ad is ever requested.
package com.google.android.libraries.ads.mobile.sdk.common;

import java.util.List;

public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
