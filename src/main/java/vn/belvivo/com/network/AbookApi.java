/*
 * Turns typed arguments into string maps of request parameters and hands them to one of several
 * clients from AbookApiRequest: getInstance for catalogue, search and download calls,
 * getInstanceComment for user, shelf, like and comment calls, and separate clients for Unsplash
 * and the two Facebook invite steps. Every method is static and returns the client's Observable
 * untouched, so threading, subscription and parsing of the answer are left to the caller. Optional
 * arguments may be null, because map drops them from the parameters. Ids such as a user, book or
 * collection id go to the client as a separate argument, outside the map.
 */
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

    /** Builds a map from key, value pairs, leaving out null values. */
    private static Map<String, String> map(Object... kv) {
        // Keys must be Strings at even positions and values at the odd positions after them; an
        // odd count makes kv[i + 1] run past the end and throw, and a non-String key fails the
        // cast.
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            // Values become text through String.valueOf, and a repeated key keeps its last value,
            // so map("limit", 12, "like", true, "type", null) gives {limit="12", like="true"} with
            // no type entry.
            if (kv[i + 1] != null) m.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return m;
    }

    public static Observable<JsonElement> getUnsplashPictures(int page, int perPage) {
        // client_id is read from the system property abook.unsplash.key on every call; page and
        // per_page are sent as decimal text.
        return AbookApiRequest.getUnsplashRequest().getUnsplashPictures(map("page", page, "per_page", perPage,
                "client_id", System.getProperty("abook.unsplash.key", "")));
    }

    public static Observable<JsonElement> followUser(String userId) {
        // Following sends a single user_id parameter through the comment client.
        return AbookApiRequest.getInstanceComment().followUser(map("user_id", userId));
    }

    public static Observable<JsonElement> getUserBookReading(String userId, int limit, int offset) {
        // userId is passed apart from the map; limit and offset page the list, so limit 10 with
        // offset 20 asks for the third page of ten.
        return AbookApiRequest.getInstanceComment().getUserBookReading(userId, map("limit", limit, "offset", offset));
    }

    public static Observable<JsonElement> getUserBookLiked(String userId, int limit, int offset) {
        return AbookApiRequest.getInstanceComment().getUserBookLiked(userId, map("limit", limit, "offset", offset));
    }

    public static Observable<JsonElement> getUserFollowing(String userId) {
        // No paging parameters are sent; the request carries only userId.
        return AbookApiRequest.getInstanceComment().getUserFollowing(userId, map());
    }

    public static Observable<JsonElement> getUserFollower(String userId) {
        return AbookApiRequest.getInstanceComment().getUserFollower(userId, map());
    }

    /** type is "reading", "read" or "to_read". */
    public static Observable<JsonElement> getListMyBook(int limit, int offset, String type) {
        // A null type is left out of the request rather than sent as text.
        return AbookApiRequest.getInstanceComment().getListMyBook(map("limit", limit, "offset", offset, "type", type));
    }

    /** The whole list travels as one JSON string under "books"; each book carries its state. */
    public static Observable<JsonElement> addMyBook(ArrayList<BookItemSyn> books) {
        // Gson writes the list as one JSON array string, so even an empty list still sends books,
        // with the value [].
        return AbookApiRequest.getInstanceComment().addMybook(map("books", new Gson().toJson(books)));
    }

    public static Observable<JsonElement> getSource() {
        return AbookApiRequest.getInstance().getSource(map());
    }

    /** All categories, or those of one source when sourceId is given. */
    public static Observable<JsonElement> getListCategories(String sourceId) {
        return AbookApiRequest.getInstance().getListCategories(map("source_id", sourceId));
    }

    /**
     * A page of books in "new", "popular" or "hot" order, of a source, a category or an author (the
     * others null); cursor "" is the first page, each answer names the next.
     */
    public static Observable<JsonElement> getBooks(String order, int limit, String cursor, String sourceId,
                                                   String categoryId, String author) {
        // Only the filters that are not null reach the query, so a category page sends limit,
        // cursor and category_id and never a source_id or an author.
        Map<String, String> q = map("limit", limit, "cursor", cursor, "source_id", sourceId,
                "category_id", categoryId, "author", author);
        AbookApiInterface api = AbookApiRequest.getInstance();
        // Any order other than "new" or "popular", a misspelt one included, falls to the hot
        // endpoint; a null order throws on equals before any request is built.
        return order.equals("new") ? api.getSourceTopnew(q) : order.equals("popular") ? api.getSourceTopPopular(q)
                : api.getSourceTopHot(q);
    }

    /** sourceId "0" searches every source; type is "name" or "author". */
    public static Observable<JsonElement> getSearch(String key, int start, int limit, String sourceId, String type) {
        // start and limit page the results by position; sourceId and type are sent as given, with
        // no check of their values.
        return AbookApiRequest.getInstance().getListSearch(map("key", key, "start", start, "limit", limit,
                "source_id", sourceId, "type", type));
    }

    public static Observable<JsonElement> getUserInfo(String accessToken) {
        // The Facebook and Google token lookups use separate endpoints on the same client, and
        // each sends only access_token.
        return AbookApiRequest.getInstance().getUserInfo(map("access_token", accessToken));
    }

    public static Observable<JsonElement> getUserInfoGoogle(String accessToken) {
        return AbookApiRequest.getInstance().getUserInfoGoogle(map("access_token", accessToken));
    }

    /** The signed-in user's profile with its my-book counts. */
    public static Observable<JsonElement> getUserInfo() {
        // Sends an empty map; unlike the two overloads above, it passes no access_token.
        return AbookApiRequest.getInstanceComment().getUserInfo2(map());
    }

    public static Observable<JsonElement> getPromotedComment(int limit, int promoted, int start) {
        // promoted is sent as a number here, such as 1, not as the "true" or "false" text that
        // promoteComment uses.
        return AbookApiRequest.getInstanceComment().getPromotedComment(map("limit", limit, "promoted", promoted, "start", start));
    }

    public static Observable<JsonElement> getNotification(int limit, int start) {
        return AbookApiRequest.getInstanceComment().getNotification(map("limit", limit, "start", start));
    }

    public static Observable<JsonElement> getUserActivities(int start, int limit) {
        return AbookApiRequest.getInstanceComment().getUserActivities(map("start", start, "limit", limit));
    }

    public static Observable<JsonElement> getTopNew(int limit, String cursor) {
        // Uses the same cursor paging as getBooks, but with no order and no filters.
        return AbookApiRequest.getInstance().getTopNew(map("limit", limit, "cursor", cursor));
    }

    public static Observable<JsonElement> getDiscovery() {
        return AbookApiRequest.getInstance().getDiscovery(map());
    }

    public static Observable<JsonElement> getBanner(int limit, String position, String screen) {
        return AbookApiRequest.getInstance().getBanner(map("limit", limit, "position", position, "screen", screen));
    }

    public static Observable<JsonElement> getSeeAll(int limit, int start, String collectionId) {
        // collectionId is passed apart from the map, which holds only limit and start.
        return AbookApiRequest.getInstance().getSeeAll(collectionId, map("limit", limit, "start", start));
    }

    public static Observable<JsonElement> inviteRead(String fbId, String bookId) {
        return AbookApiRequest.getInstanceComment().inviteRead(map("fb_id", fbId, "book_id", bookId));
    }

    /** The app-requests dialog page; the caller reads its "lsd" and "to" fields. */
    public static Observable<String> requestFBDialog(Context context, String token, String ids) {
        // Reads the Facebook app id from string resources, which is why a Context is needed; the
        // int flags 1 become "1" in the map.
        return AbookApiRequest.getDialogFB().requestDialog(map("access_token", token,
                "app_id", context.getString(R.string.facebook_app_id), "to", ids, "frictionless", 1,
                "get_frictionless_recipients", 1, "redirect_uri", "fbconnect://success", "display", "touch"));
    }

    /** Submits the dialog form read by requestFBDialog. */
    public static Observable<String> inviteFB(Context context, String lsd, String ids, String name, String token) {
        // Sends back the lsd token and the recipients from the dialog page, together with the same
        // app id and access token.
        return AbookApiRequest.getInstanceInviteFB().inviteFriend(map("lsd", lsd, "to", ids, "name", name,
                "access_token", token, "app_id", context.getString(R.string.facebook_app_id)));
    }

    /** A book with its related books, likers and the user's shelf state; no cache, likes and comments change it. */
    public static Observable<JsonElement> getDetails(String bookId) {
        return AbookApiRequest.getInstanceComment().getDetails(bookId, map());
    }

    /** The book's EPUB parts: {count, epubs[{url}], encrypt}. */
    public static Observable<JsonElement> downloadBook(String bookId) {
        return AbookApiRequest.getInstance().downloadBook(bookId, map());
    }

    public static Observable<JsonElement> checklikeBook(String bookId) {
        return AbookApiRequest.getInstanceComment().checklikeBook(map("book_id", bookId));
    }

    public static Observable<JsonElement> likeBook(String bookId, boolean like) {
        // The boolean like is sent as "true" or "false" text through String.valueOf.
        return AbookApiRequest.getInstanceComment().likeBook(map("book_id", bookId, "like", like));
    }

    /** A page of the book's comments, newest first: {comments, total_item}. */
    public static Observable<JsonElement> getComment(String bookId, int page, int size) {
        // page and size are sent as given; DetailsPresenterIplm reloads with page 0.
        return AbookApiRequest.getInstanceComment().getComment(map("book_id", bookId, "page", page, "size", size));
    }

    /** parentId is the comment replied to, null for a new thread. */
    public static Observable<JsonElement> addComment(String parentId, String content, String bookId) {
        // A null parentId is dropped from the map, so a new thread is sent with no parent_id at
        // all.
        return AbookApiRequest.getInstanceComment().addComment(map("parent_id", parentId, "content", content, "book_id", bookId));
    }

    public static Observable<JsonElement> editComment(String commentId, String content) {
        return AbookApiRequest.getInstanceComment().editComment(map("comment_id", commentId, "content", content));
    }

    /** like is "true" or "false". */
    public static Observable<JsonElement> likeComment(String commentId, String like) {
        return AbookApiRequest.getInstanceComment().likeComment(map("comment_id", commentId, "like", like));
    }

    /** promoted is "true" or "false". */
    public static Observable<JsonElement> promoteComment(String commentId, String promoted) {
        return AbookApiRequest.getInstanceComment().promoteComment(map("comment_id", commentId, "promoted", promoted));
    }

    public static Observable<JsonElement> deleteComment(String commentId) {
        return AbookApiRequest.getInstanceComment().deleteComment(map("comment_id", commentId));
    }

    /** Another user's profile with its counts; "followed" tells whether the signed-in user follows them. */
    public static Observable<JsonElement> getUserProfile(String userId) {
        // userId is passed apart from the map, which is empty.
        return AbookApiRequest.getInstanceComment().getUserProfile(userId, map());
    }
}
