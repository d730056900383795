package vn.belvivo.com.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

import vn.belvivo.com.R;
import vn.belvivo.com.model.BookItemSyn;

/**
 * The one entry point to the network. Each method builds its query, form or body map here, so the
 * key names are chosen once. Lists the user changes go through the client without cache.
 */
public class AbookApi {

    private AbookApi() {
    }

    /** Builds a map from key, value pairs, leaving out null values. */
    private static Map<String, String> map(Object... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return m;
    }

    public static Observable<JsonElement> getUnsplashPictures(int page, int perPage) {
        return AbookApiRequest.getUnsplashRequest().getUnsplashPictures(map("page", page, "per_page", perPage,
                "client_id", System.getProperty("abook.unsplash.key", "")));
    }

    public static Observable<JsonElement> followUser(String userId) {
        return AbookApiRequest.getInstanceComment().followUser(map("user_id", userId));
    }

    public static Observable<JsonElement> getUserBookReading(String userId, int limit, int offset) {
        return AbookApiRequest.getInstanceComment().getUserBookReading(userId, map("limit", limit, "offset", offset));
    }

    public static Observable<JsonElement> getUserBookLiked(String userId, int limit, int offset) {
        return AbookApiRequest.getInstanceComment().getUserBookLiked(userId, map("limit", limit, "offset", offset));
    }

    public static Observable<JsonElement> getUserFollowing(String userId) {
        return AbookApiRequest.getInstanceComment().getUserFollowing(userId, map());
    }

    public static Observable<JsonElement> getUserFollower(String userId) {
        return AbookApiRequest.getInstanceComment().getUserFollower(userId, map());
    }

    /** type is "reading", "read" or "to_read". */
    public static Observable<JsonElement> getListMyBook(int limit, int offset, String type) {
        return AbookApiRequest.getInstanceComment().getListMyBook(map("limit", limit, "offset", offset, "type", type));
    }

    /** The whole list travels as one JSON string under "books"; each book carries its state. */
    public static Observable<JsonElement> addMyBook(ArrayList<BookItemSyn> books) {
        return AbookApiRequest.getInstanceComment().addMybook(map("books", new Gson().toJson(books)));
    }

    public static Observable<JsonElement> getSource() {
        return AbookApiRequest.getInstance().getSource(map());
    }

    /** sourceId "0" searches every source; type is "name" or "author". */
    public static Observable<JsonElement> getSearch(String key, int start, int limit, String sourceId, String type) {
        return AbookApiRequest.getInstance().getListSearch(map("key", key, "start", start, "limit", limit,
                "source_id", sourceId, "type", type));
    }

    public static Observable<JsonElement> getUserInfo(String accessToken) {
        return AbookApiRequest.getInstance().getUserInfo(map("access_token", accessToken));
    }

    public static Observable<JsonElement> getUserInfoGoogle(String accessToken) {
        return AbookApiRequest.getInstance().getUserInfoGoogle(map("access_token", accessToken));
    }

    /** The signed-in user's profile with its my-book counts. */
    public static Observable<JsonElement> getUserInfo() {
        return AbookApiRequest.getInstanceComment().getUserInfo2(map());
    }

    public static Observable<JsonElement> getPromotedComment(int limit, int promoted, int start) {
        return AbookApiRequest.getInstanceComment().getPromotedComment(map("limit", limit, "promoted", promoted, "start", start));
    }

    public static Observable<JsonElement> getNotification(int limit, int start) {
        return AbookApiRequest.getInstanceComment().getNotification(map("limit", limit, "start", start));
    }

    public static Observable<JsonElement> getUserActivities(int start, int limit) {
        return AbookApiRequest.getInstanceComment().getUserActivities(map("start", start, "limit", limit));
    }

    public static Observable<JsonElement> getTopNew(int limit, String cursor) {
        return AbookApiRequest.getInstance().getTopNew(map("limit", limit, "cursor", cursor));
    }

    public static Observable<JsonElement> getDiscovery() {
        return AbookApiRequest.getInstance().getDiscovery(map());
    }

    public static Observable<JsonElement> getBanner(int limit, String position, String screen) {
        return AbookApiRequest.getInstance().getBanner(map("limit", limit, "position", position, "screen", screen));
    }

    public static Observable<JsonElement> getSeeAll(int limit, int start, String collectionId) {
        return AbookApiRequest.getInstance().getSeeAll(collectionId, map("limit", limit, "start", start));
    }

    public static Observable<JsonElement> inviteRead(String fbId, String bookId) {
        return AbookApiRequest.getInstanceComment().inviteRead(map("fb_id", fbId, "book_id", bookId));
    }

    /** The app-requests dialog page; the caller reads its "lsd" and "to" fields. */
    public static Observable<String> requestFBDialog(Context context, String token, String ids) {
        return AbookApiRequest.getDialogFB().requestDialog(map("access_token", token,
                "app_id", context.getString(R.string.facebook_app_id), "to", ids, "frictionless", 1,
                "get_frictionless_recipients", 1, "redirect_uri", "fbconnect://success", "display", "touch"));
    }

    /** Submits the dialog form read by requestFBDialog. */
    public static Observable<String> inviteFB(Context context, String lsd, String ids, String name, String token) {
        return AbookApiRequest.getInstanceInviteFB().inviteFriend(map("lsd", lsd, "to", ids, "name", name,
                "access_token", token, "app_id", context.getString(R.string.facebook_app_id)));
    }

    /** Another user's profile with its counts; "followed" tells whether the signed-in user follows them. */
    public static Observable<JsonElement> getUserProfile(String userId) {
        return AbookApiRequest.getInstanceComment().getUserProfile(userId, map());
    }
}
