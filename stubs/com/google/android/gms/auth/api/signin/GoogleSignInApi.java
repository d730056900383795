/* Stand-in for Google Play services' GoogleSignInApi (plain stand-in, no real service): signs in at once as the stub
   server's user. The account (type com.google, name from system property abook.google.email, default
   reader@example.com) is put on the device's AccountManager with an OAuth2 token (system property
   abook.google.token, default google-test-token) for the scopes of the client's options, which is where
   the app reads the token from. A result Intent (any, non-null) then reads as a success. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    private static Account account() {
        return new Account(System.getProperty("abook.google.email", "reader@example.com"), "com.google");
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        AccountManager manager = AccountManager.get(client.getContext());
        // Signs in as soon as the intent is built; the SDK waits for the user to pick an account.
        manager.addAccountExplicitly(account(), null, null);
        manager.setAuthToken(account(), "oauth2:" + TextUtils.join(" ", client.getSignInOptions().scopes),
                System.getProperty("abook.google.token", "google-test-token"));
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // Any data, even a cancel, succeeds; null gives null.
        return data == null ? null : new GoogleSignInResult(new GoogleSignInAccount(account()));
    }

    public void signOut(GoogleApiClient client) {
        Log.d("GoogleSignInApi", "signed out");
    }
}
