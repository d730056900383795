/* Stand-in for the Facebook SDK's AccessToken (plain stand-in, no real service): holds the token of the current login. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;

    /**
     * Takes only the token string, while the SDK's constructor also needs application and user ids
     * and permissions.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
