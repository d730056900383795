/*
 * Declares the REST endpoints the app calls as Retrofit methods. Each returns an RxJava 1
 * Observable whose HTTP call runs when it is subscribed. Most take a Map: @QueryMap maps become
 * the URL query string, @FieldMap maps become a form-encoded body, and @Body maps are serialized
 * by whichever converter the Retrofit instance holds. No host is set here; AbookApiRequest builds
 * several proxies of this same interface against different base URLs, so a method reaches its
 * server only through the proxy whose host serves that path. removeMyBook uses @HTTP with hasBody
 * = true because Retrofit's @DELETE cannot carry the body that @FormUrlEncoded requires.
 */
package vn.belvivo.com.network;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

// Retrofit 2.0
public interface AbookApiInterface {
    /**
     * Interface fields are implicitly public static final, so this compile-time constant can be
     * joined into annotation values. Changing it moves every path built as "/" + version + "...",
     * while literal paths such as "/v3", "/v2.4/...", "/v2.5/..." and "/photos" stay as written.
     * Every path here starts with "/", so Retrofit resolves it from the host root and drops any
     * path part of the base URL.
     */
    String version = "v1";

    //get banner
    @GET("/" + version + "/banners/get-banners")
    Observable<JsonElement> getBanner(@QueryMap Map<String, String> headerMap);

    //get Listcategories
    @GET("/" + version + "/category/get-categories")
    Observable<JsonElement> getListCategories(@QueryMap Map<String, String> headerMap);

    //get Categories
    @GET("/" + version + "/category/{category_id}")
    Observable<JsonElement> getBookbyCategory(@Path("category_id") String id , @QueryMap Map<String, String> headerMap);

    //get discovery
    @GET("/" + version + "/discovery")
    Observable<JsonElement> getDiscovery(@QueryMap Map<String, String> params);

    //get source
    @GET("/" + version + "/sources")
    Observable<JsonElement> getSource(@QueryMap Map<String, String> params);

    //get source top new
    @GET("/" + version + "/books/new")
    Observable<JsonElement> getSourceTopnew(@QueryMap Map<String, String> params);

    //get source top hot
    @GET("/" + version + "/books/hot")
    Observable<JsonElement> getSourceTopHot(@QueryMap Map<String, String> params);

    //get source Popular
    @GET("/" + version + "/books/popular")
    Observable<JsonElement> getSourceTopPopular(@QueryMap Map<String, String> params);

    //get User Info
    @FormUrlEncoded
    @POST("/" + version + "/auth/login-facebook")
    Observable<JsonElement> getUserInfo(@FieldMap Map<String, String> params);

    //get User Info Google
    @FormUrlEncoded
    @POST("/" + version + "/auth/login-google")
    Observable<JsonElement> getUserInfoGoogle(@FieldMap Map<String, String> params);

    //getTokens
    @FormUrlEncoded
    @POST("/" + version + "/auth/token")
    Observable<JsonElement> getTokens(@FieldMap Map<String, String> params);

    //get User Info2
    @GET("/" + version + "/user/info")
    Observable<JsonElement> getUserInfo2(@QueryMap Map<String, String> headerMap);

    //get list of my book
    @GET("/" + version + "/mybook")
    Observable<JsonElement> getListMyBook(@QueryMap Map<String, String> headerMap);

    //add to my book
    @POST("/" + version + "/mybook")
    Observable<JsonElement> addMybook(@Body() Map<String, String> params);

    //remove from my book
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/" + version + "/mybook", hasBody = true)
    Observable<JsonElement> removeMyBook(@FieldMap Map<String, String> params);

    //get count my book
    @GET("/" + version + "/mybook/count")
    Observable<JsonElement> getMybookCount(@QueryMap Map<String, String> headerMap);

    //get list of search
    @GET("/" + version + "/search")
    Observable<JsonElement> getListSearch(@QueryMap Map<String, String> headerMap);

    //get detail
    @GET("/" + version + "/book/{book_id}")
    Observable<JsonElement> getDetails(@Path("book_id") String id , @QueryMap Map<String, String> headerMap);

    //get download book
    @GET("/" + version + "/book/{book_id}/download")
    Observable<JsonElement> downloadBook(@Path("book_id") String id , @QueryMap Map<String, String> headerMap);

    //get download chapter
    @GET("/" + version + "/book/{chapter_id}/download")
    Observable<JsonElement> downloadChapter(@Path("chapter_id") String id , @QueryMap Map<String, String> headerMap);

    //get see all
    @GET("/" + version + "/collection/{collection_id}")
    Observable<JsonElement> getSeeAll(@Path("collection_id") String id , @QueryMap Map<String, String> headerMap);

    //get list of notification
    @GET("/" + version + "/activity/get-notifications")
    Observable<JsonElement> getNotification(@QueryMap Map<String, String> headerMap);

    //get list of activities
    @GET("/" + version + "/activity/get-activities")
    Observable<JsonElement> getUserActivities(@QueryMap Map<String, String> headerMap);

    //post comment
    @POST("/" + version + "/comment")
    Observable<JsonElement> addComment(@Body() Map<String, String> bodyMap);

    //add activity
    @POST("/" + version + "/activity/add")
    Observable<JsonElement> addActivity(@Body() Map<String, String> bodyMap);

    //check like book
    @POST("/" + version + "/book/check-liked")
    Observable<JsonElement> checklikeBook(@Body() Map<String, String> bodyMap);

    //invite friend read
    @POST("/" + version + "/activity/invite-to-read")
    Observable<JsonElement> inviteRead(@Body() Map<String, String> bodyMap);

    //Get profile
    @GET("/" + version + "/user/profile/{user_id}")
    Observable<JsonElement> getUserProfile(@Path("user_id") String id , @QueryMap Map<String, String> headerMap);

    //getUserBookReading
    @GET("/" + version + "/user/reading/{user_id}")
    Observable<JsonElement> getUserBookReading(@Path("user_id") String id , @QueryMap Map<String, String> headerMap);

    //getUserBookLiked
    @GET("/" + version + "/user/book-liked/{user_id}")
    Observable<JsonElement> getUserBookLiked(@Path("user_id") String id , @QueryMap Map<String, String> headerMap);

    //getUserFollowing
    @GET("/" + version + "/user/following/{user_id}")
    Observable<JsonElement> getUserFollowing(@Path("user_id") String id , @QueryMap Map<String, String> headerMap);

    //getUserFollower
    @GET("/" + version + "/user/follower/{user_id}")
    Observable<JsonElement> getUserFollower(@Path("user_id") String id , @QueryMap Map<String, String> headerMap);

    //getProfilefromFacebook
    @GET("/" + version + "/user/info-by-fb/{user_id}")
    Observable<JsonElement> getUserProfilefromFacebook(@Path("user_id") String id , @QueryMap Map<String, String> headerMap);

    //followUser
    @POST("/" + version + "/activity/follow")
    Observable<JsonElement> followUser(@Body() Map<String, String> bodyMap);

    //autoFollow
    @POST("/" + version + "/activity/auto-follow")
    Observable<JsonElement> autoFollow(@Body() Map<String, String> bodyMap);

    //get speech from text
    @POST("/v3")
    Observable<JsonElement> getSpeechfromText(@Body() Map<String, String> bodyMap);

    //request app-requests dialog
    @GET("/v2.4/dialog/apprequests")
    Observable<String> requestDialog(@QueryMap Map<String, String> headerMap);

    /**
     * Takes no parameters: the whole query string, including access_token, app_id and to, is fixed
     * in the annotation, so every call sends exactly the same values. It shares its path with
     * requestDialog but declares JsonElement rather than String, so it needs a proxy whose
     * converter can produce a JsonElement from the response.
     */
    @GET("/v2.4/dialog/apprequests?access_token=ACCESS_TOKEN_PLACEHOLDER&app_id=APP_ID_PLACEHOLDER&frictionless=1&get_frictionless_recipients=1&title=XSPlus&message=PlayXSPlus&sdk=4.4.0&redirect_uri=fbconnect://success&display=touch&to=RECIPIENT_PLACEHOLDER")
    Observable<JsonElement> requestDialogtest();

    //get comments
    @GET("/" + version + "/comment")
    Observable<JsonElement> getComment(@QueryMap Map<String, String> headerMap);

    //edit comments
    @POST("/" + version + "/comment/edit")
    Observable<JsonElement> editComment(@Body() Map<String, String> bodyMap);

    //like comments
    @POST("/" + version + "/comment/like")
    Observable<JsonElement> likeComment(@Body() Map<String, String> bodyMap);

    //promote comments
    @POST("/" + version + "/comment/promote")
    Observable<JsonElement> promoteComment(@Body() Map<String, String> bodyMap);

    //delete comments
    @POST("/" + version + "/comment/delete")
    Observable<JsonElement> deleteComment(@Body() Map<String, String> bodyMap);

    //like book
    @POST("/" + version + "/book/like")
    Observable<JsonElement> likeBook(@Body() Map<String, String> bodyMap);

    //top new
    @GET("/" + version + "/books/top-newest")
    Observable<JsonElement> getTopNew(@QueryMap Map<String, String> headerMap);

    //invite friend
    @FormUrlEncoded
    @POST("/v2.5/dialog/app_requests/submit")
    Observable<String> inviteFriend(@FieldMap Map<String, String> params);

    //get list of promoted comment
    @GET("/" + version + "/comment/all")
    Observable<JsonElement> getPromotedComment(@QueryMap Map<String, String> headerMap);

    //get Unsplash pictures
    @GET("/photos")
    Observable<JsonElement> getUnsplashPictures(@QueryMap Map<String, String> headerMap);

}
