/* Stand-in for the Facebook SDK's GraphRequest (plain stand-in, no real service): a plain HTTP call to the Graph host
   (system property abook.graph.url, default https://graph.facebook.com): method + base + path, with the
   parameters and access_token as query; the answer reaches the callback on the main thread. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GraphRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private final Request request;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        String base = System.getProperty("abook.graph.url", "https://graph.facebook.com");
        HttpUrl.Builder url = HttpUrl.parse(base + (graphPath.startsWith("/") ? "" : "/") + graphPath).newBuilder();
        // A null Bundle throws here, whereas the SDK's GraphRequest treats null parameters as
        // empty.
        for (String key : parameters.keySet()) {
            url.addQueryParameter(key, String.valueOf(parameters.get(key)));
        }
        url.addQueryParameter("access_token", accessToken.getToken());
        this.request = new Request.Builder().url(url.build()).method(httpMethod.name(), null).build();
        this.callback = callback;
    }

    public void executeAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GraphResponse answer;
                try (Response response = client.newCall(request).execute()) {
                    String body = response.body().string();
                    answer = response.isSuccessful() ? new GraphResponse(body, null)
                            : new GraphResponse(body, new FacebookRequestError(response.code(), body));
                } catch (Exception e) {
                    answer = new GraphResponse(null, new FacebookRequestError(-1, e.toString()));
                }
                final GraphResponse result = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback throws here on the main thread, while the SDK accepts a
                        // request without one.
                        callback.onCompleted(result);
                    }
                });
            }
        }).start();
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
