/* Stand-in for Google Play services' GoogleSignInOptions (plain stand-in, no real service): the OAuth2 scopes the
   sign-in grants a token for. */
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    /**
     * Starts empty; the SDK's default already requests profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<String>());
    final List<String> scopes;

    GoogleSignInOptions(List<String> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        private final List<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestIdToken(String serverClientId) {
            // serverClientId is ignored and no id token is asked for.
            return this;
        }

        public Builder requestEmail() {
            scopes.add("https://www.googleapis.com/auth/userinfo.email");
            return this;
        }

        public Builder requestProfile() {
            scopes.add("https://www.googleapis.com/auth/userinfo.profile");
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
