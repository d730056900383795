/* Stand-in for the Dropbox SDK's Android Auth (plain stand-in, no real service): the OAuth2 flow signs in at once as the
   stub server's user, with the token of system property abook.dropbox.token (default dropbox-test-token). */
package com.dropbox.core.android;

import android.content.Context;
import android.util.Log;

public class Auth {
    private static String token;

    /**
     * Sets the token at once, while the SDK launches a browser sign-in.
     */
    public static void startOAuth2Authentication(Context context, String appKey) {
        Log.d("DropboxAuth", "sign in for app " + appKey);
        token = System.getProperty("abook.dropbox.token", "dropbox-test-token");
    }

    public static String getOAuth2Token() {
        return token;
    }
}
