// Stand-in for Google Sign-In (play-services-auth), which is not served here. Sign-in is not
// rebuilt: every caller is "signed in" with the one account of GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // This is never null, unlike the library when nobody is signed in.
        return new GoogleSignInAccount();
    }
}
