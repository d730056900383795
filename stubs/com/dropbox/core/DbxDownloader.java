/* Stand-in for the Dropbox SDK's DbxDownloader (plain stand-in, no real service): an open download answer whose body is
   copied out; its metadata is the answer's Dropbox-API-Result header. */
package com.dropbox.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public class DbxDownloader<R> {
    private final Response response;
    private final Class<R> resultClass;

    public DbxDownloader(Response response, Class<R> resultClass) {
        this.response = response;
        this.resultClass = resultClass;
    }

    public R download(OutputStream out) throws DbxException, IOException {
        try (InputStream in = response.body().byteStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return new Gson().fromJson(response.header("Dropbox-API-Result"), resultClass);
    }
}
