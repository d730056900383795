/* Stand-in for the Box Android SDK's BoxSession (plain stand-in, no real service): authenticate() signs in at once
   as the stub server's user with the token of system property abook.box.token (default box-test-token), for the
   rest of the process; requests go to system property abook.box.url (default https://api.box.com) with
   "Bearer <token>". */
package com.box.androidsdk.content.models;

import android.content.Context;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BoxSession {
    private static final OkHttpClient http = new OkHttpClient();
    private static String token;

    /**
     * The context is ignored here, while the SDK's BoxSession keeps it and uses it for sign-in.
     */
    public BoxSession(Context context) {
    }

    public void authenticate() {
        token = System.getProperty("abook.box.token", "box-test-token");
    }

    /** GET of an API path; a non-2xx answer throws. The caller closes the answer. */
    public Response get(String path) throws IOException {
        Response response = http.newCall(new Request.Builder()
                .url(System.getProperty("abook.box.url", "https://api.box.com") + path)
                .header("Authorization", "Bearer " + token).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException(path + " answered " + response.code());
        }
        return response;
    }
}
