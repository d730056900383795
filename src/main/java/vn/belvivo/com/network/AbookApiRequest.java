/*
 * Lazily builds and keeps one Retrofit proxy of AbookApiInterface for each remote setup: the main
 * API with a disk cache, a second main-API proxy with network interceptors and logging, two
 * proxies for the Facebook mobile host, and one for Unsplash. Each getter builds its proxy on the
 * first call, stores it in a static field and returns that same object afterwards. Every client
 * uses OkCacheControl caching with a 30-minute override, falls back to the cache while
 * NetworkStatusUtil reports no connection, has a 30-second connect timeout and its own request
 * interceptor. AbooksApplication.appContext must be set before any getter runs.
 */
package vn.belvivo.com.network;

import com.ncornette.cache.OkCacheControl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.ToStringConverterFactory;

public class AbookApiRequest {
    /**
     * Each field holds the proxy built by its getter and stays null until that getter first runs.
     * Nothing in this class resets them, so a changed base-URL system property has no effect once
     * a proxy exists.
     */
    private static AbookApiInterface request;
    private static AbookApiInterface requestComment;
    private static AbookApiInterface requestDialogFB;
    private static AbookApiInterface requestInviteFB;
    private static AbookApiInterface requestUnsplash;

    /**
     * Private utility class constructor to prevent initialization
     */

    private AbookApiRequest() {

    }

    /**
     * Returns the main-API proxy. Its OkHttp client is the only one in this class given a disk
     * Cache for the caching rules to store responses in.
     */
    public static AbookApiInterface getInstance() {

        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in a "cache" folder under the app's cache
        // directory. This line runs before the null check, so appContext is needed on every call,
        // not only the first.
        Cache cache = new Cache(new File(AbooksApplication.appContext.getCacheDir(), "cache"), 10 * 1024 * 1024);

        if (request == null) {
            // Application interceptor that builds the headers again for each call, so a token
            // saved to AbookPreferences later is picked up without rebuilding the proxy.
            Interceptor interceptor = new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    // This local shadows the static field request inside the anonymous class, so
                    // the reassignment below changes only the request passed on, never the stored
                    // proxy.
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    // addHeader appends rather than replaces, so a request that already carries
                    // Authorization would go out with two values.
                    builder.addHeader("Authorization", AbookPreferences.getInstance().getToken());
                    builder.addHeader("X-Language", "vn");
                    // X-Device carries a JSON object such as
                    // {"id":…,"name":…,"os":"android","Content-Type":"application/json","version":…}.
                    // Here Content-Type is only a key inside that JSON, not an HTTP header.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id", AbooksApplication.getmInstance().getDeviceImei(AbooksApplication.appContext));
                        object.put("name", AbooksApplication.getmInstance().getDeviceName());
                        object.put("os", "android");
                        object.put("Content-Type", "application/json");
                        object.put("version", AbooksApplication.getmInstance().getDeviceVesion());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    builder.addHeader("X-Device", object.toString());

                    JSONObject object2 = new JSONObject();
                    try {
                        object2.put("version", "1.0");
                        object2.put("build", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    builder.addHeader("X-Client", object2.toString());
                    request = builder.build();
                    return chain.proceed(request);
                }
            };

            // OkCacheControl treats stored responses as fresh for 30 minutes and answers from the
            // cache whenever isOnline returns false. apply() returns the builder, so the cache,
            // timeout and interceptor settings after it land on the same client.
            OkHttpClient client = OkCacheControl.on(new OkHttpClient.Builder()).overrideServerCachePolicy(30, TimeUnit.MINUTES).
                    forceCacheWhenOffline(new OkCacheControl.NetworkMonitor() {
                        @Override
                        public boolean isOnline() {
                            return NetworkStatusUtil.isNetworkConnect(AbooksApplication.appContext);
                        }
                    }).apply().
                    cache(cache).
                    connectTimeout(30, TimeUnit.SECONDS).
                    addInterceptor(interceptor).build();

            // The host comes from the abook.api.url system property, read once when the proxy is
            // built. Gson parses response bodies into JsonElement and writes @Body maps as JSON.
            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(System.getProperty("abook.api.url", "https://api.readerapp.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client).build();

            request = restAdapter.create(AbookApiInterface.class);
        }
        return request;

    }


    /**
     * Uses the same host and headers as getInstance, with three differences: no disk Cache, no
     * Content-Type key inside X-Device, and the header interceptor added as a network interceptor.
     * A network interceptor runs for each request that actually goes out, including each redirect
     * OkHttp follows.
     */
    public static AbookApiInterface getInstanceComment() {

        if (requestComment == null) {
            // This is added before the logging interceptor, and network interceptors run in the
            // order they were added, so the logger sees the request with these headers already
            // attached.
            Interceptor interceptor = new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    builder.addHeader("Authorization", AbookPreferences.getInstance().getToken());
                    builder.addHeader("X-Language", "vn");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id", AbooksApplication.getmInstance().getDeviceImei(AbooksApplication.appContext));
                        object.put("name", AbooksApplication.getmInstance().getDeviceName());
                        object.put("os", "android");
                        object.put("version", AbooksApplication.getmInstance().getDeviceVesion());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    builder.addHeader("X-Device", object.toString());

                    JSONObject object2 = new JSONObject();
                    try {
                        object2.put("version", "1.0");
                        object2.put("build", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    builder.addHeader("X-Client", object2.toString());
                    request = builder.build();
                    return chain.proceed(request);
                }
            };

            // BASIC keeps the Authorization header out of the log
            OkHttpClient client = OkCacheControl.on(new OkHttpClient.Builder()).overrideServerCachePolicy(30, TimeUnit.MINUTES).
                    forceCacheWhenOffline(new OkCacheControl.NetworkMonitor() {
                        @Override
                        public boolean isOnline() {
                            return NetworkStatusUtil.isNetworkConnect(AbooksApplication.appContext);
                        }
                    }).apply().
                    connectTimeout(30, TimeUnit.SECONDS).
                    addNetworkInterceptor(interceptor).
                    addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .build();

            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(System.getProperty("abook.api.url", "https://api.readerapp.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client).build();

            requestComment = restAdapter.create(AbookApiInterface.class);
        }
        return requestComment;

    }

    /**
     * Proxy for the Facebook mobile host (abook.facebook.url) whose bodies pass through
     * ToStringConverterFactory, matching the Observable<String> returns of inviteFriend and
     * requestDialog. It adds form and browser-style Accept headers, and no Authorization or device
     * headers.
     */
    public static AbookApiInterface getInstanceInviteFB() {
        if (requestInviteFB == null) {

            Interceptor interceptor = new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    // charset goes out as a separate header named charset, not as a parameter of
                    // Content-Type.
                    builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    builder.addHeader("charset", "utf-8");
                    builder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                    // Accept-Encoding is left to OkHttp, which then asks for gzip and decompresses
                    // the answer before it reaches the converter.
                    request = builder.build();
                    return chain.proceed(request);
                }
            };

            OkHttpClient client = OkCacheControl.on(new OkHttpClient.Builder()).overrideServerCachePolicy(30, TimeUnit.MINUTES).
                    forceCacheWhenOffline(new OkCacheControl.NetworkMonitor() {
                        @Override
                        public boolean isOnline() {
                            return NetworkStatusUtil.isNetworkConnect(AbooksApplication.appContext);
                        }
                    }).apply().
                    connectTimeout(30, TimeUnit.SECONDS).
                    addInterceptor(interceptor)
                    .build();

            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(System.getProperty("abook.facebook.url", "https://m.facebook.com"))
                    .addConverterFactory(new ToStringConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client).build();

            requestInviteFB = restAdapter.create(AbookApiInterface.class);

        }
        return requestInviteFB;

    }

    /**
     * Uses the same host and converter as getInstanceInviteFB, but as a separate proxy, so its
     * client carries none of that method's form and Accept headers.
     */
    public static AbookApiInterface getDialogFB() {
        if (requestDialogFB == null) {

            // Adds nothing: newBuilder().build() yields an equivalent request, so calls leave with
            // only the headers that Retrofit and OkHttp set.
            Interceptor interceptor = new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    request = builder.build();
                    return chain.proceed(request);
                }
            };

            OkHttpClient client = OkCacheControl.on(new OkHttpClient.Builder()).overrideServerCachePolicy(30, TimeUnit.MINUTES).
                    forceCacheWhenOffline(new OkCacheControl.NetworkMonitor() {
                        @Override
                        public boolean isOnline() {
                            return NetworkStatusUtil.isNetworkConnect(AbooksApplication.appContext);
                        }
                    }).apply().
                    connectTimeout(30, TimeUnit.SECONDS).
                    addInterceptor(interceptor)
                    .build();

            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(System.getProperty("abook.facebook.url", "https://m.facebook.com"))
                    .addConverterFactory(new ToStringConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client).build();

            requestDialogFB = restAdapter.create(AbookApiInterface.class);

        }
        return requestDialogFB;

    }

    /**
     * Splits on ';' and then each part on '=', keeping only parts that give exactly two pieces;
     * nothing is trimmed. For example, "a=1; b=2; c=x=y; flag" gives {"a"="1", " b"="2"}: " b"
     * keeps its space, "c=x=y" has three pieces and "flag" has one. A later duplicate key
     * overwrites the earlier value. "a=" is skipped because split drops the trailing empty piece.
     */
    static private Map<String, String> parseCookie(String cookie) {
        String comps[] = cookie.split(";");
        Map<String, String> kvs = new HashMap<>();
        for (int i = 0; i < comps.length; i++) {
            String kv[] = comps[i].split("=");
            if (kv.length != 2) continue;
            kvs.put(kv[0], kv[1]);
        }

        return kvs;
    }

    /**
     * Proxy for the Unsplash host (abook.unsplash.url) with Gson parsing. Its interceptor adds
     * only Accept-Version: v1, with no Authorization header.
     */
    public static AbookApiInterface getUnsplashRequest() {
        if (requestUnsplash == null) {

            Interceptor interceptor = new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    builder.addHeader("Accept-Version", "v1");
                    request = builder.build();
                    return chain.proceed(request);
                }
            };

            OkHttpClient client = OkCacheControl.on(new OkHttpClient.Builder()).overrideServerCachePolicy(30, TimeUnit.MINUTES).
                    forceCacheWhenOffline(new OkCacheControl.NetworkMonitor() {
                        @Override
                        public boolean isOnline() {
                            return NetworkStatusUtil.isNetworkConnect(AbooksApplication.appContext);
                        }
                    }).apply().
                    connectTimeout(30, TimeUnit.SECONDS).
                    addInterceptor(interceptor)
                    .build();

            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(System.getProperty("abook.unsplash.url", "https://api.unsplash.com"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client).build();

            requestUnsplash = restAdapter.create(AbookApiInterface.class);

        }
        return requestUnsplash;

    }


}
