/* Stand-in for ncornette's OkCacheControl (library not served here; not the real library): a network
 * interceptor replaces the responses' Cache-Control with max-age=<override>, and an application
 * interceptor makes requests answer from the cache (FORCE_CACHE) while the monitor reports offline. */
package com.ncornette.cache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkCacheControl {
    public interface NetworkMonitor {
        boolean isOnline();
    }

    private final OkHttpClient.Builder builder;
    private long maxAgeSeconds = -1;
    private NetworkMonitor networkMonitor;

    private OkCacheControl(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public static OkCacheControl on(OkHttpClient.Builder builder) {
        return new OkCacheControl(builder);
    }

    public OkCacheControl overrideServerCachePolicy(long time, TimeUnit unit) {
        maxAgeSeconds = unit.toSeconds(time);
        return this;
    }

    public OkCacheControl forceCacheWhenOffline(NetworkMonitor monitor) {
        networkMonitor = monitor;
        return this;
    }

    public OkHttpClient.Builder apply() {
        if (maxAgeSeconds >= 0) {
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request()).newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "max-age=" + maxAgeSeconds)
                            .build();
                }
            });
        }
        if (networkMonitor != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (!networkMonitor.isOnline()) {
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        return builder;
    }
}
