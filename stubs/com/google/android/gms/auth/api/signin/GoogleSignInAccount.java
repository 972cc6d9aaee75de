// Stand-in for Google Sign-In's account (play-services-auth, not served here): a fixed local
// account, no Google account behind it.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    public Account getAccount() {
        return new Account("player@localhost", "com.google");
    }
}
