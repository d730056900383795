/* Stand-in for the servers the app talks to (not reachable here): the app's own API (/v1/...), the
   m.facebook.com app-request dialog pages and api.unsplash.com/photos, on 127.0.0.1 at a free port.
   State lives in memory, seeded from the JSON files in data/; every answer is computed from it.
   "{base}" in data and answers becomes this server's URL; any /img/... is one plain placeholder PNG.
   start() points the app's clients at it (system properties abook.*.url); main() runs it alone. */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {
    private static final Gson gson = new Gson();
    private static final List<String> SHELVES = Arrays.asList("reading", "read", "to_read");

    public final String url;
    private final JsonObject catalog, social;
    private final JsonArray photos;
    private final byte[] png;
    private final Map<String, JsonObject> books = new LinkedHashMap<>(), users = new LinkedHashMap<>(),
            collections = new LinkedHashMap<>();
    private final Map<String, String> sourceNames = new HashMap<>(), categoryNames = new HashMap<>();

    /** app token (from a login answer) -> user id */
    public final Map<String, String> tokens = new HashMap<>();
    /** user id -> book id -> the my-book entry as last posted (BookItemSyn JSON) */
    public final Map<String, Map<String, JsonObject>> shelves = new HashMap<>();
    /** "follower>followed" */
    public final Set<String> follows = new LinkedHashSet<>();
    /** user id -> liked book ids */
    public final Map<String, Set<String>> liked = new HashMap<>();
    /** {type, timestamp, user, user2?, book} with ids */
    public final List<JsonObject> activities = new ArrayList<>();
    /** app requests sent through the Facebook dialog: {to, name} */
    public final List<JsonObject> invites = new ArrayList<>();
    private final Map<String, String> dialogs = new HashMap<>();
    /** Dropbox and Box accounts ({"dropbox": [...], "box": [...]}), and the request being answered */
    private final JsonObject cloud;
    private HttpExchange exchange;
    /** the comments (seeded from social.json), each {comment_id, book_id, user_id, content, updated_time, promoted,
     *  likes?: voters' ids, mention?: id of the user a reply answers} */
    public final JsonArray comments;

    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        for (String host : new String[]{"api", "facebook", "unsplash", "graph", "dropbox", "dropbox.content", "box"}) {
            System.setProperty("abook." + host + ".url", s.url);
        }
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url);
    }

    private StubServer() throws IOException {
        catalog = load("catalog.json");
        social = load("social.json");
        comments = social.getAsJsonArray("comments");
        photos = load("unsplash.json").getAsJsonArray("photos");
        cloud = load("cloud.json");
        for (JsonElement e : catalog.getAsJsonArray("sources")) sourceNames.put(str(e, "id"), str(e, "name"));
        for (JsonElement e : catalog.getAsJsonArray("categories")) categoryNames.put(str(e, "id"), str(e, "name"));
        for (JsonElement e : catalog.getAsJsonArray("books")) books.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("collections")) collections.put(str(e, "id"), e.getAsJsonObject());
        long time = 1716500000000L;
        for (JsonElement e : social.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String id = str(u, "user_id");
            users.put(id, u);
            for (JsonElement f : u.getAsJsonArray("following")) follows.add(id + ">" + f.getAsString());
            liked.put(id, new LinkedHashSet<String>());
            for (JsonElement b : u.getAsJsonArray("liked")) liked.get(id).add(b.getAsString());
            for (Map.Entry<String, JsonElement> m : u.getAsJsonObject("mybook").entrySet()) {
                JsonObject b = books.get(m.getKey()), item = new JsonObject(), ext = new JsonObject();
                item.addProperty("book_id", m.getKey());
                item.addProperty("book_name", str(b, "name"));
                item.add("author", b.get("author"));
                item.addProperty("thumb", "{base}/img/book/" + m.getKey() + ".png");
                // "state" or "state chapterIndex percentInChapter": where the user is in the book
                String[] v = m.getValue().getAsString().split(" ");
                int chapter = v.length > 1 ? Integer.parseInt(v[1]) : 0;
                item.addProperty("state", v[0]);
                ext.addProperty("total_chapters", b.getAsJsonArray("chapters").size());
                ext.addProperty("reading_chapter_index", chapter);
                ext.addProperty("reading_chapter_name", str(b.getAsJsonArray("chapters").get(chapter), "name"));
                ext.addProperty("reading_percent_in_chapter", v.length > 2 ? Float.parseFloat(v[2]) : 0);
                ext.addProperty("timestamp", time -= 3600000);
                item.add("ext", ext);
                item.addProperty("updated_time", str(b, "updated_time"));
                item.addProperty("user_id", id);
                shelf(id).put(m.getKey(), item);
            }
        }
        for (JsonElement e : social.getAsJsonArray("activities")) activities.add(e.getAsJsonObject());
        BufferedImage img = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 90; y++) img.setRGB(x, y, 0xCFD8DC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this);
        http.start();
    }

    @Override
    public synchronized void handle(HttpExchange x) throws IOException {
        Object answer;
        try {
            exchange = x;
            Map<String, String> q = params(x.getRequestURI().getRawQuery());
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream body = x.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = body.read(buf)) > 0; ) in.write(buf, 0, n);
            answer = route(x.getRequestMethod(), x.getRequestURI().getPath(), q, new String(in.toByteArray(), StandardCharsets.UTF_8),
                    tokens.get(x.getRequestHeaders().getFirst("Authorization")));
        } catch (Exception e) {
            e.printStackTrace();
            answer = 500;
        }
        int code = answer == null ? 404 : answer instanceof Integer ? (Integer) answer : 200;
        byte[] bytes = new byte[0];
        String type = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            type = x.getRequestURI().getPath().endsWith(".epub") ? "application/epub+zip" : "image/png";
        } else if (answer instanceof String || answer instanceof JsonElement) {
            if (answer instanceof String) type = "text/html; charset=utf-8";
            String text = answer instanceof String ? (String) answer : gson.toJson((JsonElement) answer);
            bytes = text.replace("{base}", url).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    /** A JsonElement, an HTML String, PNG bytes, an Integer status, or null for 404. */
    private Object route(String method, String path, Map<String, String> q, String body, String me) throws Exception {
        if (path.startsWith("/img/")) return png;
        boolean get = method.equals("GET");
        if (get && path.equals("/photos")) {
            // No access key is asked for, and page counts from 0 here (page=1, per_page=10 gives
            // photos 10 to 19), while Unsplash requires a Client-ID key, starts pages at 1 and
            // caps per_page at 30.
            int per = num(q, "per_page", 10);
            return page(photos, num(q, "page", 0) * per, per);
        }
        if (get && path.equals("/v2.4/dialog/apprequests")) {
            String lsd = UUID.randomUUID().toString().substring(0, 8);
            dialogs.put(lsd, q.get("to"));
            return "<html><body><form method=\"post\" action=\"/v2.5/dialog/app_requests/submit\">"
                    + "<input type=\"hidden\" name=\"lsd\" value=\"" + lsd + "\" autocomplete=\"off\">"
                    + "<input type=\"hidden\" name=\"charset\" value=\"utf-8\">"
                    + "<input type=\"hidden\" name=\"to\" value=\"" + q.get("to") + "\">"
                    + "<button type=\"submit\">Gửi</button></form></body></html>";
        }
        if (method.equals("POST") && path.equals("/v2.5/dialog/app_requests/submit")) {
            Map<String, String> f = params(body);
            if (dialogs.remove(f.get("lsd")) == null) return 400;
            JsonObject invite = new JsonObject();
            invite.addProperty("to", f.get("to"));
            invite.addProperty("name", f.get("name"));
            invites.add(invite);
            return "<html><body><p>Đã gửi lời mời tới " + f.get("name") + "</p></body></html>";
        }
        if (path.startsWith("/2/") || path.startsWith("/2.0/")) return cloud(path, body);
        if (get && path.startsWith("/epub/")) {
            String[] p = path.split("/");
            JsonObject b = books.get(p[2]);
            int part = Integer.parseInt(p[3].replace(".epub", ""));
            return b == null || part < 0 || part * 2 >= b.getAsJsonArray("chapters").size() ? null : epub(b, part * 2, part * 2 + 2);
        }
        if (get && (path.equals("/me/friends") || path.equals("/me/invitable_friends"))) {
            // Graph: the Facebook friends of the token's owner who use the app, or those to invite to it.
            JsonObject owner = null, o = new JsonObject();
            for (JsonObject u : users.values()) if (str(u, "fb_token").equals(q.get("access_token"))) owner = u;
            if (owner == null) return 401;
            JsonArray data = new JsonArray();
            for (JsonElement id : owner.has("fb_friends") ? owner.getAsJsonArray("fb_friends") : new JsonArray()) {
                JsonObject friend = null, f = new JsonObject(), pic = new JsonObject(), url = new JsonObject();
                for (JsonObject u : users.values()) if (str(u, "fb_id").equals(id.getAsString())) friend = u;
                if ((friend != null) != path.equals("/me/friends")) continue;
                f.add("id", id);
                f.addProperty("name", friend != null ? str(friend, "display_name") : str(social.getAsJsonObject("facebook"), id.getAsString()));
                url.addProperty("url", "{base}/img/fb/" + id.getAsString() + ".png");
                pic.add("data", url);
                f.add("picture", pic);
                data.add(f);
            }
            // No paging block is sent and only limit is read, so the list ends after one page;
            // Graph also gives only id and name unless fields asks for more, while here every
            // entry always has a picture.
            o.add("data", page(data, 0, num(q, "limit", 25)));
            return o;
        }
        if (!path.startsWith("/v1/")) return null;
        String r = method + " " + path, arg = null;
        for (String prefix : new String[]{"/v1/collection/", "/v1/user/reading/", "/v1/user/book-liked/", "/v1/user/following/",
                "/v1/user/follower/", "/v1/user/profile/"}) {
            if (path.startsWith(prefix)) {
                arg = path.substring(prefix.length());
                r = method + " " + prefix.substring(0, prefix.length() - 1);
            }
        }
        JsonObject o = new JsonObject();
        if (get && path.startsWith("/v1/book/")) {
            String[] p = path.split("/");
            JsonObject b = books.get(p[3]);
            if (b == null) return null;
            if (p.length > 4) {
                JsonArray epubs = new JsonArray();
                for (int i = 0; i * 2 < b.getAsJsonArray("chapters").size(); i++) {
                    JsonObject part = new JsonObject();
                    part.addProperty("url", "{base}/epub/" + p[3] + "/" + i + ".epub");
                    epubs.add(part);
                }
                o.addProperty("count", epubs.size());
                o.add("epubs", epubs);
                o.addProperty("encrypt", false);
                return o;
            }
            JsonArray byCategory = new JsonArray(), byAuthor = new JsonArray(), likers = new JsonArray();
            for (JsonObject other : books.values()) {
                if (other != b && shares(other, b, "category")) byCategory.add(book(other));
                if (other != b && shares(other, b, "author")) byAuthor.add(book(other));
            }
            for (Map.Entry<String, Set<String>> e : liked.entrySet()) if (e.getValue().contains(p[3])) likers.add(e.getKey());
            o.add("book", book(b));
            o.add("bookRelationCategory", byCategory);
            o.add("bookRelationAuthor", byAuthor);
            o.add("listUsersLikeBook", likers);
            JsonObject entry = me == null ? null : shelf(me).get(p[3]), state = new JsonObject();
            if (entry != null) state.add("state", entry.get("state"));
            if (entry != null) o.add("bookState", state);
            return o;
        }
        JsonObject json = method.equals("POST") && body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (r) {
            case "POST /v1/book/check-liked": {
                o.addProperty("liked", me != null && liked.get(me).contains(str(json, "book_id")));
                return o;
            }
            case "POST /v1/book/like": {
                String id = str(json, "book_id");
                if (me == null) return 401;
                if (!books.containsKey(id)) return null;
                boolean like = Boolean.parseBoolean(str(json, "like"));
                if (like ? liked.get(me).add(id) : liked.get(me).remove(id)) {
                    if (like) activity("like", me, null, id);
                }
                o.addProperty("status", true);
                o.addProperty("liked", like);
                return o;
            }
            case "GET /v1/comment": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : comments) if (str(e, "book_id").equals(q.get("book_id"))) list.add(e.getAsJsonObject());
                list.sort(Comparator.comparing((JsonObject c) -> str(c, "updated_time")).reversed());
                JsonArray a = new JsonArray();
                for (JsonObject c : list) {
                    JsonObject row = new JsonObject(), vote = new JsonObject();
                    JsonArray likes = c.has("likes") ? c.getAsJsonArray("likes") : new JsonArray();
                    for (String k : new String[]{"comment_id", "content", "updated_time", "promoted"}) row.add(k, c.get(k));
                    row.addProperty("total_like", likes.size());
                    vote.addProperty("vote_up", me != null && likes.contains(new JsonPrimitive(me)));
                    vote.addProperty("vote_down", false);
                    row.add("liked", vote);
                    row.addProperty("isOwn", str(c, "user_id").equals(me));
                    if (c.has("mention")) row.add("mention", user(str(c, "mention"), me));
                    row.add("user_info", user(str(c, "user_id"), me));
                    a.add(row);
                }
                int size = num(q, "size", 30);
                o.add("comments", page(a, num(q, "page", 0) * size, size));
                o.addProperty("total_item", a.size());
                return o;
            }
            case "POST /v1/comment": {
                String book = str(json, "book_id");
                JsonObject parent = comment(str(json, "parent_id")), c = new JsonObject();
                if (me == null) return 401;
                if (!books.containsKey(book)) return null;
                c.addProperty("comment_id", "cm" + UUID.randomUUID().toString().substring(0, 8));
                c.addProperty("book_id", book);
                c.addProperty("user_id", me);
                c.addProperty("content", str(json, "content"));
                c.addProperty("updated_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                c.addProperty("promoted", false);
                if (parent != null) c.addProperty("mention", str(parent, "user_id"));
                comments.add(c);
                activity(parent == null ? "comment" : "reply_comment", me, parent == null ? null : str(parent, "user_id"), book);
                o.addProperty("status", true);
                o.addProperty("comment_id", str(c, "comment_id"));
                return o;
            }
            case "POST /v1/comment/edit":
            case "POST /v1/comment/like":
            case "POST /v1/comment/delete":
            case "POST /v1/comment/promote": {
                JsonObject c = comment(str(json, "comment_id"));
                if (me == null) return 401;
                if (c == null) return null;
                boolean own = str(c, "user_id").equals(me), admin = str(users.get(me), "account_type").equals("admin");
                String action = path.substring(path.lastIndexOf('/') + 1);
                boolean ok = action.equals("edit") ? own : action.equals("like") ? !own : admin || own && action.equals("delete");
                if (ok && action.equals("edit")) {
                    c.addProperty("content", str(json, "content"));
                    c.addProperty("updated_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                } else if (ok && action.equals("like")) {
                    if (!c.has("likes")) c.add("likes", new JsonArray());
                    c.getAsJsonArray("likes").remove(new JsonPrimitive(me));
                    if (Boolean.parseBoolean(str(json, "like"))) {
                        c.getAsJsonArray("likes").add(me);
                        activity("vote_up", me, str(c, "user_id"), str(c, "book_id"));
                    }
                } else if (ok && action.equals("delete")) {
                    comments.remove(c);
                } else if (ok) {
                    c.addProperty("promoted", Boolean.parseBoolean(str(json, "promoted")));
                }
                o.addProperty("status", ok);
                return o;
            }
            case "GET /v1/banners/get-banners": {
                JsonArray a = new JsonArray();
                for (JsonElement b : catalog.getAsJsonArray("banners")) {
                    if (eq(q, "position", b) && eq(q, "screen", b)) a.add(b);
                }
                return page(a, 0, num(q, "limit", a.size()));
            }
            case "GET /v1/discovery": {
                JsonArray a = new JsonArray();
                for (JsonObject c : collections.values()) {
                    if (!c.has("home")) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(c, "id"));
                    row.addProperty("name", str(c, "name"));
                    row.addProperty("type", str(c, "type"));
                    if (c.has("books")) row.add("books", page(collectionBooks(c), 0, 10));
                    if (c.has("units")) {
                        JsonArray units = new JsonArray();
                        for (JsonElement id : c.getAsJsonArray("units")) {
                            JsonObject u = collections.get(id.getAsString()), unit = new JsonObject();
                            unit.addProperty("id", str(u, "id"));
                            unit.addProperty("name", str(u, "name"));
                            unit.addProperty("cover", str(u, "cover"));
                            units.add(unit);
                        }
                        row.add("units", units);
                    }
                    a.add(row);
                }
                o.add("collections", a);
                return o;
            }
            case "GET /v1/sources": {
                return catalog.getAsJsonArray("sources");
            }
            case "GET /v1/category/get-categories": {
                JsonArray a = new JsonArray();
                for (JsonElement c : catalog.getAsJsonArray("categories")) {
                    boolean of = q.get("source_id") == null;
                    for (JsonObject b : books.values()) {
                        of |= eq(q, "source_id", b) && b.getAsJsonArray("category").contains(c.getAsJsonObject().get("id"));
                    }
                    if (of) a.add(c);
                }
                o.add("categories", a);
                return o;
            }
            case "GET /v1/books/new":
            case "GET /v1/books/popular":
            case "GET /v1/books/hot": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject b : books.values()) {
                    if (eq(q, "source_id", b) && has(q, "category_id", b, "category") && has(q, "author", b, "author")) list.add(book(b));
                }
                Comparator<JsonObject> order = path.endsWith("new") ? Comparator.comparing((JsonObject b) -> str(b, "updated_time"))
                        : Comparator.comparingLong((JsonObject b) -> b.get(path.endsWith("hot") ? "like_count" : "read_count").getAsLong())
                        .thenComparingLong(b -> b.get("download_count").getAsLong());
                list.sort(order.reversed());
                JsonArray a = new JsonArray();
                for (JsonObject b : list) a.add(b);
                int start = num(q, "cursor", 0), limit = num(q, "limit", 10);
                o.add("books", page(a, start, limit));
                o.addProperty("cursor", String.valueOf(Math.min(start + limit, a.size())));
                return o;
            }
            case "GET /v1/books/top-newest": {
                List<JsonObject> sorted = new ArrayList<>(books.values());
                sorted.sort(Comparator.comparing((JsonObject b) -> str(b, "updated_time")).reversed());
                JsonArray a = new JsonArray();
                for (JsonObject b : sorted) a.add(book(b));
                int start = num(q, "cursor", 0), limit = num(q, "limit", 10);
                o.add("books", page(a, start, limit));
                o.addProperty("cursor", String.valueOf(Math.min(start + limit, a.size())));
                return o;
            }
            case "GET /v1/search": {
                String key = fold(q.get("key")), source = q.get("source_id");
                boolean byAuthor = "author".equals(q.get("type"));
                JsonArray result = new JsonArray();
                for (JsonElement s : catalog.getAsJsonArray("sources")) {
                    if (source != null && !source.equals("0") && !source.equals(str(s, "id"))) continue;
                    JsonArray hits = new JsonArray();
                    for (JsonObject b : books.values()) {
                        if (!str(b, "source_id").equals(str(s, "id"))) continue;
                        boolean hit = fold(str(b, "name")).contains(key);
                        if (byAuthor) {
                            hit = false;
                            for (JsonElement a : b.getAsJsonArray("author")) hit |= fold(a.getAsString()).contains(key);
                        }
                        if (hit) hits.add(book(b));
                    }
                    if (hits.size() == 0) continue;
                    JsonObject group = new JsonObject();
                    group.addProperty("id", str(s, "id"));
                    group.addProperty("name", str(s, "name"));
                    group.addProperty("total", hits.size());
                    group.add("books", page(hits, num(q, "start", 0), num(q, "limit", 10)));
                    result.add(group);
                }
                o.add("result", result);
                return o;
            }
            case "GET /v1/collection": {
                JsonObject c = collections.get(arg);
                if (c == null) return null;
                JsonArray a = collectionBooks(c);
                o.add("books", page(a, num(q, "start", 0), num(q, "limit", 10)));
                o.addProperty("total", a.size());
                return o;
            }
            case "POST /v1/auth/login-facebook":
            case "POST /v1/auth/login-google": {
                String token = params(body).get("access_token");
                String field = path.endsWith("google") ? "google_token" : "fb_token";
                for (JsonObject u : users.values()) {
                    if (str(u, field).equals(token)) {
                        String session = UUID.randomUUID().toString();
                        tokens.put(session, str(u, "user_id"));
                        o.addProperty("access_token", session);
                        JsonObject user = new JsonObject();
                        for (String k : new String[]{"user_id", "display_name", "avatar", "birthday", "account_type", "email"}) {
                            user.add(k, u.get(k));
                        }
                        o.add("user", user);
                        return o;
                    }
                }
                return 401;
            }
            case "GET /v1/user/profile":
            case "GET /v1/user/info": {
                String id = arg == null ? me : arg;
                if (id == null) return 401;
                JsonObject u = users.get(id), counts = new JsonObject();
                if (u == null) return null;
                for (String state : SHELVES) counts.addProperty(state, shelfOf(id, state).size());
                o.addProperty("user_id", id);
                o.addProperty("display_name", str(u, "display_name"));
                o.addProperty("account_type", str(u, "account_type"));
                o.addProperty("avatar", str(u, "avatar"));
                o.add("myBook", counts);
                o.addProperty("book_liked", liked.get(id).size());
                o.addProperty("follower", followList(id, false).size());
                o.addProperty("following", followList(id, true).size());
                o.addProperty("followed", follows.contains(me + ">" + id));
                return o;
            }
            case "GET /v1/mybook": {
                if (me == null) return 401;
                o.add("books", page(shelfOf(me, q.get("type")), num(q, "offset", 0), num(q, "limit", 30)));
                return o;
            }
            case "POST /v1/mybook": {
                if (me == null) return 401;
                JsonArray posted = JsonParser.parseString(JsonParser.parseString(body).getAsJsonObject().get("books").getAsString()).getAsJsonArray();
                for (JsonElement e : posted) {
                    JsonObject item = e.getAsJsonObject();
                    String id = str(item, "book_id"), state = str(item, "state");
                    if (state.equals("delete")) {
                        shelf(me).remove(id);
                        continue;
                    }
                    item.addProperty("user_id", me);
                    JsonObject before = shelf(me).put(id, item);
                    if (SHELVES.contains(state) && books.containsKey(id) && (before == null || !state.equals(str(before, "state")))) {
                        activity(state, me, null, id);
                    }
                }
                o.addProperty("status", true);
                o.addProperty("count", posted.size());
                return o;
            }
            case "DELETE /v1/mybook": {
                if (me == null) return 401;
                o.addProperty("status", shelf(me).remove(params(body).get("book_id")) != null);
                return o;
            }
            case "GET /v1/user/reading": {
                return page(shelfOf(arg, "reading"), num(q, "offset", 0), num(q, "limit", 30));
            }
            case "GET /v1/user/book-liked": {
                JsonArray a = new JsonArray();
                for (String id : liked.containsKey(arg) ? liked.get(arg) : new LinkedHashSet<String>()) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", id);
                    b.addProperty("name", str(books.get(id), "name"));
                    b.addProperty("thumbnail", "{base}/img/book/" + id + ".png");
                    a.add(b);
                }
                return page(a, num(q, "offset", 0), num(q, "limit", 30));
            }
            case "GET /v1/user/following":
            case "GET /v1/user/follower": {
                JsonArray a = new JsonArray();
                for (String id : followList(arg, path.contains("following"))) {
                    JsonObject f = user(id, me);
                    f.add("id", f.remove("user_id"));
                    a.add(f);
                }
                return a;
            }
            case "POST /v1/activity/follow": {
                String target = JsonParser.parseString(body).getAsJsonObject().get("user_id").getAsString();
                boolean ok = me != null && users.containsKey(target) && !target.equals(me);
                if (ok && !follows.remove(me + ">" + target)) follows.add(me + ">" + target);
                o.addProperty("status", ok);
                o.addProperty("followed", follows.contains(me + ">" + target));
                return o;
            }
            case "POST /v1/activity/invite-to-read": {
                if (me == null) return 401;
                JsonObject in = JsonParser.parseString(body).getAsJsonObject();
                String book = str(in, "book_id");
                int count = 0;
                for (String fb : str(in, "fb_id").split(",")) {
                    for (JsonObject u : users.values()) {
                        if (str(u, "fb_id").equals(fb) && books.containsKey(book)) {
                            activity("invite_to_read", me, str(u, "user_id"), book);
                            activity("invited", str(u, "user_id"), me, book);
                            count++;
                        }
                    }
                }
                o.addProperty("status", true);
                o.addProperty("invited", count);
                return o;
            }
            case "GET /v1/activity/get-activities": {
                if (me == null) return 401;
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject a : activities) if (str(a, "user").equals(me)) mine.add(a);
                mine.sort(Comparator.comparing((JsonObject a) -> str(a, "timestamp")).reversed());
                JsonArray a = new JsonArray();
                for (JsonObject e : mine) {
                    JsonObject row = new JsonObject(), b = new JsonObject();
                    row.addProperty("type", str(e, "type"));
                    row.addProperty("timestamp", str(e, "timestamp"));
                    row.add("user", user(str(e, "user"), me));
                    if (e.has("user2")) row.add("user2", user(str(e, "user2"), me));
                    b.addProperty("book_id", str(e, "book"));
                    b.addProperty("name", str(books.get(str(e, "book")), "name"));
                    b.addProperty("thumbnail", "{base}/img/book/" + str(e, "book") + ".png");
                    row.add("book", b);
                    a.add(row);
                }
                o.add("activities", page(a, num(q, "start", 0), num(q, "limit", 30)));
                return o;
            }
            case "GET /v1/activity/get-notifications": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement e : social.getAsJsonArray("notifications")) {
                    String to = str(e, "to");
                    if (to.equals("all") || to.equals(me)) mine.add(e.getAsJsonObject());
                }
                mine.sort(Comparator.comparing((JsonObject n) -> str(n, "push_time")).reversed());
                JsonArray a = new JsonArray();
                for (JsonObject n : mine) {
                    JsonObject row = n.deepCopy();
                    row.remove("to");
                    a.add(row);
                }
                o.add("notifications", page(a, num(q, "start", 0), num(q, "limit", 30)));
                return o;
            }
            case "GET /v1/comment/all": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : social.getAsJsonArray("comments")) {
                    if (!"1".equals(q.get("promoted")) || e.getAsJsonObject().get("promoted").getAsBoolean()) list.add(e.getAsJsonObject());
                }
                list.sort(Comparator.comparing((JsonObject c) -> str(c, "updated_time")).reversed());
                JsonArray a = new JsonArray();
                for (JsonObject c : list) {
                    JsonObject row = new JsonObject(), b = new JsonObject(), src = books.get(str(c, "book_id"));
                    for (String k : new String[]{"comment_id", "content", "updated_time", "promoted"}) row.add(k, c.get(k));
                    row.add("user_info", user(str(c, "user_id"), me));
                    JsonObject item = book(src);
                    b.addProperty("book_id", str(src, "id"));
                    b.addProperty("book_name", str(src, "name"));
                    for (String k : new String[]{"thumbnail", "author", "like_count", "read_count", "comment_count"}) b.add(k, item.get(k));
                    b.add("total_chapter", item.get("chapter_count"));
                    b.add("categories", item.get("category"));
                    row.add("book_info", b);
                    row.addProperty("total", list.size());
                    a.add(row);
                }
                o.add("comments", page(a, num(q, "start", 0), num(q, "limit", 30)));
                return o;
            }
        }
        return null;
    }

    /**
     * Dropbox (/2/...) and Box (/2.0/...) for the account whose token the request carries: the Dropbox account,
     * a folder's entries, a file's bytes (an .epub of a book, or a text). Files are paths such as "/Sách/a.epub";
     * folders are the paths' parents; Box ids are made from the paths ("0" is the top).
     */
    private Object cloud(String path, String body) throws IOException {
        boolean box = path.startsWith("/2.0/");
        JsonObject account = null, o = new JsonObject();
        for (JsonElement a : cloud.getAsJsonArray(box ? "box" : "dropbox")) {
            // Any HTTP method is answered here, though the Dropbox API calls are all POSTs.
            if (("Bearer " + str(a, "token")).equals(exchange.getRequestHeaders().getFirst("Authorization"))) account = a.getAsJsonObject();
        }
        if (account == null) return 401;
        JsonObject files = account.getAsJsonObject("files");
        // Only email, name.display_name, account_type and profile_photo_url are sent here;
        // Dropbox's answer also carries account_id and the other name parts.
        if (path.equals("/2/users/get_current_account")) {
            JsonObject u = users.get(str(account, "user")), name = new JsonObject(), type = new JsonObject();
            name.addProperty("display_name", str(u, "display_name"));
            type.addProperty(".tag", str(account, "account_type"));
            o.addProperty("email", str(u, "email"));
            o.add("name", name);
            o.add("account_type", type);
            o.addProperty("profile_photo_url", str(u, "avatar"));
            return o;
        }
        String folder = null, file = null;
        // Here /2.0/folders/{id} and /2.0/folders/{id}/items both list the folder, and any
        // /2.0/files/{id}/... path gives the file's bytes. Box instead answers folder info with
        // the list inside item_collection, answers file info as JSON for /files/{id}, and answers
        // the content call with a redirect to a download URL.
        if (box) {
            String[] p = path.split("/");
            for (String f : files.keySet()) {
                for (int i = f.length(); i > 0; i = f.lastIndexOf('/', i - 1)) {
                    if (boxId(f.substring(0, i)).equals(p[3])) file = f.substring(0, i);
                }
            }
            if (p[3].equals("0")) file = "";
            if (p[2].equals("folders")) folder = file;
        } else if (path.equals("/2/files/list_folder")) {
            // Only path is read; recursive is ignored, so only the folder's direct children are
            // listed, and a folder that holds no files gives an empty list where Dropbox answers
            // 409 path/not_found.
            folder = str(JsonParser.parseString(body), "path");
        } else {
            // Every other /2/ call, get_metadata included, reads Dropbox-API-Arg and answers the
            // file's bytes; Dropbox's download also returns the file's metadata in a
            // Dropbox-API-Result header, which is not sent here.
            file = str(JsonParser.parseString(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")), "path");
        }
        if (folder != null) {
            // the names right under the folder; a name ending in "/" is a folder
            Map<String, String> children = new TreeMap<>();
            String prefix = folder.toLowerCase(Locale.ROOT) + "/";
            for (String f : files.keySet()) {
                if (!f.toLowerCase(Locale.ROOT).startsWith(prefix)) continue;
                int end = f.indexOf('/', prefix.length());
                children.put(f.substring(prefix.length(), end < 0 ? f.length() : end + 1), end < 0 ? f : f.substring(0, end));
            }
            JsonArray entries = new JsonArray();
            for (Map.Entry<String, String> c : children.entrySet()) {
                boolean dir = c.getKey().endsWith("/");
                JsonObject e = new JsonObject();
                e.addProperty(box ? "type" : ".tag", dir ? "folder" : "file");
                e.addProperty("name", dir ? c.getKey().substring(0, c.getKey().length() - 1) : c.getKey());
                e.addProperty(box ? "id" : "path_lower", box ? boxId(c.getValue()) : c.getValue().toLowerCase(Locale.ROOT));
                entries.add(e);
            }
            // Neither Dropbox's cursor and has_more nor Box's total_count, offset and limit are
            // sent, and the Dropbox entries here lack id, path_display and, for files, size.
            o.add("entries", entries);
            return o;
        }
        for (String f : files.keySet()) {
            if (file != null && f.equalsIgnoreCase(file)) {
                JsonObject content = files.getAsJsonObject(f);
                return content.has("book") ? epubOf(books.get(str(content, "book"))) : str(content, "text").getBytes(StandardCharsets.UTF_8);
            }
        }
        return box ? 404 : 409;
    }

    private static String boxId(String path) {
        return String.valueOf(path.hashCode() & 0x7fffffff);
    }

    /** A book as BookItems JSON, counts computed from the state. */
    private JsonObject book(JsonObject b) {
        String id = str(b, "id");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "description", "author", "completed", "read_count", "download_count",
                "source_id", "updated_time"}) {
            o.add(k, b.get(k));
        }
        JsonArray category = new JsonArray();
        for (JsonElement c : b.getAsJsonArray("category")) {
            JsonObject d = new JsonObject();
            d.addProperty("id", c.getAsString());
            d.addProperty("name", categoryNames.get(c.getAsString()));
            category.add(d);
        }
        o.add("category", category);
        o.addProperty("source_name", sourceNames.get(str(b, "source_id")));
        o.addProperty("thumbnail", "{base}/img/book/" + id + ".png");
        o.addProperty("cover", "{base}/img/cover/" + id + ".png");
        o.addProperty("chapter_count", b.getAsJsonArray("chapters").size());
        int likes = 0, comments = 0;
        for (Set<String> s : liked.values()) if (s.contains(id)) likes++;
        for (JsonElement c : social.getAsJsonArray("comments")) if (str(c, "book_id").equals(id)) comments++;
        o.addProperty("like_count", likes);
        o.addProperty("comment_count", comments);
        return o;
    }

    /** Whether the two books share a category (key "category") or an author ("author"). */
    private static boolean shares(JsonObject a, JsonObject b, String key) {
        for (JsonElement e : a.getAsJsonArray(key)) if (b.getAsJsonArray(key).contains(e)) return true;
        return false;
    }

    private JsonObject comment(String id) {
        for (JsonElement e : comments) if (str(e, "comment_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Chapters from..to-1 of a book as an EPUB (a download part has two): container.xml, an OPF whose manifest and
     *  spine list the chapters, an NCX whose navPoints link each chapter's anchor, and one XHTML file per chapter. */
    private static byte[] epub(JsonObject b, int from, int to) throws IOException {
        JsonArray chapters = b.getAsJsonArray("chapters");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
        ZipEntry entry = new ZipEntry("mimetype");
        CRC32 crc = new CRC32();
        crc.update(mime);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(mime.length);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(mime);
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n", uid = str(b, "id") + "-" + from;
        StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
        for (int n = from + 1; n <= Math.min(chapters.size(), to); n++) {
            String name = xml(str(chapters.get(n - 1), "name")), file = "chapter" + n + ".xhtml";
            manifest.append("    <item id=\"c").append(n).append("\" href=\"").append(file).append("\" media-type=\"application/xhtml+xml\"/>\n");
            spine.append("    <itemref idref=\"c").append(n).append("\"/>\n");
            nav.append("    <navPoint id=\"navPoint-").append(n).append("\" playOrder=\"").append(n).append("\">\n      <navLabel>\n        <text>")
                    .append(name).append("</text>\n      </navLabel>\n      <content src=\"").append(file).append("#c").append(n)
                    .append("\"/>\n    </navPoint>\n");
            zipText(zip, "OEBPS/" + file, head + "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head><title>" + name
                    + "</title></head>\n<body>\n<h2 id=\"c" + n + "\">" + name + "</h2>\n<p>" + xml(str(chapters.get(n - 1), "text"))
                    + "</p>\n</body>\n</html>\n");
        }
        zipText(zip, "META-INF/container.xml", head + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                + "  <rootfiles>\n    <rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>\n"
                + "  </rootfiles>\n</container>\n");
        zipText(zip, "OEBPS/content.opf", head + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"uid\">\n"
                + "  <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n    <dc:identifier id=\"uid\">" + uid + "</dc:identifier>\n"
                + "    <dc:title>" + xml(str(b, "name")) + "</dc:title>\n    <dc:language>vi</dc:language>\n  </metadata>\n"
                + "  <manifest>\n    <item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>\n" + manifest
                + "  </manifest>\n  <spine toc=\"ncx\">\n" + spine + "  </spine>\n</package>\n");
        zipText(zip, "OEBPS/toc.ncx", head + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">\n"
                + "  <head>\n    <meta name=\"dtb:uid\" content=\"" + uid + "\"/>\n  </head>\n"
                + "  <docTitle>\n    <text>" + xml(str(b, "name")) + "</text>\n  </docTitle>\n  <navMap>\n" + nav + "  </navMap>\n</ncx>\n");
        zip.close();
        return out.toByteArray();
    }

    /** The whole book as one EPUB. */
    private static byte[] epubOf(JsonObject b) throws IOException {
        return epub(b, 0, b.getAsJsonArray("chapters").size());
    }

    private static void zipText(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The books of a collection, or of each of its units in turn. */
    private JsonArray collectionBooks(JsonObject c) {
        JsonArray a = new JsonArray();
        if (c.has("books")) {
            for (JsonElement id : c.getAsJsonArray("books")) a.add(book(books.get(id.getAsString())));
        } else {
            for (JsonElement id : c.getAsJsonArray("units")) a.addAll(collectionBooks(collections.get(id.getAsString())));
        }
        return a;
    }

    /** {user_id, display_name, avatar, followed}; followed tells whether viewer follows the user. */
    private JsonObject user(String id, String viewer) {
        JsonObject u = users.get(id), o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("display_name", str(u, "display_name"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("followed", follows.contains(viewer + ">" + id));
        return o;
    }

    /** Whom id follows (following) or who follows id. */
    private List<String> followList(String id, boolean following) {
        List<String> out = new ArrayList<>();
        for (String f : follows) {
            String[] pair = f.split(">");
            if (pair[following ? 0 : 1].equals(id)) out.add(pair[following ? 1 : 0]);
        }
        return out;
    }

    private Map<String, JsonObject> shelf(String user) {
        if (!shelves.containsKey(user)) shelves.put(user, new LinkedHashMap<String, JsonObject>());
        return shelves.get(user);
    }

    /** A user's my-book entries of one state, last changed first. */
    private JsonArray shelfOf(String user, String state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : shelf(user).values()) if (str(b, "state").equals(state)) list.add(b);
        list.sort(Comparator.comparing((JsonObject b) -> b.has("ext") ? b.getAsJsonObject("ext").get("timestamp").getAsLong() : 0L).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject b : list) a.add(b);
        return a;
    }

    private void activity(String type, String user, String user2, String book) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        a.addProperty("user", user);
        if (user2 != null) a.addProperty("user2", user2);
        a.addProperty("book", book);
        activities.add(a);
    }

    private static JsonArray page(JsonArray a, int start, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(start, 0); i < Math.min(a.size(), start + limit); i++) out.add(a.get(i));
        return out;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static int num(Map<String, String> q, String key, int otherwise) {
        String v = q.get(key);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    private static boolean eq(Map<String, String> q, String key, JsonElement o) {
        return q.get(key) == null || q.get(key).equals(str(o, key));
    }

    /** Whether the array field of o holds the query's value, or the query has none. */
    private static boolean has(Map<String, String> q, String key, JsonObject o, String field) {
        return q.get(key) == null || o.getAsJsonArray(field).contains(new JsonPrimitive(q.get(key)));
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** Lower case without Vietnamese accents, so "kiem" finds "Kiếm". */
    private static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    private static JsonObject load(String name) {
        return JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/server/data/" + name),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
