/* Stand-in for Google Play services' GoogleSignInAccount (plain stand-in, no real service): the signed-in device account. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/**
 * Lacks the SDK's getEmail and getIdToken.
 */
public class GoogleSignInAccount {
    private final Account account;

    GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
