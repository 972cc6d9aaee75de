/*
 * Keeps one shared GoogleApiClient behind a lazily created instance; getInstance stores any
 * non-null client passed, getGoogleApiClient reads it and removeApiClient clears it.
 */
package at.alvovan.mydarttraining.playservice;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleApiClientSingleton {

    private static final String TAG = "GoogleApiClientSingleton";

    private static GoogleApiClientSingleton instance;
    private static GoogleApiClient mGoogleApiClient;

    protected GoogleApiClientSingleton() {
    }

    public static GoogleApiClientSingleton getInstance(GoogleApiClient googleApiClient) {
        if (instance == null) {
            instance = new GoogleApiClientSingleton();
        }
        // Passing null only fetches the instance and keeps the stored client.
        if (googleApiClient != null) {
            mGoogleApiClient = googleApiClient;
        }
        return instance;
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public void removeApiClient() {
        mGoogleApiClient = null;
    }
}
