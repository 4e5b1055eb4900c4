// Stands in for the platform's API server, and for the Google OAuth token and YouTube search calls.
package platformapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every call of the app's api classes on 127.0.0.1, keeping users, tokens, comments,
 * likes, favourites, votes, notification marks, reservations and the other posted records in
 * memory. Items come from items.json beside this file, the app configuration from the bundled
 * AppConfig.dat; both are read relative to the project directory. Platform replies always go
 * out as HTTP 200 with the outcome in status.code, as the handlers read it there: 400 for a
 * missing field or wrong credentials, 401 for an unknown access token, 403 and 404 as usual.
 */
public class PlatformServer {
    /** The base the app's BaseApi and Google URLs are pointed at, e.g. http://127.0.0.1:8080/ */
    public static final String PROPERTY = "platform.api";
    private static final String[] TYPES = (",products,news,,discographies,peoples,links,locations,pictures,musics,"
            + "videos,events,about,profile,text,favorite,streams,reservation,rooms,menus,tickets,tables,webview,pollings").split(",");
    private static final Pattern OWN_BASE = Pattern.compile("^https://(www|dev)\\.platform\\.example/(core/)?api/v2/");
    private static PlatformServer running;

    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, Object> data;
    private Map<String, Object> config;
    private Map<String, Object> app;
    private final Map<Integer, Map<String, Object>> comps = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> items = new LinkedHashMap<>();
    private final Map<Integer, Integer> itemComp = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final List<Map<String, Object>> reservations = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private final Set<String> likes = new HashSet<>(), favorites = new HashSet<>(), marks = new HashSet<>();
    private final Map<String, Long> votes = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>(), youtubeTokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1;

    interface Handler {
        Object on(Req r) throws Exception;
    }

    static class Req {
        String method, path, base;
        Matcher m;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String need(String key) {
            String v = p.get(key);
            if (v == null || v.isEmpty()) throw new Fail(400, key + " is required");
            return v;
        }

        int num(String key) {
            return Integer.parseInt(need(key));
        }

        int opt(String key, int def) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        int id(int group) {
            return Integer.parseInt(m.group(group));
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply sent as it is: images, the payment page and the Google answers. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static class User {
        int id;
        String username, password;
        byte[] avatar;
        final Map<String, Object> profile = new LinkedHashMap<>();
    }

    /**
     * Starts the server once per JVM on a free port of 127.0.0.1, sets the platform.api property
     * to its base URL and returns that base. Test sandboxes load this class each in their own class
     * loader, so a later call from any of them finds the property set and keeps that server.
     */
    public static synchronized String start() throws IOException {
        if (running == null && System.getProperty(PROPERTY) == null) {
            running = new PlatformServer(0);
            System.setProperty(PROPERTY, running.base());
        }
        return System.getProperty(PROPERTY);
    }

    /** Runs standalone from the project directory; the optional argument is the port. */
    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-D" + PROPERTY + "=" + server.base());
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @SuppressWarnings("unchecked")
    private PlatformServer(int port) throws IOException {
        data = (Map<String, Object>) Json.parse(read("stubs/platformapi/items.json").replaceFirst("^//.*", ""));
        File file = new File("src/main/assets/appdata/AppConfig.dat");
        if (file.exists()) {
            config = (Map<String, Object>) Json.parse(read(file.getPath()));
            Map<String, Object> d = (Map<String, Object>) config.get("data");
            app = (Map<String, Object>) d.get("application");
            for (Object c : (List<Object>) d.get("components")) comps.put(num(((Map<String, Object>) c).get("component_id")), (Map<String, Object>) c);
        } else {
            app = obj("app_id", 1, "name", "", "version", "1");
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get("items")).entrySet()) {
            int comp = Integer.parseInt(e.getKey());
            if (config == null) comps.put(comp, obj("component_id", comp, "type_id", comp - 100, "name", TYPES[comp - 100]));
            else if (!comps.containsKey(comp)) continue;
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> item = (Map<String, Object>) o;
                items.put(num(item.get("item_id")), item);
                itemComp.put(num(item.get("item_id")), comp);
            }
        }
        for (Map<String, Object> n : list(data.get("notifications"))) {
            n.put("notification_id", notifications.size() + 1);
            n.put("created_date", date(false));
            n.put("time", System.currentTimeMillis());
            notifications.add(0, n);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        routes();
        http.createContext("/", this::serve);
        http.start();
    }

    @SuppressWarnings("unchecked")
    private void routes() {
        on("POST", "login", r -> reply(200, "Login success", login(check(r))));
        on("POST", "register", r -> {
            String name = r.need("username"), email = r.need("email"), password = r.need("password");
            for (User o : users) {
                if (o.username.equals(name) || email.equals(o.profile.get("email"))) throw new Fail(409, "Username or email is already registered");
            }
            User u = new User();
            u.id = users.size() + 1;
            u.username = name;
            u.password = password;
            u.profile.putAll(obj("full_name", "", "email", email, "country", ""));
            users.add(u);
            return reply(201, "Registration success", login(u));
        });
        on("POST", "logout", r -> {
            user(r);
            tokens.remove(r.p.get("access_token"));
            return reply(200, "Logout success", null);
        });
        on("GET", "users/([^/]+)", r -> {
            User u = tokens.get(r.m.group(1));
            if (u == null) throw new Fail(401, "Invalid access token");
            return reply(200, "OK", userJson(u, r.base));
        });
        on("POST", "users", r -> {
            User u = user(r);
            u.profile.putAll(r.p);
            u.profile.remove("access_token");
            return reply(200, "Profile updated", userJson(u, r.base));
        });
        on("POST", "avatars", r -> {
            User u = user(r);
            u.avatar = r.files.get("avatar");
            if (u.avatar == null) throw new Fail(400, "avatar is required");
            return reply(200, "Avatar updated", obj("avatar", avatar(u, r.base)));
        });
        on("GET", "avatars/(\\d+)", r -> {
            byte[] avatar = r.id(1) > 0 && r.id(1) <= users.size() ? users.get(r.id(1) - 1).avatar : null;
            return avatar == null ? new Raw(404, "text/plain", "No avatar".getBytes(UTF_8)) : new Raw(200, "image/*", avatar);
        });
        on("POST", "editpassword", r -> {
            User u = user(r);
            if (!u.password.equals(r.need("old_password"))) throw new Fail(400, "Wrong old password");
            u.password = r.need("new_password");
            return reply(200, "Password changed", r.p.get("access_token"));
        });
        on("POST", "user/forgotpassword", r -> {
            String email = r.need("email");
            User u = users.stream().filter(o -> email.equals(o.profile.get("email"))).findFirst().orElse(null);
            if (u == null) throw new Fail(404, "Email is not registered");
            record("mails", obj("email", email, "body", "Password reset requested for " + u.username));
            return reply(200, "Password reset instructions have been sent to " + email, null);
        });
        on("POST", "applications/connect", r -> {
            check(r);
            return reply(200, "OK", obj("applications", Collections.singletonList(
                    obj("app_id", app.get("app_id"), "name", app.get("name"), "icon", r.base + "img/app-icon", "version", app.get("version")))));
        });
        on("GET", "applications/(\\d+)/update", r -> reply(200, "OK", obj("app_update",
                obj("is_update", String.valueOf(app.get("version")).equals(r.p.get("version")) ? 0 : 1, "version", app.get("version")),
                "notifications", updates(r))));
        on("GET", "applications/(\\d+)/categories", r -> {
            List<Object> out = new ArrayList<>();
            Map<?, ?> categories = (Map<?, ?>) data.get("categories");
            for (int comp : comps.keySet()) out.add(obj("comp_id", comp, "categories", categories.get("" + comp)));
            return reply(200, "OK", out);
        });
        on("GET", "applications/(\\d+)/donation_activity", r -> reply(200, "OK", data.get("donation_tags")));
        on("GET", "applications/(\\d+)", r -> {
            if (config == null || r.id(1) != num(app.get("app_id"))) throw new Fail(404, "Application not found");
            Map<String, Object> out = (Map<String, Object>) rebase(config, r.base);
            out.put("status", reply(200, "", null).get("status"));
            return out;
        });
        for (String analytic : new String[]{"applications", "components", "items"}) {
            on("POST", analytic + "/(\\d+)", r -> {
                optUser(r);
                return reply(200, "OK", obj("views", views.merge(r.path, 1, Integer::sum)));
            });
        }
        on("GET", "bump/(\\d+)", r -> {
            for (Map<String, Object> b : list(data.get("bumps"))) {
                if (num(b.get("bump_id")) == r.id(1)) {
                    Map<String, Object> out = (Map<String, Object>) rebase(b, r.base);
                    out.put("app_id", app.get("app_id"));
                    return reply(200, "OK", out);
                }
            }
            throw new Fail(404, "Bump not found");
        });
        on("GET", "notifications", r -> {
            if (r.p.containsKey("handset_id")) return reply(200, "OK", updates(r));
            User u = optUser(r);
            List<Object> out = new ArrayList<>();
            int unread = 0;
            for (Map<String, Object> n : notifications) {
                Map<String, Object> o = (Map<String, Object>) rebase(n, r.base);
                o.put("is_read", u != null && marks.contains(u.id + ":" + n.get("notification_id")) ? 1 : 0);
                unread += 1 - (int) o.get("is_read");
                out.add(o);
            }
            return reply(200, "OK", obj("notifications", page(r, out), "count", unread));
        });
        on("POST", "notifications/mark", r -> {
            User u = user(r);
            for (Object s : (List<?>) ((Map<?, ?>) Json.parse(r.need("notifications"))).get("data")) {
                String[] mark = s.toString().split(",");
                if (mark[1].equals("1")) marks.add(u.id + ":" + Integer.parseInt(mark[0]));
                else marks.remove(u.id + ":" + Integer.parseInt(mark[0]));
            }
            return reply(200, "Notifications marked", null);
        });
        on("GET", "search", r -> {
            String query = r.p.getOrDefault("query", "").toLowerCase();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> it : items.values()) {
                if ((it.get("title") + " " + it.get("description")).toLowerCase().contains(query)) out.add(general(it, r.base));
            }
            return reply(200, "OK", page(r, out));
        });
        on("GET", "advancedSearchUser", r -> {
            String[] keys = {"angkatan", "graduation", "fullname", "full_name", "nickname", "nickname", "company", "comp_name",
                    "country", "country", "city", "home_city", "skill", "skill"};
            List<Object> out = new ArrayList<>();
            for (User u : users) {
                boolean match = true;
                for (int k = 0; k < keys.length; k += 2) {
                    String want = r.p.getOrDefault(keys[k], "").toLowerCase();
                    match &= String.valueOf(u.profile.get(keys[k + 1])).toLowerCase().contains(want);
                }
                if (match) out.add(obj("item_id", u.id, "comp_id", compOf(5), "type_id", 5, "type_name", TYPES[5],
                        "title", u.profile.get("full_name"), "thumbnail", avatar(u, r.base)));
            }
            return reply(200, "OK", page(r, out));
        });
        for (String kind : new String[]{"likes", "favorites"}) {
            Set<String> set = kind.equals("likes") ? likes : favorites;
            on("POST", kind, r -> {
                set.add(user(r).id + ":" + item(r));
                return reply(201, "Added to " + kind, null);
            });
            on("DELETE", kind, r -> {
                set.remove(user(r).id + ":" + item(r));
                return reply(200, "Removed from " + kind, null);
            });
        }
        on("POST", "comments", r -> {
            User u = user(r);
            Map<String, Object> c = obj("user_comments_id", seq++, "item_id", item(r), "content", r.need("content"), "time", date(true), "user_id", u.id);
            comments.add(0, c);
            return reply(201, "Comment posted", comment(c, r.base));
        });
        on("DELETE", "comments", r -> {
            User u = user(r);
            for (Map<String, Object> c : comments) {
                if (c.get("user_comments_id").equals(r.num("user_comments_id")) && c.get("item_id").equals(r.num("item_id"))) {
                    if (!c.get("user_id").equals(u.id)) throw new Fail(403, "This comment belongs to another user");
                    comments.remove(c);
                    return reply(200, "Comment deleted", null);
                }
            }
            throw new Fail(404, "Comment not found");
        });
        on("POST", "polling/vote", r -> {
            User u = user(r);
            int id = item(r);
            long option = Long.parseLong(r.need("option_id"));
            if (list(items.get(id).get("options")).stream().noneMatch(o -> num(o.get("id")) == option)) throw new Fail(404, "Option not found");
            votes.put(u.id + ":" + id, option);
            return reply(200, "Vote saved", item(items.get(id), u, r.base));
        });
        on("POST", "donation", r -> {
            int id = record("donations", obj("user_id", user(r).id, "payment_type", r.need("payment_type"),
                    "gross_amount", Long.parseLong(r.need("gross_amount")), "tag", r.num("tag")));
            return reply(200, "OK", obj("redirect_url", r.base + "donation/" + id));
        });
        on("GET", "donation/(\\d+)", r -> {
            List<Map<String, Object>> donations = records.getOrDefault("donations", new ArrayList<>());
            if (r.id(1) < 1 || r.id(1) > donations.size()) return new Raw(404, "text/plain", "No such donation".getBytes(UTF_8));
            Map<String, Object> d = donations.get(r.id(1) - 1);
            String page = "<html><body><h1>Donation " + r.id(1) + "</h1><p>" + d.get("gross_amount") + " by " + d.get("payment_type") + "</p></body></html>";
            return new Raw(200, "text/html; charset=utf-8", page.getBytes(UTF_8));
        });
        on("POST", "purchase", r -> reply(200, "Order received", obj("order_id",
                record("orders", obj("app_id", r.need("app_id"), "username", r.need("username"), "order", r.need("order"))))));
        on("POST", "email", r -> reply(200, "Email sent", obj("mail_id", record("mails", obj("email", r.need("email"), "body", r.need("body"))))));
        on("POST", "contactus", r -> reply(200, "Message sent", obj("message_id", record("messages", obj("app_id", r.need("app_id"),
                "name", r.need("name"), "email", r.need("email"), "message", r.need("message"), "handset", r.p.get("handset"))))));
        on("POST", "reservation/order", r -> {
            try {
                User u = user(r);
                int id = item(r), amount = r.num("amount");
                Map<String, Object> res = new LinkedHashMap<>(r.p);
                res.remove("access_token");
                Map<String, Object> location = items.get(r.opt("location_id", -1));
                res.putAll(obj("cart_number", "RSV" + (1000 + seq++), "user_id", u.id, "name", r.need("name"), "phone", r.need("phone"),
                        "email", r.need("email"), "item_name", items.get(id).get("title"), "location_name", location == null ? "" : location.get("title"),
                        "price", num(items.get(id).get("price")), "amount", amount, "status_name", "PENDING", "created_date", date(false)));
                for (String time : new String[]{"start_time", "end_time"}) if (r.p.get(time) != null) res.put(time, r.p.get(time) + ":00");
                reservations.add(0, res);
                return reply(200, "Reservation created", obj("cart_number", res.get("cart_number")));
            } catch (Fail f) {
                return reply(f.code, f.getMessage(), obj("cart_number", ""));
            }
        });
        on("POST", "reservation/cancel", r -> {
            User u = user(r);
            for (Map<String, Object> res : reservations) {
                if (res.get("cart_number").equals(r.need("cart_number")) && res.get("user_id").equals(u.id)) {
                    res.put("status_name", "CANCELED");
                    return reply(200, "Reservation cancelled", null);
                }
            }
            throw new Fail(404, "Reservation not found");
        });
        on("GET", "reservation/history", r -> {
            User u = user(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> res : reservations) if (res.get("user_id").equals(u.id)) out.add(res);
            return reply(200, "OK", page(r, out));
        });
        on("POST", "save/video", r -> {
            User u = user(r);
            int comp = r.num("comp_id"), id = Collections.max(items.keySet()) + 1;
            if (!comps.containsKey(comp)) throw new Fail(404, "Component not found");
            Map<String, Object> video = obj("item_id", id, "title", r.need("title"), "video", r.need("video_url"), "thumbnail", r.p.get("thumbnail"),
                    "link", r.need("video_url"), "date_taken", r.p.get("date_taken"), "description", r.p.get("description"), "poster", u.username, "created_date", date(false));
            items.put(id, video);
            itemComp.put(id, comp);
            return reply(200, "Video saved", item(video, u, r.base));
        });
        on("GET", "img/(.+)", r -> png(r.m.group(1)));
        // Answers YouTube thumbnail paths with a 64 by 64 PNG, where Google serves a 480 by 360
        // JPEG for hqdefault.
        on("GET", "vi/([\\w-]+)/hqdefault.jpg", r -> png("yt-" + r.m.group(1)));
        on("GET", "media/(.+)\\.pls", r -> new Raw(200, "audio/x-scpls", ("[playlist]\nFile1=" + r.base + "media/" + r.m.group(1) + ".wav\n").getBytes(UTF_8)));
        on("GET", "media/(.+)", r -> wav());
        // Unlike Google's token endpoint, which also serves the refresh_token grant and takes only
        // short-lived codes it issued for a matching redirect_uri, this takes any code string
        // once, checks only that client_id is present and ignores redirect_uri.
        on("POST", "o/oauth2/token", r -> {
            if (!"authorization_code".equals(r.p.get("grant_type"))) return google(400, obj("error", "unsupported_grant_type"));
            if (r.p.get("client_id") == null || r.p.get("code") == null || !usedCodes.add(r.p.get("code"))) return google(400, obj("error", "invalid_grant"));
            String token = token();
            youtubeTokens.add(token);
            // A refresh token comes back on every exchange, whereas Google gives one only for
            // offline access; this server never accepts it back, and expires_in is never enforced
            // because a token is never removed from youtubeTokens.
            return google(200, obj("access_token", token, "token_type", "Bearer", "expires_in", 3600, "refresh_token", token()));
        });
        on("GET", "youtube/v3/search", r -> {
            // The YouTube Data API also takes a Bearer header or an API key, but this takes only
            // an access_token query parameter from its own token endpoint, and its 401 body lacks
            // the errors list Google sends.
            if (!youtubeTokens.contains(r.p.get("access_token"))) return google(401, obj("error", obj("code", 401, "message", "Invalid Credentials")));
            List<Map<String, Object>> videos = list(data.get("youtube"));
            // q, part, type and order are ignored, so every call returns all youtube entries of
            // items.json newest first by publishedAt, where Google sorts by relevance unless order
            // is given.
            videos.sort((a, b) -> ((String) b.get("publishedAt")).compareTo((String) a.get("publishedAt")));
            // The page token is a plain offset, as in "5" after results 0 to 4, where Google's
            // tokens are opaque; maxResults is not capped at Google's 50, and a non-numeric token
            // throws NumberFormatException, which serve answers in the platform's reply format
            // rather than as a Google error.
            int from = r.opt("pageToken", 0), to = Math.min(videos.size(), from + r.opt("maxResults", 5));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : videos.subList(Math.min(from, to), to)) {
                // Only a medium thumbnail is given, where Google also gives default and high, and
                // the snippet has no channelId or channelTitle.
                out.add(obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#video", "videoId", v.get("videoId")), "snippet", obj(
                        "publishedAt", v.get("publishedAt"), "title", v.get("title"), "description", v.get("description"),
                        "thumbnails", obj("medium", obj("url", r.base + "img/yt-" + v.get("videoId"))))));
            }
            Map<String, Object> reply = obj("kind", "youtube#searchListResponse",
                    "pageInfo", obj("totalResults", videos.size(), "resultsPerPage", out.size()), "items", out);
            // As Google's reply does, only a page with more after it names the next one.
            if (to < videos.size()) reply.put("nextPageToken", "" + to);
            return google(200, reply);
        });
        on("GET", "([a-z_]+)/(\\d+)/comments", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : comments) if (c.get("item_id").equals(r.id(2))) out.add(comment(c, r.base));
            return reply(200, "OK", page(r, out));
        });
        on("GET", "([a-z_]+)/(\\d+)", r -> {
            User u = optUser(r);
            Map<String, Object> it = items.get(r.id(2));
            if (it == null && r.m.group(1).equals(TYPES[5]) && r.id(2) > 0 && r.id(2) <= users.size()) it = people(users.get(r.id(2) - 1), r.base);
            if (it == null) throw new Fail(404, "Item not found");
            Map<String, Object> out = item(it, u, r.base);
            if (r.p.containsKey("field")) out.keySet().retainAll(Arrays.asList(r.p.get("field").split(",")));
            return reply(200, "OK", out);
        });
        on("GET", "([a-z_]*)", r -> {
            User u = optUser(r);
            int comp = r.opt("component_id", -1);
            if (!r.path.equals("favorites") && type(comp) != 15) {
                if (!comps.containsKey(comp)) throw new Fail(comp < 0 ? 400 : 404, comp < 0 ? "component_id is required" : "Component not found");
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Integer, Map<String, Object>> e : items.entrySet()) {
                    String tag = r.p.get("tag_id");
                    if (itemComp.get(e.getKey()) == comp && (tag == null || tag.equals("" + e.getValue().get("tag_id")))) out.add(item(e.getValue(), u, r.base));
                }
                return reply(200, "OK", page(r, out));
            }
            if (u == null) throw new Fail(400, "access_token is required");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> it : items.values()) if (favorites.contains(u.id + ":" + it.get("item_id"))) out.add(general(it, r.base));
            return reply(200, "OK", page(r, out));
        });
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(path), handler});
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        r.path = ex.getRequestURI().getPath().substring(1);
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
        else form(r.p, new String(body, UTF_8));
        Object out = new Raw(404, "text/plain", ("No such endpoint: " + r.method + " " + r.path).getBytes(UTF_8));
        synchronized (this) {
            for (Object[] route : routes) {
                r.m = ((Pattern) route[1]).matcher(r.path);
                if (!route[0].equals(r.method) || !r.m.matches()) continue;
                try {
                    out = ((Handler) route[2]).on(r);
                } catch (Fail f) {
                    out = reply(f.code, f.getMessage(), null);
                } catch (Exception e) {
                    out = reply(e instanceof NumberFormatException ? 400 : 500, e.toString(), null);
                }
                break;
            }
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, "application/json; charset=utf-8", Json.write(out).getBytes(UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        ex.getResponseBody().write(raw.body);
        ex.close();
    }

    private static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int e = pair.indexOf('=');
            if (e > 0) p.put(URLDecoder.decode(pair.substring(0, e), UTF_8), URLDecoder.decode(pair.substring(e + 1), UTF_8));
        }
    }

    /** Reads a multipart/form-data body: file parts go to files, the others to the parameters. */
    private static void multipart(Req r, byte[] body, String boundary) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) r.files.put(name.group(1), value);
            else r.p.put(name.group(1), new String(value, UTF_8));
        }
    }

    static Map<String, Object> reply(int code, String message, Object data) {
        String description = code == 200 ? "OK" : code == 201 ? "Created" : code == 400 ? "Bad Request" : code == 401 ? "Unauthorized"
                : code == 403 ? "Forbidden" : code == 404 ? "Not Found" : code == 409 ? "Conflict" : "Internal Server Error";
        return obj("status", obj("code", code, "description", description), "message", message, "data", data);
    }

    private static Raw google(int status, Map<String, Object> body) {
        return new Raw(status, "application/json; charset=utf-8", Json.write(body).getBytes(UTF_8));
    }

    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < pairs.length; k += 2) map.put((String) pairs[k], pairs[k + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : new ArrayList<>((List<Map<String, Object>>) o);
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(o.toString());
    }

    private static List<Object> page(Req r, List<Object> all) {
        int from = Math.min(r.opt("offset", 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + r.opt("limit", all.size()))));
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), UTF_8);
    }

    /** Now as the platform writes dates: local time, or GMT for comment times. */
    private static String date(boolean gmt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (gmt) format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private String token() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    private User check(Req r) {
        String name = r.need("username"), password = r.need("password");
        for (User u : users) if (u.username.equals(name) && u.password.equals(password)) return u;
        throw new Fail(400, "Wrong username or password");
    }

    private String login(User u) {
        String token = token();
        tokens.put(token, u);
        return token;
    }

    private User user(Req r) {
        User u = tokens.get(r.need("access_token"));
        if (u == null) throw new Fail(401, "Invalid access token");
        return u;
    }

    private User optUser(Req r) {
        String token = r.p.get("access_token");
        return token == null || token.isEmpty() ? null : user(r);
    }

    /** The item_id parameter, which must name a known item. */
    private int item(Req r) {
        int id = r.num("item_id");
        if (!items.containsKey(id)) throw new Fail(404, "Item not found");
        return id;
    }

    private int type(int comp) {
        return comps.containsKey(comp) ? num(comps.get(comp).get("type_id")) : -1;
    }

    private int compOf(int type) {
        for (int comp : comps.keySet()) if (type(comp) == type) return comp;
        return 100 + type;
    }

    private int record(String kind, Map<String, Object> record) {
        List<Map<String, Object>> list = records.computeIfAbsent(kind, k -> new ArrayList<>());
        list.add(record);
        return list.size();
    }

    /** Copies data for output, with img/ and media/ names and the app's own API base turned into URLs here. */
    @SuppressWarnings("unchecked")
    private static Object rebase(Object o, String base) {
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) map.put(e.getKey(), rebase(e.getValue(), base));
            return map;
        }
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object v : (List<Object>) o) list.add(rebase(v, base));
            return list;
        }
        if (!(o instanceof String)) return o;
        String s = (String) o;
        return s.startsWith("img/") || s.startsWith("media/") ? base + s : OWN_BASE.matcher(s).replaceFirst(base);
    }

    /** An item as the lists and the detail send it: its data plus the statistics for this user. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> item(Map<String, Object> it, User u, String base) {
        Map<String, Object> out = (Map<String, Object>) rebase(it, base);
        String id = ":" + it.get("item_id"), mine = (u == null ? "" : u.id) + id;
        out.put("comment_count", comments.stream().filter(c -> (":" + c.get("item_id")).equals(id)).count());
        out.put("like_count", likes.stream().filter(k -> k.endsWith(id)).count());
        out.putIfAbsent("avg_rate", 0);
        out.put("is_like", likes.contains(mine) ? 1 : 0);
        out.put("is_favorite", favorites.contains(mine) ? 1 : 0);
        if (out.get("options") != null) {
            long total = votes.keySet().stream().filter(k -> k.endsWith(id)).count();
            for (Map<String, Object> option : (List<Map<String, Object>>) out.get("options")) {
                long count = votes.entrySet().stream().filter(v -> v.getKey().endsWith(id) && v.getValue() == num(option.get("id"))).count();
                option.put("total_response", count);
                option.put("percent", total == 0 ? 0 : count * 100f / total);
            }
            out.put("response_user", votes.containsKey(mine) ? "" + votes.get(mine) : null);
        }
        return out;
    }

    private Map<String, Object> general(Map<String, Object> it, String base) {
        int comp = itemComp.get(num(it.get("item_id")));
        return obj("item_id", it.get("item_id"), "comp_id", comp, "type_id", type(comp), "type_name", TYPES[type(comp)],
                "title", it.get("title"), "thumbnail", rebase(it.get("thumbnail"), base));
    }

    /** A registered member shown as a people item, for the member search. */
    private Map<String, Object> people(User u, String base) {
        Map<String, Object> p = u.profile;
        return obj("item_id", u.id, "title", p.get("full_name"), "full_name", p.get("full_name"), "acad_title", p.get("acad_title"),
                "birth_place", p.get("birth_place"), "birth_date", p.get("birth_day"), "description", p.get("skill"), "thumbnail", avatar(u, base));
    }

    private Map<String, Object> userJson(User u, String base) {
        Map<String, Object> out = new LinkedHashMap<>(u.profile);
        out.put("username", u.username);
        out.put("comments_count", comments.stream().filter(c -> c.get("user_id").equals(u.id)).count());
        out.put("likes_count", likes.stream().filter(k -> k.startsWith(u.id + ":")).count());
        out.put("favorites_count", favorites.stream().filter(k -> k.startsWith(u.id + ":")).count());
        out.put("avatar", avatar(u, base));
        return out;
    }

    private static String avatar(User u, String base) {
        return u.avatar == null ? base + "img/avatar-" + u.id : base + "avatars/" + u.id + "?v=" + Arrays.hashCode(u.avatar);
    }

    private Map<String, Object> comment(Map<String, Object> c, String base) {
        User u = users.get((int) c.get("user_id") - 1);
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("user", obj("id", u.id, "username", u.username, "avatar", avatar(u, base)));
        return out;
    }

    /** Per component, the notifications of the last offset days (7 when not given). */
    private List<Object> updates(Req r) {
        long since = System.currentTimeMillis() - r.opt("offset", 7) * 86400000L;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : comps.values()) {
            String type = TYPES[num(c.get("type_id"))];
            long count = notifications.stream().filter(n -> (long) n.get("time") >= since
                    && (type.equals(n.get("type")) || type.equals(n.get("type") + "s"))).count();
            if (count > 0) out.add(obj("type_id", c.get("type_id"), "name", c.get("name"), "count", count, "app_id", app.get("app_id"), "comp_id", c.get("component_id")));
        }
        return out;
    }

    /** A 64 by 64 PNG in a colour taken from its name. */
    private static Raw png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int k = 0; k < 64 * 64; k++) image.setRGB(k % 64, k / 64, name.hashCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }

    /** One second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    private static Raw wav() {
        byte[] b = new byte[44 + 8000];
        String head = "RIFF....WAVEfmt ";
        for (int k = 0; k < 16; k++) b[k] = (byte) head.charAt(k);
        int[] fields = {4, b.length - 8, 16, 16, 20, 1 | 1 << 16, 24, 8000, 28, 8000, 32, 1 | 8 << 16, 36, 0x61746164, 40, 8000};
        for (int k = 0; k < fields.length; k += 2) {
            for (int j = 0; j < 4; j++) b[fields[k] + j] = (byte) (fields[k + 1] >> 8 * j);
        }
        for (int k = 0; k < 8000; k++) b[44 + k] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * k / 8000));
        return new Raw(200, "audio/wav", b);
    }
}
