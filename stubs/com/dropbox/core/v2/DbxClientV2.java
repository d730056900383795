/* Stand-in for the Dropbox SDK's DbxClientV2 (plain stand-in, no real service): plain HTTP calls to the Dropbox API hosts
   (system properties abook.dropbox.url, default https://api.dropboxapi.com, and abook.dropbox.content.url,
   default https://content.dropboxapi.com), authorised with "Bearer <token>". */
package com.dropbox.core.v2;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.users.DbxUserUsersRequests;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DbxClientV2 {
    private static final OkHttpClient http = new OkHttpClient();
    public final String apiUrl = System.getProperty("abook.dropbox.url", "https://api.dropboxapi.com");
    public final String contentUrl = System.getProperty("abook.dropbox.content.url", "https://content.dropboxapi.com");
    private final DbxRequestConfig config;
    private final String accessToken;

    public DbxClientV2(DbxRequestConfig config, String accessToken) {
        this.config = config;
        this.accessToken = accessToken;
    }

    public DbxUserUsersRequests users() {
        return new DbxUserUsersRequests(this);
    }

    public DbxUserFilesRequests files() {
        return new DbxUserFilesRequests(this);
    }

    /**
     * POSTs to url: a JSON body, or with json null an empty body and the argument in the Dropbox-API-Arg
     * header. A non-2xx answer throws. The caller closes the answer.
     */
    public Response post(String url, String json, String headerArg) throws DbxException {
        Request.Builder request = new Request.Builder().url(url)
                .header("Authorization", "Bearer " + accessToken)
                .header("User-Agent", config.clientIdentifier);
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        } else {
            request.post(RequestBody.create(null, new byte[0])).header("Dropbox-API-Arg", headerArg);
        }
        try {
            Response response = http.newCall(request.build()).execute();
            // Every non-2xx answer becomes a plain DbxException carrying the status and body. The
            // SDK instead throws typed subclasses, such as InvalidAccessTokenException for a
            // rejected token.
            if (!response.isSuccessful()) {
                String body = response.body().string();
                response.close();
                throw new DbxException(url + " answered " + response.code() + ": " + body, null);
            }
            return response;
        } catch (IOException e) {
            throw new DbxException(url + " failed", e);
        }
    }

    /** Answer body of a JSON call. */
    public String call(String url, String json) throws DbxException {
        try (Response response = post(url, json, null)) {
            return response.body().string();
        } catch (IOException e) {
            throw new DbxException(url + " failed", e);
        }
    }
}
